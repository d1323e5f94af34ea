/*
 * Checks that login and email are both filled, sends them to AccountService, and reports the reply
 * or a connection error in long toasts.
 */
package com.game.mrr.account;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

final class CreateClickListener implements View.OnClickListener {

	final CreateAccountDialog dialog;

	CreateClickListener(CreateAccountDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		if (dialog.loginField.getText().length() != 0 && dialog.emailField.getText().length() != 0) {
			try {
				// The login is Base64-encoded and trimmed because Base64.DEFAULT ends its output
				// with a newline; the email is sent as typed.
				AuthResult authResult = AccountService.createAccount(Base64.encodeToString(
				dialog.loginField.getText().toString().getBytes(), Base64.DEFAULT).trim(),
				dialog.emailField.getText().toString());

				// On failure the first reply message is shown and the dialog stays open; on
				// success that message is shown and the dialog closes.
				if (!authResult.success) {
					Toast.makeText(dialog.context, authResult.success ? "Операция выполнена"
					: authResult.messages[0], 1).show();
				} else {
					Toast.makeText(dialog.context, authResult.messages[0], 1).show();
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(dialog.context, "Ошибка подключения", 1).show();
			}
		} else {
			Toast.makeText(dialog.context, "Заполните все поля.", 1).show();
		}
	}
}
