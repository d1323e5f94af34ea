/*
 * Sends the chat text when the send button is clicked, doing the same as ChatEnterKeyListener. It
 * reads the chat field of Location.chatDialog and turns separator characters into spaces. It then
 * sends either a location-wide sayloc or a private sayto to the chosen player.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

import com.game.fishing.util.BroadcastSender;

final class ChatSendClickListener implements View.OnClickListener {

    final Location location;

    ChatSendClickListener(Location loc) {
        location = loc;
    }

    @Override
    public final void onClick(View view) {
        TextView field = location.chatDialog.findViewById(R.id.chat_textview);
        // An empty field sends nothing and is left as it is.
        if (field.getText().length() == 0)
            return;
        String text = field.getText().toString().replace('\\', ' ')
                .replace('\n', ' ').replace('\r', ' ').replace('#', ' ')
                .replace('/', ' ').trim();
        if ("всем".equals(location.chatChannel)) {
            BroadcastSender.sendMessage(location.context, "sayloc/" + text);
            field.setText("");
        } else {
            BroadcastSender.sendMessage(location.context,
                    "sayto/" + location.chatChannel + "/" + text);
            // Only private messages are echoed into the local message list, with color code 2 and
            // the target's name.
            location.messageAdapter.addWithColor(
                    "ЛИЧНОЕ СООБЩЕНИЕ для " + location.chatChannel + ":" + text, 2);
            field.setText("");
        }
    }
}
