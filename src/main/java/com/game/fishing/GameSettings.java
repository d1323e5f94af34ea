/*
 * Holds the game's global settings and player state in static fields, and copies parts of them to
 * and from Android SharedPreferences. Credentials go to one named preferences file, the food list
 * and hunger to another, and display and sound options come from the default preferences. Food and
 * hunger live in PowerBar, so the food and hunger methods move data between PowerBar and storage.
 * Every method is static synchronized, so they lock on the class and never run at the same time.
 */
package com.game.fishing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.game.fishing.food.PowerBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameSettings
{
	public static String	 playerName;
	public static String	 playerPassword;
	public static String	 passwordHash;
	public static boolean	 hasPolice;
	public static boolean	 isLoggedIn;
	public static boolean	 isStealth;
	public static String	 locationPath;
	public static String	 locationName;
	public static long		 tapTimeoutMs;
	public static boolean	 dragAiming;
	public static int		 soundVolume;
	public static int		 musicVolume;
	public static boolean	 sendOnEnter;
	public static boolean	 chatColorTheme;
	public static boolean	 effectsEnabled;
	public static boolean	 katushkaEnabled;
	public static boolean	 musicEnabled;
	public static boolean	 vibroEnabled;
	public static boolean	 runStringEnabled;
	public static boolean	 backlightEnabled;
	public static boolean	 ehoAnimationEnabled;
	public static boolean	 circleAnimationEnabled;
	
	/**
	 * These values hold until loadSettings runs; several differ from the defaults loadSettings
	 * passes for missing keys, e.g. sendOnEnter starts true but becomes false if its key was never
	 * stored.
	 */
	static
	{
		GameSettings.playerName = "";
		GameSettings.playerPassword = "";
		GameSettings.passwordHash = "";
		GameSettings.hasPolice = false;
		GameSettings.isLoggedIn = false;
		GameSettings.isStealth = false;
		GameSettings.locationPath = "";
		GameSettings.locationName = "";
		GameSettings.tapTimeoutMs = 200L;
		GameSettings.dragAiming = true;
		GameSettings.soundVolume = 1;
		GameSettings.musicVolume = 1;
		GameSettings.sendOnEnter = true;
		GameSettings.chatColorTheme = true;
		GameSettings.effectsEnabled = false;
		GameSettings.katushkaEnabled = false;
		GameSettings.musicEnabled = false;
		GameSettings.vibroEnabled = false;
		GameSettings.runStringEnabled = true;
		GameSettings.backlightEnabled = false;
		GameSettings.ehoAnimationEnabled = true;
		GameSettings.circleAnimationEnabled = true;
	}
	
	public static synchronized void loadCredentials(final Context context)
	{
		final SharedPreferences sharedPreferences = context.getSharedPreferences("AndroidMRR", 0);
		GameSettings.playerName = sharedPreferences.getString("plname", "");
		GameSettings.playerPassword = sharedPreferences.getString("plpass", "");
	}
	
	public static synchronized void loadFood(final Context context)
	{
		final String string = context.getSharedPreferences("BIONEED", 0).getString("EATARRAY", "");
		// An empty or missing string leaves PowerBar's current food list as it is rather than
		// clearing it.
		if (string.length() != 0)
		{
			final List<String> list = new ArrayList<String>();
			// The stored form is items joined by '$' with a trailing '$' (see saveFood); '$' is
			// escaped because split takes a regex. Example: "a$b$" gives ["a","b"]. Empty pieces
			// are dropped, and an item containing '$' would come back as separate items.
			final String[] split = string.split("\\$");
			for (int length = split.length, i = 0; i < length; ++i)
			{
				final String s = split[i];
				if (s.length() != 0)
				{
					list.add(s);
				}
			}
			PowerBar.setFoods(list);
		}
	}
	
	public static synchronized void loadHunger(final Context context)
	{
		// Hunger falls back to 20.0 when nothing was stored.
		PowerBar.setPower(context.getSharedPreferences("BIONEED", 0).getFloat("HUNGRY", 20.0f));
	}
	
	public static synchronized void loadSettings(final Context context)
	{
		// Missing keys take the defaults passed here, not the static field values.
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		GameSettings.sendOnEnter = defaultSharedPreferences.getBoolean("CHAT_SEND_TOENTER", false);
		GameSettings.chatColorTheme = defaultSharedPreferences.getBoolean("CHAT_COLOR_THEME", false);
		GameSettings.effectsEnabled = defaultSharedPreferences.getBoolean("isEffects", true);
		GameSettings.katushkaEnabled = defaultSharedPreferences.getBoolean("isKatushka", true);
		GameSettings.musicEnabled = defaultSharedPreferences.getBoolean("isMuzik", true);
		GameSettings.vibroEnabled = defaultSharedPreferences.getBoolean("VIBRO", false);
		GameSettings.runStringEnabled = defaultSharedPreferences.getBoolean("RUNSTRING", true);
		GameSettings.backlightEnabled = defaultSharedPreferences.getBoolean("BACKLIGHT", false);
		GameSettings.ehoAnimationEnabled = defaultSharedPreferences.getBoolean("EHOANIMATE", true);
		GameSettings.circleAnimationEnabled = defaultSharedPreferences.getBoolean("CIRCLANIMATION", true);
	}
	
	public static synchronized void saveCredentials(final Context context)
	{
		final SharedPreferences.Editor edit = context.getSharedPreferences("AndroidMRR", 0).edit();
		edit.putString("plname", GameSettings.playerName);
		edit.putString("plpass", GameSettings.playerPassword);
		edit.commit();
	}
	
	public static synchronized void saveFood(final Context context)
	{
		final SharedPreferences.Editor edit = context.getSharedPreferences("BIONEED", 0).edit();
		final StringBuilder sb = new StringBuilder("");
		// With no food an empty string is stored, which loadFood then treats as nothing to load.
		if (PowerBar.getFoodCount() != 0)
		{
			final Iterator<String> iterator = ((List<String>) PowerBar.getFoods()).iterator();
			while (iterator.hasNext())
			{
				sb.append(iterator.next()).append("$");
			}
		}
		edit.putString("EATARRAY", sb.toString());
		edit.commit();
	}
	
	public static synchronized void saveHunger(final Context context)
	{
		final SharedPreferences.Editor edit = context.getSharedPreferences("BIONEED", 0).edit();
		edit.putFloat("HUNGRY", PowerBar.getPower());
		edit.commit();
	}
}
