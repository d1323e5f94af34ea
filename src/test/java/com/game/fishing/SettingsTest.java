/*
 * Opens the settings screen from the base screen, flips all ten checkboxes by clicking their rows,
 * then checks that GameSettings keeps the old values while the screen is open, takes the new ones
 * on close, and that a reopened screen shows them.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;

public class SettingsTest extends AppHost {
	@Test
	public void checkboxesAreKeptAndAppliedOnClose() {
		baza base = toBase("Настройщик");
		tap(base, "Настройки");
		SettingsActiviti settings = open(SettingsActiviti.class);
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = settings.getPreferenceScreen();
		assertEquals(10, screen.getPreferenceCount());
		StringBuilder before = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each box is read before its row is clicked, so every later check expects the exact
			// complement of before.
			before.append(((CheckBoxPreference) screen.getPreference(i)).isChecked() ? '1' : '0');
			shadowOf(settings.getListView()).performItemClick(i);
		}
		assertEquals("0011101011", before.toString());
		assertEquals("0011101011", applied());
		settings.onBackPressed();
		settle();
		assertEquals("1100010100", applied());
		tap(base, "Настройки");
		screen = open(SettingsActiviti.class).getPreferenceScreen();
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < 10; i++) kept.append(((CheckBoxPreference) screen.getPreference(i)).isChecked() ? '1' : '0');
		assertEquals("1100010100", kept.toString());
	}

	static String applied() {
		// Same order as the checkboxes on the screen, one digit per box, so the strings compare
		// position by position.
		boolean[] b = {GameSettings.sendOnEnter, GameSettings.chatColorTheme, GameSettings.effectsEnabled, GameSettings.katushkaEnabled,
				GameSettings.musicEnabled, GameSettings.vibroEnabled, GameSettings.runStringEnabled, GameSettings.backlightEnabled,
				GameSettings.ehoAnimationEnabled, GameSettings.circleAnimationEnabled};
		StringBuilder s = new StringBuilder();
		for (boolean x : b) s.append(x ? '1' : '0');
		return s.toString();
	}
}
