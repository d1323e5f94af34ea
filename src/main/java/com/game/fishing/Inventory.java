/*
 * Holds the player's state in static fields and fills them from a server string. parse splits the
 * string on "/" into records and each record on "|" into a key and its values, and updates only
 * the fields whose key it recognises. Tackle records need exactly ten values after the key and the
 * keepnet record needs fifty; each value is "null" or a "#"-separated item. The getters return the
 * live arrays, so callers see later parses, but reset swaps in new arrays. getBiteType builds on
 * hasCollection to choose a bite mode from the assembled tackle.
 */
package com.game.fishing;

import com.game.fishing.food.BiteType;
import com.game.fishing.tackle.Hook;
import com.game.fishing.tackle.Line;
import com.game.fishing.tackle.Rod;
import com.game.fishing.tackle.Bait;
import com.game.fishing.tackle.TackleSet;
import com.game.fishing.tackle.Reel;

public final class Inventory {
	private static String playerName = "";
	private static String pin = "";
	private static int money = 0;
	/**
	 * Default location before any parse, restored by reset.
	 */
	private static String location = "0.База";
	private static boolean echoSounderOn = false;
	private static int experience = 0;

	private static boolean statusActive = false;
	

	/**
	 * Ten slots per tackle kind; a null slot is empty.
	 */
	private static Rod rods[] = new Rod[10];

	private static Reel reels[]= new Reel[10];

	private static Line lines[]= new Line[10];

	private static Hook hooks[] = new Hook[10];

	private static Bait baits[] = new Bait[10];

	/**
	 * Tackle currently assembled; hasCollection checks that all of it is present.
	 */
	private static TackleSet collection = new TackleSet();

	/**
	 * Fifty slots of raw item strings, null when empty.
	 */
	private static String[] keepnet = new String[50];

	private static String[] putItems = new String[10];
	private static String[] bag = new String[10];
	/**
	 * Last string given to parse, stored unchanged.
	 */
	private static String rawData = "";

// метод возвращает кол-во непустых элементов в массиве который мы передаем
	public static synchronized int countNonNull(String[] servs) {
		// Counts occupied slots, e.g. {"a", null, "b"} gives 2.
		int res = 0;
		for (int i = 0; i < servs.length; i++) {
			if (servs[i] != null) {
				res += 1;
			}
		}
		return res;
	}
	//возврат к начальным установкам
	public static void reset(){
		// Leaves pin as it is; every other field returns to its initial value.
		playerName = "";
		money = 0;
		location = "0.База";
		echoSounderOn = false;
		experience = 0;
		statusActive = false;
		rods = new Rod[10];
		reels = new Reel[10];
		lines = new Line[10];
		hooks = new Hook[10];
		baits = new Bait[10];
		collection = new TackleSet();
		keepnet = new String[50];
		putItems = new String[10];
		bag = new String[10];
		rawData = "";
	}

// устанавливает новую сумму денег
	public static synchronized void setMoney(int mon) {
		money = mon;
	}

