/*
 * Preference screen built from R.xml.setting that also listens for server broadcasts while it is
 * open. An inventory update ("jupdate/...") that arrives here is parsed into Inventory. When the
 * screen is destroyed, it calls GameSettings.loadSettings before releasing its receivers.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.game.fishing.util.BroadcastSender;

import java.util.Timer;

public class SettingsActiviti extends PreferenceActivity {
    public Context context;
    BroadcastReceiver updateReceiver = new SettingsMessageReceiver(this);
    BroadcastReceiver infoReceiver = new SettingsReceiver(this);
    Timer timer = new Timer(true);

    public final void goToAuth() {
        Intent intent = new Intent(this, Auth.class);
        // CLEAR_TOP closes any activities above an existing Auth instance, and finish then removes
        // this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void handleServerMessage(final String message) {

        String[] parts = message.split("\\/");
        // The action is the text before the first slash, for example "jupdate" in "jupdate/...".
        final String action = parts[0];
        if (action.equals("jupdate")) {

            // substring(8) skips the eight characters of "jupdate/", so only the payload is
            // parsed.
            Inventory.parse(message.substring(8));
            // If Inventory holds no raw data after parsing, the user is told the update failed.
            if (Inventory.getRawData().length() <= 0) {
                BroadcastSender.sendInfo(this, "Ошибка обновления");

            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        this.context = this;


        BroadcastSender.register(this, updateReceiver, new IntentFilter(BroadcastSender.updateAction));
        BroadcastSender.register(this, infoReceiver, new IntentFilter(BroadcastSender.infoAction));


        // Makes the hardware volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }


    @Override
    protected void onDestroy() {
        // GameSettings is reloaded from this activity before the receivers are unregistered and
        // super.onDestroy runs.
        GameSettings.loadSettings(this);

        try {
            // unregisterReceiver throws if the receiver is not registered. That exception is
            // ignored so the shutdown continues.
            unregisterReceiver(updateReceiver);
        } catch (Exception ex) {
        }

        try {
            unregisterReceiver(infoReceiver);
        } catch (Exception ex) {
        }


        super.onDestroy();
    }

    @Override
    protected void onResume() {
        this.context = this;
        super.onResume();
    }


}
