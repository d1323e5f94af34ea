package com.game.fishing;

import com.game.fishing.food.BiteType;
import com.game.fishing.tackle.Ammo;
import com.game.fishing.tackle.Fish;
import com.game.fishing.tackle.Ore;
import com.game.fishing.tackle.Supply;
import com.game.fishing.tackle.TackleSet;
import com.game.fishing.tackle.Weapon;

/**
 * Holds the whole player state in static fields, so there is one inventory per process. parse
 * fills it and reset empties it.
 */
public final class Inventory {
	private static String playerName = "";
	private static String pin = "";
	private static int money = 0;
	private static String location = "0.База";
	private static boolean echoSounderOn = false;
	private static int experience = 0;

	private static boolean statusActive = false;
	

	private static Ore ores[] = new Ore[10];

	private static Weapon weapons[]= new Weapon[10];

	private static Fish fish[]= new Fish[10];

	private static Ammo ammo[] = new Ammo[10];

	private static Supply supplies[] = new Supply[10];

	private static TackleSet collection = new TackleSet();

	private static String[] bagItems = new String[50];

	private static String[] putItems = new String[10];
	private static String[] bag = new String[10];
	private static String rawData = "";

// метод возвращает кол-во непустых элементов в массиве который мы передаем
	public static synchronized int countNonNull(String[] servs) {
		// Counts the non-null slots, and the array itself must not be null. Ten slots with three
		// filled gives 3.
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
		// Every array is replaced by a new one, so arrays taken earlier from the getters no longer
		// show the inventory.
		playerName = "";
		money = 0;
		location = "0.База";
		echoSounderOn = false;
		experience = 0;
		statusActive = false;
		ores = new Ore[10];
		weapons = new Weapon[10];
		fish = new Fish[10];
		ammo = new Ammo[10];
		supplies = new Supply[10];
		collection = new TackleSet();
		bagItems = new String[50];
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

		// Input is records split on "/", each record a key and its values split on "|". Example:
		// "money|150/echolot|true" sets money to 150 and turns the echo sounder on. Unknown keys
		// are ignored.
		rawData = request;
		String[] items = request.split("\\/");

// делим все строку на подстроки разделаенные - / - вот таким символом котрый следует экранировать (т.е на каждом таком символе будет идти своя подстрока)
		for (int i = 0; i < items.length; i++) {
			// split drops trailing empty strings, so "key|" yields one element and the record is
			// skipped below.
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
					// A non-numeric value throws NumberFormatException and stops parsing, and keys
					// already read stay applied.
					money = Integer.parseInt(var[1]);
				}
				if (var[0].equals("location")) {
					location = var[1];
				}
				if (var[0].equals("echolot")) {
					// Only the exact text "true" turns it on. Anything else, including "TRUE",
					// turns it off.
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
					
					// At least ten values must follow the key. Fewer throws
					// ArrayIndexOutOfBoundsException and leaves the earlier slots updated. The
					// literal "null" empties a slot.
					for (int a = 0; a < 10; a++) {
						if (!var[a+1].equals("null")) {
							// Slot fields are split on "#". Field 1 goes fourth, after fields 2
							// and 3, so "rod#5#10#20#x" passes (rod, 10, 20, 5, x).
							String[] inarray = var[a+1].split("\\#");
						ores[a] =  new Ore(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							ores[a] = null;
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
						weapons[a] =  new Weapon(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							weapons[a] = null;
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
						fish[a] =  new Fish(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							fish[a] = null;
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
						ammo[a] =  new Ammo(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							ammo[a] = null;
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
						// Supply takes four fields, so "bait#5#10#x" passes (bait, 10, 5, x).
						supplies[a] =  new Supply(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[1]),inarray[3]);
						} else {
							supplies[a] = null;
						}
					}
				}
				
				/**************************
				 * парсим под массив **
				 **************************/
				if (var[0].equals("CollectSpin")) {
					
						// The set has five fixed positions: ore, weapon, fish, ammo and supply.
						// Each uses the same "#" layout as its array, and "null" clears that
						// position.
						if (!var[1].equals("null")) {
							String[] inarray = var[1].split("\\#");
						collection.ore =  new Ore(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.ore = null;
						}
					
						if (!var[2].equals("null")) {
						String[]	inarray = var[2].split("\\#");
							collection.weapon =  new Weapon(inarray[0], Integer.parseInt(inarray[2]),
									Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.weapon = null;
						}
					
						if (!var[3].equals("null")) {
						String[]	inarray = var[3].split("\\#");
						collection.fish =  new Fish(inarray[0], Integer.parseInt(inarray[2]),
								Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.fish = null;
						}
						if (!var[4].equals("null")) {
						String[]	inarray = var[4].split("\\#");
						collection.ammo =  new Ammo(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[3]),Integer.parseInt(inarray[1]),inarray[4]);
						} else {
							collection.ammo = null;
						}
						if (!var[5].equals("null")) {
						String[]	inarray = var[5].split("\\#");
						collection.supply =  new Supply(inarray[0],
						Integer.parseInt(inarray[2]),Integer.parseInt(inarray[1]),inarray[3]);
						} else {
							collection.supply = null;
						}
				
				}
				// парсим под массив строк
				if (var[0].equals("pSadok")) {
					
					// Fifty values must follow the key. Fewer throws, leaving earlier slots
					// updated.
					for (int a = 0; a < 50; a++) {
						if (!var[a+1].equals("null")) {
						bagItems[a] = var[a+1];
						} else {
							bagItems[a] = null;
						}
					}
				}
				// парсим под массив строк
				if (var[0].equals("Put")) {
					
					for (int a = 0; a < 10; a++) {
// Exceptions are swallowed here, so a shorter list fills the first slots and leaves the rest
// unchanged.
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
					
					for (int a = 0; a < 10; a++) {
						// Ten slots, and the strings are stored exactly as received.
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

	/**
	 * Getters return the live arrays, so changes made by callers alter the inventory directly.
	 */
	public static synchronized String[] getBag() {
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

	public static synchronized Ore[] getOres() {
		return ores;
	}

	public static synchronized Weapon[] getWeapons() {
		return weapons;
	}

	public static synchronized Fish[] getFish() {
		return fish;
	}

	public static synchronized Ammo[] getAmmo() {
		return ammo;
	}

	public static synchronized Supply[] getSupplies() {
		return supplies;
	}

	public static synchronized TackleSet getCollection() {
		return collection;
	}

	public static synchronized String[] getBagItems() {
		return bagItems;
	}
	public static synchronized boolean hasCollection() {
		// True only when all five parts of the set and each part's name are present.
		if ( (collection.ore == null || 	collection.weapon == null)||
				(collection.fish == null || collection.ammo == null ||
				 collection.supply == null
				)|| (collection.ore.name==null || collection.weapon.name==null)||
				(collection.fish.name == null||collection.ammo.name == null ||
						collection.supply.name == null)){ 			
		return false;
		} else {
			return true;}
	}
	public static synchronized BiteType getBiteType() {

		
		// An incomplete set gives NOTHING.
		BiteType b = BiteType.NOTHING;
		if (hasCollection()) {

			// Only the exact ammo names "Fider", "Fider 2" or "Fider 3" give DONKA. Any other name
			// gives POPL.
			b = (getCollection().ammo.name.equals("Fider")|getCollection().ammo.name.equals("Fider 2")
					|getCollection().ammo.name.equals("Fider 3")) ? BiteType.DONKA
					: BiteType.POPL;
		}

		return b;
	}

}
