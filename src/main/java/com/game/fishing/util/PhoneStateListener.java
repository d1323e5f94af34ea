/*
 * Ringing and off-hook states are ignored and the number is not used, so the callback fires on
 * every idle report, including the first one when the phone is idle at registration.
 */
package com.game.fishing.util;

import android.telephony.TelephonyManager;

import com.game.fishing.callback.Completable;

/**
 * Tells the callback each time the phone goes back to idle, that is when a call has ended. Android
 * also reports the current state once on registration.
 */
public class PhoneStateListener extends android.telephony.PhoneStateListener {

	private final Completable onCallEnded;

	public PhoneStateListener(Completable onCallEnded) {
		this.onCallEnded = onCallEnded;
	}

	@Override
	public void onCallStateChanged(int state, String number) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			onCallEnded.complete();
		}
	}
}
