/*
 * Send-button counterpart of ChatKeyListener. It reads the chat field of the baza dialog, replaces
 * characters that would split the slash-separated command, and broadcasts the result as a sayloc
 * or sayto message.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;

final class ChatSendListener implements View.OnClickListener {
    final baza owner;

    ChatSendListener(baza b) {
        owner = b;
    }

    public final void onClick(View v) {
        TextView text = ((TextView) owner.chatDialog.findViewById(R.id.chat_textview));
        // Length is tested before cleaning, so text made only of spaces or replaced characters is
        // still sent, as an empty message after trim.
        if (text.getText().length() == 0) {
            return;
        }

        String toSend = text.getText().toString();
        toSend = toSend.replace('\\', ' ');
        toSend = toSend.replace('\n', ' ');
        toSend = toSend.replace('\r', ' ');
        toSend = toSend.replace('#', ' ');
        toSend = toSend.replace('/', ' ');
        toSend = toSend.trim();


        // Only private messages are echoed into chatAdapter, with colour 2, and the field is
        // cleared in both branches.
        if ("всем".equals(owner.selectedUser)) {
            String message;
            message = "sayloc/" + toSend;
            BroadcastSender.sendMessage(owner.context, message);
            text.setText("");
        } else {
            String message;
            message = "sayto/" + owner.selectedUser + "/" + toSend;
            BroadcastSender.sendMessage(owner.context, message);
            owner.chatAdapter.addWithColor("ЛИЧНОЕ СООБЩЕНИЕ для " + owner.selectedUser + ":" + toSend, 2);
            text.setText("");
        }
    }
}
