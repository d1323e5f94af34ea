/*
 * Keeps one static in-game clock, starting at 06:00 on day index 1 and guarded by the class lock.
 * advanceTime moves it one minute, carrying minutes into hours and hours into the next day, then
 * rebuilds displayText. getDisplayText returns that same mutable array every time.
 */
package com.game.fishing.util;

public final class GameClock {

	private static short minute = 0;
	private static short hour = 6;
	
	/**
	 * Index 0 is a placeholder so that dayIndex 1 to 7 maps straight to an entry.
	 */
	private static String[] shortDayNames = {"","\u041f\u041d","\u0412\u0422","\u0421\u0420","\u0427\u0422","\u041f\u0422","\u0421\u0411","\u0412\u0421"};
	private static String[] dayNames = {"","\u041f\u043e\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u0438\u043a","\u0412\u0442\u043e\u0440\u043d\u0438\u043a","\u0421\u0440\u0435\u0434\u0430",
		"\u0427\u0435\u0442\u0432\u0435\u0440\u0433","\u041f\u044f\u0442\u043d\u0438\u0446\u0430","\u0421\u0443\u0431\u0431\u043e\u0442\u0430","\u0412\u043e\u0441\u043a\u0440\u0435\u0441\u0435\u043d\u044c\u0435"};
	private static short dayIndex = 1;
	private static String[] displayText = new String[2];
	
	public synchronized static int getHour() {
		return hour;
	}

	/**
	 * The setters cast to short without range checks and leave displayText stale until the next
	 * advanceTime.
	 */
	public synchronized static void setHour(int hour) {
		GameClock.hour = (short) hour;
	}

	public synchronized static int getMinute() {
		return minute;
	}

	public synchronized static void setMinute(int minute) {
		GameClock.minute = (short) minute;
	}

	public synchronized static String getDayName() {
		return shortDayNames[dayIndex];
	}

	public synchronized static void setDayIndex(int dayIndex) {
		GameClock.dayIndex = (short) dayIndex;
	}
	
	public synchronized static String[] getDisplayText(){
		return displayText;
	}
	
	public synchronized static void advanceTime(){
		++minute;
		if(minute >= 60){
			minute = 0;
			++hour;
		}
		// Example: at 23:59, one more minute makes minute 60 and hour 24, and this block resets
		// the clock to 00:00 on the next day. Day 7 wraps back to 1.
		if(hour >= 24){
			minute = 0;
			hour = 0;
			++dayIndex;
			if(dayIndex >= 8){
				dayIndex = 1;
			}
		}
		updateDisplayText();
	}
	
	private synchronized static void updateDisplayText(){
		displayText[0] = dayNames[dayIndex];
		// Pads both parts to two digits, so hour 6 and minute 5 give 06:05.
		if(hour < 10){
			displayText[1] = "0"+String.valueOf(hour);
		} else {
			displayText[1] = String.valueOf(hour);
		}
		displayText[1] += ":";
		if(minute < 10){
			displayText[1] += "0" + String.valueOf(minute);
		} else {
			displayText[1] += String.valueOf(minute);
		}
	}
}
