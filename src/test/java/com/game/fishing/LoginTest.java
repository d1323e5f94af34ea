package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppHost {
	@Test
	public void loginReachesBaseScreen() {
		baza base = toBase("Лещевед");
		assertTrue(GameSettings.isLoggedIn);
		assertTrue(toastShown("Привет, Лещевед"));
		assertEquals("Лещевед", app.getSharedPreferences("AndroidMRR", 0).getString("plname", ""));
	}
}
