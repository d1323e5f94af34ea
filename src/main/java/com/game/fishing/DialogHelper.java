/*
 * Keeps two queues of dialog requests and shows each one at a time as a full-height dialog, using
 * a two-button question layout or a one-button information layout. The main queue advances by
 * itself: enqueue shows a request at once if nothing is open, and each button press or cancel
 * calls showNextDialog. The popup queue advances only when showNextPopup is called. Queuing a
 * popup runs onQueued, and finding the popup queue empty runs onEmpty.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.game.fishing.callback.Task;
import com.game.fishing.callback.ValueListener;

import java.util.ArrayList;
import java.util.List;

public final class DialogHelper {
  /**
   * Pending main requests, oldest first; the head is removed when it is shown.
   */
  private List queue;
  List popupQueue;
  /**
   * Main dialog that is open, or null when none is; enqueue checks this to decide whether to show
   * at once.
   */
  private Dialog dialog;
  /**
   * Open popup; package-visible so the popup handlers can dismiss and clear it.
   */
  Dialog popup;
  private ValueListener yesListener;
  ValueListener noListener;
  ValueListener ackListener;
  private ValueListener popupYesListener;
  ValueListener popupNoListener;
  ValueListener popupAckListener;
  private Context context;
  /**
   * Run when the popup queue is found empty, by showNextPopup or by the popup handlers.
   */
  Task onEmpty;
  private Task onQueued;
  
  public DialogHelper(Context context) {
    this.context = context;
    queue = new ArrayList();
    popupQueue = new ArrayList();
  }

  /**
   * Closes any open main dialog, then shows the oldest queued request; on an empty queue no dialog
   * is left open.
   */
  final synchronized void showNextDialog() {
    if(dialog != null)
    {
      dialog.dismiss();
      dialog = null;
    }
    if(queue.size() == 0) return;
    DialogRequest request = ((DialogRequest) queue.remove(0));
    dialog = new Dialog(context, R.style.FullHeightDialog);
    if(request.question)
    {
      dialog.setContentView(R.layout.question);
      TextView header = (TextView) dialog.findViewById(R.id.question_headertext);
      TextView text = (TextView) dialog.findViewById(R.id.question_text_text);
      Button yesButton = (Button) dialog.findViewById(R.id.question_button_1);
      Button noButton = (Button) dialog.findViewById(R.id.question_button_2);
      header.setText(request.title);
      text.setText(request.message);
      // Each button handler keeps the listener that was set when the dialog was built, so a later
      // setListeners call does not change these buttons.
      yesButton.setOnClickListener(new DialogButtonListener(this, yesListener, request.value));
      noButton.setOnClickListener(new DialogButtonListener(this, noListener, request.value));
    } else
    {
      dialog.setContentView(R.layout.inform);
      TextView header = (TextView) dialog.findViewById(R.id.question_headertext2);
      TextView text = (TextView) dialog.findViewById(R.id.question_text_text2);
      Button ackButton = (Button) dialog.findViewById(R.id.question_button_12);
      header.setText(request.title);
      text.setText(request.message);
      ackButton.setOnClickListener(new DialogButtonListener(this, ackListener, request.value));
    }
    // Cancelling counts as "no" for a question and as acknowledgement otherwise.
    dialog.setOnCancelListener(new DialogCancelListener(this, request));
    dialog.show();
  }
  
  /**
   * Works like showNextDialog for the popup queue, but on an empty queue it runs onEmpty instead.
   */
  public final synchronized void showNextPopup() {
    if(popup != null)
    {
      popup.dismiss();
      popup = null;
    }
    if(popupQueue.size() == 0)
    {
      if(onEmpty != null) onEmpty.run();
      return;
    }
    DialogRequest request = ((DialogRequest) popupQueue.remove(0));
    popup = new Dialog(context, R.style.FullHeightDialog);
    if(request.question)
    {
      popup.setContentView(R.layout.question);
      TextView header = (TextView) popup.findViewById(R.id.question_headertext);
      TextView text = (TextView) popup.findViewById(R.id.question_text_text);
      Button yesButton = (Button) popup.findViewById(R.id.question_button_1);
      Button noButton = (Button) popup.findViewById(R.id.question_button_2);
      header.setText(request.title);
      text.setText(request.message);
      // Popup handlers only close this popup and may run onEmpty; the next popup waits for another
      // showNextPopup call.
      yesButton.setOnClickListener(new PopupButtonListener(this, popupYesListener, request.value));
      noButton.setOnClickListener(new PopupButtonListener(this, popupNoListener, request.value));
    } else
    {
      popup.setContentView(R.layout.inform);
      TextView header = (TextView) popup.findViewById(R.id.question_headertext2);
      TextView text = (TextView) popup.findViewById(R.id.question_text_text2);
      Button ackButton = (Button) popup.findViewById(R.id.question_button_12);
      header.setText(request.title);
      text.setText(request.message);
      ackButton.setOnClickListener(new PopupButtonListener(this, popupAckListener, request.value));
    }
    popup.setOnCancelListener(new PopupCancelListener(this, request));
    popup.show();
  }
  
  public final void setListeners(ValueListener yes, ValueListener no, ValueListener ack) {
    yesListener = yes;
    noListener = no;
    ackListener = ack;
  }
  
  /**
   * queued runs after each popup is added; popupsDone becomes onEmpty.
   */
  public final void setPopupListeners(ValueListener yes, ValueListener no, ValueListener ack, Task queued, Task popupsDone) {
    popupYesListener = yes;
    popupNoListener = no;
    popupAckListener = ack;
    onQueued = queued;
    onEmpty = popupsDone;
  }

  /**
   * question selects the two-button layout, and value is handed back to whichever listener fires.
   */
  public final synchronized void enqueue(String value, String title, String message, boolean question, boolean inPopup)
  {
    if(!inPopup)
    {
      queue.add(new DialogRequest(this, value, title, message, question));
      if(dialog == null) showNextDialog();
    } else
    {
      popupQueue.add(new DialogRequest(this, value, title, message, question));
      if(onQueued != null) onQueued.run();
    }
  }
  
  /**
   * Drops pending requests, closes both dialogs and forgets all listeners and tasks; the setters
   * must be called again before new buttons are used.
   */
  public final synchronized void clear() {
    queue.clear();
    popupQueue.clear();
    if(dialog != null)
    {
    dialog.dismiss();
    dialog = null;
    }
    if(popup != null)
    {
    popup.dismiss();
    popup = null;
    }
    yesListener = noListener = ackListener = null;
    popupYesListener = popupNoListener = popupAckListener = null;
    onQueued = onEmpty = null;
  }
  
}
