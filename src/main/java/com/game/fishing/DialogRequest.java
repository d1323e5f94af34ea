/*
 * Queued dialog entry: the title and message to display, the value passed back to listeners, and
 * whether it asks yes/no or only informs.
 */
package com.game.fishing;

final class DialogRequest {
  public String title;
  public String message;
  public String value;
  public boolean question;
  final DialogHelper owner;
  
  public DialogRequest(DialogHelper o, String value, String title, String message, boolean question)
  {
    owner = o;
    this.value = value;
    this.title = title;
    this.message = message;
    this.question = question;
  }
}
