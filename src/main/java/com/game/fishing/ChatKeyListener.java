/*
 * Sends chat text when Enter is released in the baza chat dialog and sendOnEnter is set. It cleans
 * the text the same way ChatSendListener does, then broadcasts either a message to everyone or a
 * private message to the selected user.
 */
package com.game.fishing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;

final class ChatKeyListener implements View.OnKeyListener {
    final baza owner;

    ChatKeyListener(baza b) {
        owner = b;
    }

    public final boolean onKey(View v, int kc, KeyEvent event) {
        // The non-short-circuit & evaluates all three conditions; only an Enter key-up with the
        // setting on is consumed, and every other key returns false and reaches the field
        // normally.
        if (GameSettings.sendOnEnter & (kc == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_UP)) {

            TextView text = ((TextView) owner.chatDialog.findViewById(R.id.chat_textview));
            // An empty field returns false, so the key passes through unhandled.
            if (text.getText().length() == 0) {
                return false;
            }

            String toSend = text.getText().toString();
            // Backslash, line breaks, '#' and '/' become spaces, because '/' separates the fields
            // of the outgoing command; e.g. "a/b#c" becomes "a b c".
            toSend = toSend.replace('\\', ' ');
            toSend = toSend.replace('\n', ' ');
            toSend = toSend.replace('\r', ' ');
            toSend = toSend.replace('#', ' ');
            toSend = toSend.replace('/', ' ');
            toSend = toSend.trim();

            // "всем" selects the sayloc form, and any other name sends sayto; only the private
            // form is echoed into the chat with colour code 2.
            if ("всем".equals(owner.selectedUser)) {
                String message;
                message = "sayloc/" + toSend;
                BroadcastSender.sendMessage(owner.context, message);
                text.setText("");
            } else {
                String message;
                message = "sayto/" + owner.selectedUser + "/" + toSend;
                BroadcastSender.sendMessage(owner.context, message);
                owner.chatAdapter.addWithColor("ЛИЧНОЕ СООБЩЕНИЕ для " + owner.selectedUser + ":" + toSend,
                        2);
                text.setText("");
            }
            return true;
        } else {
            return false;
        }
    }
}
