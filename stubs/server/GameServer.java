// A plain stand-in for the game's server: not the real service, only enough of it to play and test
// the client against. It keeps every player in memory while it runs.
//   java -cp target/classes -Dpolice=Name1,Name2 -Dproject.root=. stubs/server/GameServer.java 3000
// Framing: 4-byte little-endian length + UTF-8 of com.game.fishing.util.Crypto.encrypt(text, key).
// On connect it sends the handshake "00000111O<any>O<key>" with key 0, then uses <key> both ways.
package server;

import com.game.fishing.util.Crypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GameServer {
	static final String BASE = "0.База";
	static final String[] DAYS = {"понедельник", "вторник", "среда", "четверг", "пятница", "суббота", "воскресенье"};
	static final String[] WIND = {"северный", "северо-восточный", "восточный", "юго-восточный", "южный", "юго-западный", "западный", "северо-западный"};
	static final String GROUNDBAIT = "Прикормка";

	/** name, depth cm from-to, mass kg from-to, baits it takes, scoring grams, per grams, price rub, grams per XP point. */
	static final class Species {
		final String name; final int minDepth, maxDepth; final double minKg, maxKg; final String[] baits;
		final int scoring, perGrams, price, gramsPerXp;
		Species(String name, int minDepth, int maxDepth, double minKg, double maxKg, String baits, int scoring, int perGrams, int price, int gramsPerXp) {
			this.name = name; this.minDepth = minDepth; this.maxDepth = maxDepth; this.minKg = minKg; this.maxKg = maxKg;
			this.baits = baits.split(","); this.scoring = scoring; this.perGrams = perGrams; this.price = price; this.gramsPerXp = gramsPerXp;
		}
	}
	static final Species[] SPECIES = {
		new Species("щука", 50, 500, 0.5, 5.0, "червь,живец", 2000, 100, 5, 80),
		new Species("окунь", 50, 400, 0.08, 0.8, "червь,мотыль", 300, 100, 3, 25),
		new Species("карась", 30, 200, 0.1, 1.0, "червь,опарыш,кукуруза", 400, 100, 3, 30),
		new Species("плотва", 30, 300, 0.05, 0.4, "мотыль,опарыш,червь", 200, 100, 2, 20),
		new Species("лещ", 150, 600, 0.3, 3.0, "червь,опарыш,мотыль", 1000, 100, 4, 50),
		new Species("карп", 100, 400, 0.5, 6.0, "кукуруза,опарыш,червь", 2000, 100, 5, 80),
		new Species("судак", 200, 800, 0.5, 4.0, "живец,червь", 1500, 100, 6, 70),
		new Species("сом", 300, 1000, 2.0, 15.0, "червь,живец", 5000, 100, 4, 150),
	};
	static final Map<String, String> WATERS = Map.of("Озеро", "щука,окунь,плотва,лещ,карась",
			"Река", "судак,сом,лещ,плотва,окунь,щука", "Пруд", "карась,карп,плотва,окунь");
	/** Real shop: wire item, kind of goods (0-4 tackle category, 5 licence, 6 bag), what the player gets. */
	static final String[][] REAL_SHOP = {
		{"1.Удочка карбоновая.30.900.удочка.7#1000", "0", "Удочка карбоновая#1000#7#4#\\image\\shop\\spin3.png"},
		{"2.Катушка карповая.25.700.катушка.90#1000", "1", "Катушка карповая#1000#90#1000#\\image\\shop\\kat2.png"},
		{"3.Леска плетеная.10.250.леска.8#200", "2", "Леска плетеная#200#8#0#\\image\\shop\\leska2.png"},
		{"4.Кукуруза.5.40.наживка.Кукуруза 30 шт", "4", "Кукуруза#30#4#\\image\\shop\\bait1.png"},
		{"5.Путевка на Реку.20.150.путевка.Река#240", "5", "Река#240"},
		{"6.Прикормка.3.30.другое", "6", GROUNDBAIT},
	};

	static final class Player {
		final String name; final int id; String hash;
		int money = 500, xp = 0, groundbait = 0, nextDialog = 1;
		String location = BASE, pending = null;
		boolean echo = false, stealth = false, arrivalDue = false;
		int realMoney = 0; boolean premium = false; // paid for outside the game: only setPaid sets them
		long silencedUntil = 0;
		final String[][] owned = new String[5][10];
		final String[] set = new String[5], keepnet = new String[50], bag = new String[10], put = new String[10];
		final Map<Integer, String> dialogs = new HashMap<>();
		Player(String name, int id, String hash) { this.name = name; this.id = id; this.hash = hash; }
	}

	static final class Tour {
		final int id; final String name, water; final long start, end;
		final Set<String> players = new LinkedHashSet<>();
		Tour(int id, String name, String water, long start, long end) { this.id = id; this.name = name; this.water = water; this.start = start; this.end = end; }
	}

	final class Session implements Runnable {
		final Socket socket; final int key; Player player; boolean police;
		Session(Socket socket) { this.socket = socket; this.key = 1 + random.nextInt(9999); }

		void send(String text) { write(Crypto.encrypt(text, key)); }

		synchronized void write(String cipher) {
			try {
				byte[] data = cipher.getBytes(StandardCharsets.UTF_8);
				OutputStream out = socket.getOutputStream();
				out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
				out.write(data);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() { try { socket.close(); } catch (IOException e) { } }

		public void run() {
			try {
				write(Crypto.encrypt("00000111OmrrO" + key, 0));
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[4];
				while (true) {
					in.readFully(head);
					int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
					if (length < 0 || length > (1 << 20)) break;
					byte[] data = new byte[length];
					in.readFully(data);
					handle(this, Crypto.decode(new String(data, StandardCharsets.UTF_8), key));
				}
			} catch (IOException e) {
			} finally {
				close();
				synchronized (GameServer.this) {
					sessions.remove(this);
					if (player != null && online.get(player.name) == this) online.remove(player.name);
				}
			}
		}
	}

	private final int requestedPort;
	private final Set<String> policeNames;
	private final File root;
	private final Random random = new Random();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Session> online = new LinkedHashMap<>();
	private final Set<Session> sessions = new HashSet<>();
	private final Map<String, String[]> records = new HashMap<>();
	private final List<Tour> tours = new ArrayList<>();
	private final long startMillis = System.currentTimeMillis();
	private final long startMinute;
	private int pressure = 752, tempOffset = 0, windDir = 3, windSpeed = 3, nextTourId = 1;
	private long weatherHour;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private Timer timer;

	public GameServer(int port, Set<String> policeNames) {
		this(port, policeNames, new File(System.getProperty("project.root", ".")));
	}

	public GameServer(int port, Set<String> policeNames, File root) {
		this.requestedPort = port;
		this.policeNames = policeNames == null ? new HashSet<>() : new HashSet<>(policeNames);
		this.root = root;
		LocalDateTime now = LocalDateTime.now();
		startMinute = (now.getDayOfWeek().getValue() - 1) * 1440L + now.getHour() * 60L + now.getMinute();
		weatherHour = startMinute / 60;
	}

	/** Binds 127.0.0.1 (port 0 = a free port) and accepts connections on a daemon thread. */
	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
		timer = new Timer("GameServer-timer", true);
		acceptThread = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Session s = new Session(serverSocket.accept());
					synchronized (this) { sessions.add(s); }
					Thread t = new Thread(s, "GameServer-session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
				}
			}
		}, "GameServer-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public synchronized void stop() {
		try { if (serverSocket != null) serverSocket.close(); } catch (IOException e) { }
		if (timer != null) timer.cancel();
		for (Session s : new ArrayList<>(sessions)) s.close();
	}

	public int getPort() { return serverSocket.getLocalPort(); }

	public static void main(String[] args) throws Exception {
		Set<String> police = new HashSet<>();
		for (String n : System.getProperty("police", "").split(",")) if (n.trim().length() > 0) police.add(n.trim());
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000, police);
		server.start();
		System.out.println("GameServer (stand-in) listening on 127.0.0.1:" + server.getPort());
		server.acceptThread.join();
	}

	// ---------- for tests ----------

	/** The named player's state as jupdate carries it; "" if there is no such player. */
	public synchronized String state(String name) {
		Player p = players.get(name);
		return p == null ? "" : inventory(p);
	}

	/** Puts a landed fish ("name.grams", as savefish stores it) in the named player's keepnet. */
	public synchronized boolean putInKeepnet(String name, String fish) {
		Player p = players.get(name);
		return p != null && add(p.keepnet, fish);
	}

	/** State a logged-in player gained earlier: an item in the bag. False if unknown or full. */
	public synchronized boolean giveItem(String name, String item) {
		Player p = players.get(name);
		return p != null && add(p.bag, item);
	}

	/** What the player paid for outside the game, as billing would record it: premium status, real-money balance. */
	public synchronized boolean setPaid(String name, boolean premium, int realMoney) {
		Player p = players.get(name);
		if (p == null) return false;
		p.premium = premium; p.realMoney = realMoney;
		return true;
	}

	// ---------- game clock, files, helpers ----------

	/** Game minutes since Monday 00:00 of the start week; one game minute per 3.5 s, like the client. */
	long gameMinute() { return startMinute + (System.currentTimeMillis() - startMillis) / 3500; }

	String clockText(long minute) {
		return DAYS[(int) ((minute / 1440) % 7)] + " " + String.format("%02d:%02d", (minute / 60) % 24, minute % 60);
	}

	/** Reads res/raw/<name> under the project root as the client does (CRLF dropped). */
	String readRaw(String name) {
		try {
			String text = new String(Files.readAllBytes(new File(root, "src/main/res/raw/" + name).toPath()), StandardCharsets.UTF_8);
			return text.replace('\r', '-').replace('\n', '-').replaceAll("--", "");
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	String[] catalogue() { return readRaw("shop").split("\\@"); }

	/** Map point name -> "order.name", from res/raw/mappoint. */
	Map<String, String> mapPoints() {
		Map<String, String> points = new LinkedHashMap<>();
		for (String p : readRaw("mappoint").split("\\,")) {
			String[] f = p.split("\\/");
			if (f.length >= 5) points.put(f[2], f[4].trim() + "." + f[2]);
		}
		return points;
	}

	static String waterName(String location) { return location.substring(location.indexOf('.') + 1); }

	static Species species(String name) {
		for (Species s : SPECIES) if (s.name.equals(name)) return s;
		return null;
	}

	static int num(String s) {
		try { return Math.round(Float.parseFloat(s.trim().replace(',', '.'))); } catch (RuntimeException e) { return 0; }
	}

	static int count(String[] slots) {
		int n = 0;
		for (String s : slots) if (s != null) n++;
		return n;
	}

	/** Index of the row-th non-null slot, as the client lists them; -1 if none. */
	static int nth(String[] slots, int row) {
		for (int i = 0; i < slots.length; i++) if (slots[i] != null && row-- == 0) return i;
		return -1;
	}

	static boolean add(String[] slots, String item) {
		for (int i = 0; i < slots.length; i++) if (slots[i] == null) { slots[i] = item; return true; }
		return false;
	}

	static boolean remove(String[] slots, String item) {
		for (int i = 0; i < slots.length; i++) if (item.equals(slots[i])) { slots[i] = null; return true; }
		return false;
	}

	/** Adds a tackle slot; hooks and baits of the same name are stacked by count (field 1). */
	static boolean addTackle(Player p, int cat, String slot) {
		if (cat >= 3) {
			String[] f = slot.split("#");
			for (int i = 0; i < 10; i++) {
				String s = p.owned[cat][i];
				if (s != null && s.split("#")[0].equals(f[0])) {
					String[] g = s.split("#");
					g[1] = String.valueOf(num(g[1]) + num(f[1]));
					p.owned[cat][i] = String.join("#", g);
					return true;
				}
			}
		}
		return add(p.owned[cat], slot);
	}

	/** Shop item "name,p1,price,p3,image" of category cat (0-4) as a jupdate slot. */
	static String slotFromShop(int cat, int index, String[] f) {
		String n = f[0], img = f[4];
		int p1 = num(f[1]), p3 = num(f[3]), grade = index + 1;
		switch (cat) {
			case 0: return n + "#" + p3 + "#" + p1 + "#" + grade + "#" + img;
			case 1: return n + "#" + p3 + "#" + p1 + "#" + p3 + "#" + img;
			case 2: return n + "#" + p3 + "#" + p1 + "#0#" + img;
			case 3: return n + "#" + p3 + "#" + grade + "#" + p1 + "#" + img;
			default: return n + "#" + p3 + "#" + grade + "#" + img;
		}
	}

	Player newPlayer(String name, String hash) {
		Player p = new Player(name, players.size() + 1, hash);
		String[] cats = catalogue();
		for (int c = 0; c < 5 && c < cats.length; c++) {
			String[] items = cats[c].split("\\|");
			int pick = 0;
			if (c == 3) while (pick < items.length - 1 && items[pick].startsWith("Fider")) pick++;
			String[] f = items[pick].split("\\,");
			if (f.length >= 5) p.set[c] = slotFromShop(c, pick, f);
			if (c == 4 && items.length > 1 && items[1].split("\\,").length >= 5) p.owned[4][0] = slotFromShop(4, 1, items[1].split("\\,"));
		}
		p.bag[0] = GROUNDBAIT;
		return p;
	}

	static int rank(int xp) { int r = 0; while (25 * (r + 1) * (r + 2) <= xp) r++; return r; }

	static String join(String key, String[] slots) {
		StringBuilder b = new StringBuilder(key);
		for (String s : slots) b.append('|').append(s == null ? "null" : s);
		return b.toString();
	}

	String inventory(Player p) {
		return "plname|" + p.name + "/pin|" + p.id + "/money|" + p.money + "/location|" + p.location
				+ "/echolot|" + p.echo + "/experiance|" + rank(p.xp) + "/pStatus|" + p.premium
				+ "/" + join("pUdocki", p.owned[0]) + "/" + join("pKatushki", p.owned[1]) + "/" + join("pLeski", p.owned[2])
				+ "/" + join("pKruchki", p.owned[3]) + "/" + join("pNagivki", p.owned[4]) + "/" + join("CollectSpin", p.set)
				+ "/" + join("pSadok", p.keepnet) + "/" + join("Put", p.put) + "/" + join("pSumka", p.bag);
	}

	/** Weather drifts once per game hour. */
	void updateWeather() {
		long hour = gameMinute() / 60;
		for (int i = 0; weatherHour < hour && i < 48; i++, weatherHour++) {
			pressure = Math.max(735, Math.min(775, pressure + random.nextInt(5) - 2));
			tempOffset = Math.max(-6, Math.min(6, tempOffset + random.nextInt(3) - 1));
			windSpeed = Math.max(0, Math.min(12, windSpeed + random.nextInt(3) - 1));
			if (random.nextInt(6) == 0) windDir = (windDir + random.nextInt(3) + 7) % 8;
		}
		weatherHour = hour;
	}

	int temperature() {
		double h = (gameMinute() / 60) % 24;
		return (int) Math.round(14 + 6 * Math.sin((h - 9) / 24 * 2 * Math.PI)) + tempOffset;
	}

	void ensureTours() {
		long now = gameMinute();
		tours.removeIf(t -> t.end < now - 1440);
		long next = (now / 1440 + 1) * 1440 + 6 * 60;
		if (!tours.isEmpty()) next = Math.max(next, tours.get(tours.size() - 1).start + 1440);
		String[][] kinds = {{"Кубок Озера", "Озеро"}, {"Речной марафон", "Река"}, {"Карасиная зорька", "Пруд"}};
		while (tours.stream().filter(t -> t.end > now).count() < 2) {
			String[] k = kinds[(nextTourId - 1) % kinds.length];
			tours.add(new Tour(nextTourId++, k[0], k[1], next, next + 6 * 60));
			next += 1440;
		}
	}

	Tour tour(String id) {
		ensureTours();
		for (Tour t : tours) if (String.valueOf(t.id).equals(id)) return t;
		return null;
	}

	void sendArrival(Session s) {
		Player p = s.player;
		if (p == null || !p.arrivalDue || online.get(p.name) != s) return;
		p.arrivalDue = false;
		String water = waterName(p.location);
		String fish = WATERS.getOrDefault(water, "разная рыба").replace(",", ", ");
		int id = p.nextDialog++;
		p.dialogs.put(id, "info");
		s.send("pw/0/" + id + "/" + water + "/Добро пожаловать на водоем " + water + ". Здесь ловится: " + fish + ".");
		id = p.nextDialog++;
		p.dialogs.put(id, "groundbait");
		s.send("dpw/1/" + id + "/Местный рыбак/Рыбак предлагает пакет прикормки за 15 руб. Купить?");
	}

	// ---------- commands ----------

	synchronized void handle(Session s, String msg) {
		String[] f = msg.split("/", -1);
		String cmd = f[0];
		Player p = s.player;
		if (cmd.length() == 0) return;
		if (p == null && !cmd.equals("aauth") && !cmd.equals("gettime") && !cmd.equals("l")) {
			s.send(cmd + "/not possible");
			return;
		}
		boolean arrived = p != null && p.arrivalDue;
		String reply = answer(s, p, cmd, f);
		if (reply != null) s.send(reply);
		if (arrived) sendArrival(s);
	}

	private String answer(Session s, Player p, String cmd, String[] f) {
		String arg = f.length > 1 ? f[1] : "";
		switch (cmd) {
			case "aauth": {
				if (f.length != 5) return "aauth/not possible";
				String name = f[1], hash = f[2];
				if (name.trim().length() < 2) return "aauth/1/Имя должно быть не короче 2 символов";
				if (name.contains("|") || name.contains("#")) return "aauth/1/Недопустимые символы в имени";
				Player known = players.get(name);
				if (known == null) players.put(name, known = newPlayer(name, hash));
				else if (!known.hash.equals(hash)) return "aauth/1/Неверный пароль";
				Session old = online.get(name);
				if (old != null && old != s) old.close();
				if (s.player != null && online.get(s.player.name) == s) online.remove(s.player.name);
				s.player = known;
				// A login opens the base screen with stealth off (Auth clears it), so the player is at the base.
				known.location = BASE;
				known.pending = null;
				known.stealth = false;
				known.arrivalDue = false;
				s.police = policeNames.contains(name);
				online.put(name, s);
				for (Session o : online.values())
					if (o != s && !known.stealth && o.player.location.equals(known.location)) o.send("sm/locmessage/" + name + " вошел в игру");
				return s.police ? "aauth/-1" : "aauth/0";
			}
			case "gettime": {
				long m = gameMinute();
				return "gettime/" + (m / 60) % 24 + "/" + m % 60 + "/" + ((m / 1440) % 7 + 1);
			}
			case "l": return null;
			case "pa": p.dialogs.remove(num(arg)); return null;
			case "dpa": {
				String what = p.dialogs.remove(num(arg));
				if (!"groundbait".equals(what) || !(f.length > 2 && f[2].equals("1"))) return null;
				if (p.money < 15 || !add(p.bag, GROUNDBAIT)) return "sm/text/Не вышло: нужно 15 руб. и место в сумке.";
				p.money -= 15;
				return "sm/text/Прикормка куплена и лежит в сумке.";
			}
			case "jupdate": return "jupdate/" + inventory(p);
			case "checkpremium": return p.premium ? "checkpremium/ok" : "checkpremium/no";
			case "decmoney": {
				int price = num(arg);
				if (price <= 0 || p.money < price) return "decmoney/not possible";
				p.money -= price;
				return "decmoney/" + p.money;
			}
			case "newgame": p.money = 1000; return "newgame/ok";
			case "sayloc": case "sayto": {
				if (p.silencedUntil > System.currentTimeMillis())
					return "sm/text/Вам запрещено писать в чат ещё " + ((p.silencedUntil - System.currentTimeMillis()) / 60000 + 1) + " мин.";
				if (cmd.equals("sayloc")) {
					String text = String.join(" ", java.util.Arrays.copyOfRange(f, 1, f.length));
					for (Session o : online.values())
						if (o.player.location.equals(p.location)) o.send("sm/mail/" + p.name + "/" + text);
					return null;
				}
				Session to = online.get(arg);
				if (to == null) return "sm/text/Игрок " + arg + " сейчас не в игре.";
				to.send("sm/privatemail/" + p.name + "/" + String.join(" ", java.util.Arrays.copyOfRange(f, 2, f.length)));
				return null;
			}
			case "near": {
				StringBuilder b = new StringBuilder("near");
				for (Session o : online.values())
					if (o != s && !o.player.stealth && o.player.location.equals(p.location)) b.append('/').append(o.player.name);
				return b.toString();
			}
			case "kick": case "alert": case "silence": case "stelthon": case "stelthoff": {
				if (!s.police) return cmd + "/not possible";
				if (cmd.startsWith("stelth")) { p.stealth = cmd.equals("stelthon"); return cmd + "/ok"; }
				Session target = online.get(arg);
				if (target == null) return cmd + "/not possible";
				if (cmd.equals("kick")) {
					target.send("sm/text/Вы отключены рыбнадзором " + p.name + ".");
					online.remove(arg);
					target.close();
				} else if (cmd.equals("alert")) {
					target.send("sm/text/Предупреждение от рыбнадзора " + p.name + ": соблюдайте правила.");
				} else {
					int minutes = f.length > 2 ? num(f[2]) : 0;
					if (minutes <= 0) return "silence/not possible";
					target.player.silencedUntil = System.currentTimeMillis() + minutes * 60000L;
					target.send("sm/text/Рыбнадзор " + p.name + " запретил Вам писать в чат на " + minutes + " мин.");
				}
				return cmd + "/ok";
			}
			case "setspin": case "setkat": case "setles": case "setkru": case "setbait": {
				int c = java.util.Arrays.asList("setspin", "setkat", "setles", "setkru", "setbait").indexOf(cmd);
				int row;
				try { row = Integer.parseInt(arg.trim()); } catch (NumberFormatException e) { return cmd + "/not possible"; }
				if (row == 255) {
					if (p.set[c] == null || !add(p.owned[c], p.set[c])) return cmd + "/not possible";
					p.set[c] = null;
					return cmd + "/ok";
				}
				int i = nth(p.owned[c], row);
				if (i < 0 || (c == 4 && p.set[3] == null)) return cmd + "/not possible";
				String old = p.set[c];
				p.set[c] = p.owned[c][i];
				p.owned[c][i] = old;
				return cmd + "/ok";
			}
			case "dropitem": {
				int c = num(arg), i = (c >= 0 && c < 5 && f.length > 2) ? nth(p.owned[c], num(f[2])) : -1;
				if (i < 0) return "dropitem/not possible";
				p.owned[c][i] = null;
				return "dropitem/ok";
			}
			case "fishfree": {
				int i = java.util.Arrays.asList(p.keepnet).indexOf(arg);
				if (i < 0) return "fishfree/not possible";
				// The keepnet stays packed, as the client takes a row it lists for a slot: the fish after it move up.
				System.arraycopy(p.keepnet, i + 1, p.keepnet, i, p.keepnet.length - i - 1);
				p.keepnet[p.keepnet.length - 1] = null;
				return "fishfree/ok";
			}
			case "use": {
				if (!GROUNDBAIT.equals(arg) || !remove(p.bag, arg)) return "use/not possible";
				p.groundbait += 20;
				return "use/ok";
			}
			case "removeitem": return remove(p.bag, arg) ? "removeitem/ok" : "removeitem/not possible";
			case "go": {
				String loc = mapPoints().get(f.length > 2 ? f[2] : arg);
				if (loc == null) return "go/Такого места нет на карте";
				p.location = loc;
				p.pending = null;
				p.arrivalDue = true;
				timer.schedule(new TimerTask() { public void run() { synchronized (GameServer.this) { sendArrival(s); } } }, 2000);
				return "go/ok"; // the arrival notices follow the player's next command, or come after 2 s
			}
			case "return": p.location = BASE; p.pending = null; return "return/ok";
			case "w": updateWeather(); return "w/" + pressure + "|" + temperature() + "|" + WIND[windDir] + ", " + windSpeed + " м в сек";
			case "genfish": return genfish(p, f);
			case "savefish": return savefish(p);
			case "dropfish": {
				p.pending = null;
				if (arg.equals("2")) p.set[2] = null;
				else if (arg.equals("4")) p.set[0] = null;
				else return "dropfish/not possible";
				takeBait(p);
				return "dropfish/ok";
			}
			case "sellfish": {
				if (count(p.keepnet) == 0) return "sellfish/not possible";
				StringBuilder b = new StringBuilder();
				int sold = 0, sum = 0, bonus = 0;
				for (int i = 0; i < p.keepnet.length; i++) {
					if (p.keepnet[i] == null) continue;
					String[] fish = p.keepnet[i].split("\\.");
					Species sp = species(fish[0]);
					int grams = fish.length > 1 ? num(fish[1]) : 0;
					int price = sp == null ? grams / 100 : grams * sp.price / sp.perGrams;
					sum += price;
					if (sp != null && grams >= sp.scoring) { b.append('/').append(p.keepnet[i]).append('=').append(price); bonus += price; }
					sold++;
					p.keepnet[i] = null;
				}
				p.money += sum + bonus;
				return "sellfish/" + sold + b + "/w=" + sum;
			}
			case "buyitem": {
				String[] cats = catalogue();
				int c = num(arg), index = f.length > 2 ? num(f[2]) : -1;
				if (c < 0 || c > 4 || c >= cats.length) return "buyitem/not possible";
				String[] items = cats[c].split("\\|");
				if (index < 0 || index >= items.length) return "buyitem/not possible";
				String[] item = items[index].split("\\,");
				if (item.length < 5) return "buyitem/not possible";
				int price = num(item[2]);
				if (p.money < price || !addTackle(p, c, slotFromShop(c, index, item))) return "buyitem/not possible";
				p.money -= price;
				return "buyitem/ok";
			}
			case "getecho": {
				String[] cats = catalogue();
				String[] item = cats.length > 5 ? cats[5].split("\\|")[0].split("\\,") : new String[0];
				if (item.length < 3 || p.echo || p.money < num(item[2])) return "getecho/not possible";
				p.money -= num(item[2]);
				p.echo = true;
				return "getecho/ok";
			}
			case "getrealshop": {
				StringBuilder b = new StringBuilder("getrealshop");
				for (String[] item : REAL_SHOP) b.append('/').append(item[0]);
				return b.toString();
			}
			case "getrealmoney": return "getrealmoney/" + p.realMoney;
			case "getgamemoney": return "getgamemoney/" + p.money;
			case "buyrealitem": {
				for (String[] item : REAL_SHOP) {
					String[] w = item[0].split("\\.");
					if (!w[0].equals(arg)) continue;
					// "r" pays the real price (w[2]) from the real balance, which only a test's setPaid raises; "g" the game price (w[3]).
					String pay = f.length > 2 ? f[2] : "";
					boolean real = pay.equals("r");
					int price = num(w[real ? 2 : 3]), kind = num(item[1]);
					if (!(real || pay.equals("g")) || price == 0 || (real ? p.realMoney : p.money) < price) return "buyrealitem/not possible";
					boolean ok;
					if (kind < 5) ok = addTackle(p, kind, item[2]);
					else if (kind == 5) ok = add(p.put, item[2].split("#")[0] + "#" + (gameMinute() + num(item[2].split("#")[1]) * 6));
					else ok = add(p.bag, item[2]);
					if (!ok) return "buyrealitem/not possible";
					if (real) p.realMoney -= price;
					else p.money -= price;
					return "buyrealitem/Покупка совершена: " + w[1];
				}
				return "buyrealitem/not possible";
			}
			case "getprice": {
				List<String> rows = new ArrayList<>();
				for (Species sp : SPECIES) rows.add(sp.name + "/" + sp.scoring + "/" + sp.perGrams + "/" + sp.price + "/" + sp.gramsPerXp);
				return "getprice/" + String.join("#", rows);
			}
			case "getrec": {
				// Every species is listed; one never caught shows 0 grams, so the list is never empty.
				List<String> rows = new ArrayList<>();
				for (Species sp : SPECIES) {
					String[] r = records.get(sp.name);
					rows.add(sp.name + "#" + (r == null ? "0#-#-#-" : String.join("#", r)));
				}
				return "getrec/" + String.join("/", rows);
			}
			case "getnextlevel": return "getnextlevel/" + (25 * (rank(p.xp) + 1) * (rank(p.xp) + 2) - p.xp);
			case "gettourheaders": {
				ensureTours();
				StringBuilder b = new StringBuilder("gettourheaders");
				for (Tour t : tours) if (t.end > gameMinute()) b.append('/').append(t.id).append('#').append(t.name).append('#').append(t.players.size()).append('#').append(clockText(t.start));
				return b.length() > 14 ? b.toString() : "gettourheaders/notour";
			}
			case "gettourinfo": {
				Tour t = tour(arg);
				if (t == null) return "gettourinfo/noinfo";
				String arbiter = policeNames.isEmpty() ? "Главный судья" : policeNames.iterator().next();
				return "gettourinfo/" + arbiter + "#" + clockText(t.start) + "#" + clockText(t.end) + "#Водоем " + t.water
						+ ". Зачет по очкам опыта за пойманную рыбу. Запись до начала турнира.";
			}
			case "tourplayers": {
				Tour t = tour(arg);
				return t == null ? "tourplayers/not possible" : "tourplayers/ok" + (t.players.isEmpty() ? "" : "/" + String.join("/", t.players));
			}
			case "register": {
				Tour t = tour(arg);
				if (t == null || gameMinute() >= t.start || !t.players.add(p.name)) return "register/not possible";
				return "register/ok";
			}
			default: return cmd + "/not possible";
		}
	}

	private String genfish(Player p, String[] f) {
		int depth = f.length > 1 ? num(f[1]) : 0;
		if (p.location.equals(BASE) || depth <= 0 || count(p.set) < 5) return "genfish/not possible";
		String water = waterName(p.location);
		String[] bait = p.set[4].split("#");
		String baitName = bait[0].toLowerCase(Locale.ROOT);
		List<Species> here = new ArrayList<>();
		for (String n : WATERS.getOrDefault(water, String.join(",", java.util.Arrays.stream(SPECIES).map(x -> x.name).toArray(String[]::new))).split(","))
			here.add(species(n));
		double[] weight = new double[here.size()];
		double total = 0;
		for (int i = 0; i < here.size(); i++) {
			Species sp = here.get(i);
			boolean takes = false;
			for (String b : sp.baits) takes |= baitName.contains(b);
			weight[i] = (takes ? 3 : 0.5) * (depth >= sp.minDepth && depth <= sp.maxDepth ? 1 : 0.15);
			total += weight[i];
		}
		// The spot: a fixed richness per 3x3 block of the water's grid.
		int gx = f.length > 2 ? num(f[2]) : 0, gy = f.length > 3 ? num(f[3]) : 0;
		double spot = 0.6 + 0.8 * new Random(water.hashCode() * 31L + (gx / 3) * 17 + gy / 3).nextDouble();
		updateWeather();
		long hour = (gameMinute() / 60) % 24;
		double chance = 0.6 * total / (3 * here.size()) * spot
				* (pressure >= 745 && pressure <= 760 ? 1.1 : 0.8)
				* (hour >= 22 || hour < 5 ? 0.8 : hour < 9 ? 1.2 : 1.0);
		if (p.groundbait > 0) { p.groundbait--; chance *= 1.5; }
		for (String licence : p.put)
			if (licence != null && licence.startsWith(water + "#") && num(licence.split("#")[1]) > gameMinute()) chance *= 1.3;
		if (random.nextDouble() >= Math.min(0.9, chance)) return "genfish/nofish";
		double r = random.nextDouble() * total;
		Species sp = here.get(here.size() - 1);
		for (int i = 0; i < here.size(); i++) if ((r -= weight[i]) < 0) { sp = here.get(i); break; }
		double u = random.nextDouble();
		int grams = (int) Math.max(10, Math.round((sp.minKg + (sp.maxKg - sp.minKg) * u * u) * 1000));
		p.pending = sp.name + "#" + grams + "#" + bait[0];
		// The bait goes with a fish landed (savefish) or broken off (dropfish), after which the client asks jupdate.
		return "genfish/" + String.format(Locale.ROOT, "%.3f", grams / 1000.0);
	}

	/** One bait of the rod's ("name#count#..." in slot 4) is gone; at 0 the slot is empty. */
	static void takeBait(Player p) {
		if (p.set[4] == null) return;
		String[] bait = p.set[4].split("#");
		bait[1] = String.valueOf(num(bait[1]) - 1);
		p.set[4] = num(bait[1]) > 0 ? String.join("#", bait) : null;
	}

	private String savefish(Player p) {
		if (p.pending == null) return "savefish/nofish";
		String[] fish = p.pending.split("#");
		p.pending = null;
		takeBait(p);
		String entry = fish[0] + "." + fish[1];
		if (!add(p.keepnet, entry)) return "savefish/not possible";
		Species sp = species(fish[0]);
		int grams = num(fish[1]);
		boolean scoring = grams >= sp.scoring;
		int points = scoring ? grams / sp.gramsPerXp : 0;
		p.xp += points;
		String[] best = records.get(sp.name);
		if (best == null || num(best[0]) < grams) records.put(sp.name, new String[] {fish[1], fish[2], p.name, waterName(p.location)});
		return "savefish/" + entry + "/" + points + "/" + (scoring ? 1 : 0);
	}
}
