/*
 * Replaces ContextImpl's registerReceiver so that a receiver instance already registered for the
 * same first action is not added a second time. Both overloads check the application's registered
 * receivers and return null without registering when they find such a duplicate.
 */
package com.game.fishing;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device keeps one registration of a receiver for an equal filter (a second one is ignored);
 * Robolectric would deliver each broadcast twice.
 */
@Implements(className = "android.app.ContextImpl")
public class ReceiverShadow extends ShadowContextImpl {
	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter);
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter, flags);
	}

	private static boolean registered(BroadcastReceiver receiver, IntentFilter filter) {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// A duplicate is the same receiver instance, compared by identity, with an equal first
			// action; any further actions of the filter are not compared.
			if (w.broadcastReceiver == receiver && w.intentFilter.getAction(0).equals(filter.getAction(0))) return true;
		}
		return false;
	}
}
