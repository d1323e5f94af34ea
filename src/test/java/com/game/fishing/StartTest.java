/*
 * Saves a player name under "plname" in the "AndroidMRR" preferences, launches the splash, and
 * checks that a tap finishes it and opens Auth with that name filled in.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppHost {
	@Test
	public void splashTapOpensLoginFormWithSavedName() {
		app.getSharedPreferences("AndroidMRR", 0).edit().putString("plname", "Рыбак").commit();
		splash s = launch();
		assertEquals(View.VISIBLE, s.findViewById(R.id.titleimage).getVisibility());
		tapSplash(s);
		Auth auth = open(Auth.class);
		assertTrue(s.isFinishing());
		assertEquals("Рыбак", text(auth, R.id.playerName));
	}
}