	// ############### метод который парсит принятую строку и расспихивает по соответсвующим переменным ###############
	@SuppressWarnings("rawtypes")
	public static synchronized void parse(String request) {

		// Stored before parsing, so rawData holds the string even if a later step throws.
		rawData = request;
		// E.g. "money|150/echolot|true" gives the records "money|150" and "echolot|true".
		String[] items = request.split("\\/");

// делим все строку на подстроки разделаенные - / - вот таким символом котрый следует экранировать (т.е на каждом таком символе будет идти своя подстрока)
		for (int i = 0; i < items.length; i++) {
			String[] var = items[i].split("\\|");
			// делим подстроки  на составляющие код - | -
// если в выборке больше одного значения то это то что нам нужно (настроечные параметры)
			if (var.length > 1) {
				if (var[0].equals("plname")) {
					playerName =var[1];
				}
				if (var[0].equals("pin")) {
					pin = var[1];
				}
				if (var[0].equals("money")) {
					// A non-numeric value throws NumberFormatException and ends the parse, and
					// records already applied stay applied.
					money = Integer.parseInt(var[1]);
				}
				if (var[0].equals("location")) {
					location = var[1];
				}
				if (var[0].equals("echolot")) {
					// Any value other than exactly "true" turns the echo sounder off.
					echoSounderOn=var[1].equals("true")? true:false;
				}
				if (var[0].equals("experiance")) {
					experience = Integer.parseInt(var[1]);
				}

				if (var[0].equals("pStatus")) {
					statusActive=var[1].equals("true")? true:false;
				}

				
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("pUdocki")) {
					
					// Fewer than ten values after the key throw ArrayIndexOutOfBoundsException;
					// extra values are ignored.
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							String[] inarray = var[a+1].split("\\#");
						// The third and fourth fields are passed before the second, so
						// "rod#5#10#20#x" gives (rod, 10, 20, 5, x).
						rods[a] =  new Rod(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							rods[a] = null;
						}
					}
				}
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("pKatushki")) {
					
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							String[] inarray = var[a+1].split("\\#");
						// Same field order as for rods.
						reels[a] =  new Reel(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							reels[a] = null;
						}
					}
				}
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("pLeski")) {
					
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							String[] inarray = var[a+1].split("\\#");
						lines[a] =  new Line(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							lines[a] = null;
						}
					}
				}
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("pKruchki")) {
					
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							String[] inarray = var[a+1].split("\\#");
						hooks[a] =  new Hook(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							hooks[a] = null;
						}
					}
				}
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("pNagivki")) {
					
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							String[] inarray = var[a+1].split("\\#");
						// Bait takes four fields, so "bait#5#10#x" passes (bait, 10, 5, x).
						baits[a] =  new Bait(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[1]),inarray[3]);
						} else {
							baits[a] = null;
						}
					}
				}
				
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("CollectSpin")) {
					
						// The set has five fixed positions: rod, reel, line, hook and bait.
						// Each uses the same "#" layout as its array, and "null" clears that
						// position.
						if (!var[1].equals("null")) {
							String[] inarray = var[1].split("\\#");
						collection.rod =  new Rod(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.rod = null;
						}
					
						if (!var[2].equals("null")) {
						String[]	inarray = var[2].split("\\#");
							collection.reel =  new Reel(inarray[0], Integer.parseInt(inarray[2]),
									Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.reel = null;
						}
					
						if (!var[3].equals("null")) {
						String[]	inarray = var[3].split("\\#");
						collection.line =  new Line(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.line = null;
						}
						if (!var[4].equals("null")) {
						String[]	inarray = var[4].split("\\#");
						collection.hook =  new Hook(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.hook = null;
						}
						if (!var[5].equals("null")) {
						String[]	inarray = var[5].split("\\#");
						collection.bait =  new Bait(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[1]),inarray[3]);
						} else {
							collection.bait = null;
						}
				
				}
				// парсим под массив строк
				if (var[0].equals("pSadok")) {
					
					// Fifty values are required, one per keepnet slot.
					for (int a = 0; a < 50; a++) {
						if (!var[a+1].equals("null")) {
						keepnet[a] = var[a+1];
						} else {
							keepnet[a] = null;
						}
					}
				}
				// парсим под массив строк
				if (var[0].equals("Put")) {
					
					for (int a = 0; a < 10; a++) {
// Only this record may be short: a missing value is caught and that slot keeps its previous
// content.
try{
					if (!var[a+1].equals("null")) {
						putItems[a] = var[a+1];
						} else {
							putItems[a] = null;
						}
				} catch(Exception e){}
					}
				}
				// парсим под массив строк
				if (var[0].equals("pSumka")) {
					
					// Ten values are required, as for the tackle arrays.
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
						bag[a] = var[a+1];
						} else {
							bag[a] = null;
						}
					}
				}

			}
		}
	}

	public static synchronized String[] getBag() {
		// Live array: parse fills it in place, while reset replaces it.
		return bag;
	}

	public static synchronized String getRawData() {
		return rawData;
	}
	
	public static synchronized boolean isEchoSounderOn() {
		return echoSounderOn;
	}

	public static synchronized String getPlayerName() {
		return playerName;
	}

	public static synchronized int getMoney() {
		return money;
	}

	public static synchronized int getExperience() {
		return experience;
	}

	public static synchronized Rod[] getRods() {
		return rods;
	}

	public static synchronized Reel[] getReels() {
		return reels;
	}

	public static synchronized Line[] getLines() {
		return lines;
	}

	public static synchronized Hook[] getHooks() {
		return hooks;
	}

	public static synchronized Bait[] getBaits() {
		return baits;
	}

	public static synchronized TackleSet getCollection() {
		return collection;
	}

	public static synchronized String[] getKeepnet() {
		return keepnet;
	}
	/**
	 * True only when all five positions are filled and each item's name is non-null; getBiteType
	 * relies on this before it reads the hook name.
	 */
	public static synchronized boolean hasCollection() {
		if ( (collection.rod == null || 	collection.reel == null)||
				(collection.line == null || collection.hook == null ||
				 collection.bait == null
				)|| (collection.rod.name==null || collection.reel.name==null)||
				(collection.line.name == null||collection.hook.name == null ||
						collection.bait.name == null)){ 			
		return false;
		} else {
			return true;}
	}
	public static synchronized BiteType getBiteType() {

		
		// NOTHING stays when the tackle set is incomplete.
		BiteType b = BiteType.NOTHING;
		if (hasCollection()) {

			// Only the exact hook names "Fider", "Fider 2" or "Fider 3" give DONKA. Any other name
			// gives POPL.
			b = (getCollection().hook.name.equals("Fider")|getCollection().hook.name.equals("Fider 2")
					|getCollection().hook.name.equals("Fider 3")) ? BiteType.DONKA
					: BiteType.POPL;
		}

		return b;
	}

}
