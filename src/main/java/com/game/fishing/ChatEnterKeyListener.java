/*
 * Sends the chat field's text when Enter is released, but only if the send-on-Enter setting is on.
 * The text is sanitized and routed by Location.chatChannel. The "всем" entry goes out as sayloc,
 * and any other value goes out as a private sayto to that player, which is also echoed locally.
 * The send logic is the same as in ChatSendClickListener.
 */
package com.game.fishing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;

final class ChatEnterKeyListener implements View.OnKeyListener {

    final Location location;

    ChatEnterKeyListener(Location loc) {
        location = loc;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false for other keys, for key-down events or when the setting is off lets the
        // field handle the key normally; because only ACTION_UP sends, one press sends once.
        if (!GameSettings.sendOnEnter || keyCode != KeyEvent.KEYCODE_ENTER
                || event.getAction() != KeyEvent.ACTION_UP)
            return false;
        TextView field = location.chatDialog.findViewById(R.id.chat_textview);
        if (field.getText().length() == 0)
            return false;
        // Slash is the field separator in the sent command, so it and the other listed characters
        // become spaces before trimming; for example, "hi/there\n" becomes "hi there".
        String text = field.getText().toString().replace('\\', ' ')
                .replace('\n', ' ').replace('\r', ' ').replace('#', ' ')
                .replace('/', ' ').trim();
        if ("всем".equals(location.chatChannel)) {
            BroadcastSender.sendMessage(location.context, "sayloc/" + text);
            field.setText("");
        } else {
            BroadcastSender.sendMessage(location.context,
                    "sayto/" + location.chatChannel + "/" + text);
            location.messageAdapter.addWithColor(
                    "ЛИЧНОЕ СООБЩЕНИЕ для " + location.chatChannel + ":" + text, 2);
            field.setText("");
        }
        return true;
    }
}
