/*
 * Builds the full-screen account creation dialog from its layout and looks up the login and email
 * fields and both buttons. It then wires the buttons to CreateClickListener and
 * CancelClickListener, each holding this dialog.
 */
package com.game.mrr.account;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.game.fishing.R;

public final class CreateAccountDialog extends Dialog {

	/**
	 * These fields are package-private so that CreateClickListener can read the typed text and
	 * show toasts with this context.
	 */
	Context context;
	TextView loginField;
	TextView emailField;
	private Button createButton;
	private Button cancelButton;

	public CreateAccountDialog(Context ctx) {

		super(ctx, R.style.FullDialog);
		this.setContentView(R.layout.createaccountdialog);
		context = ctx;

		loginField = (TextView) findViewById(R.id.accountlogin);
		emailField = (TextView) findViewById(R.id.accountemail);
		createButton = (Button) findViewById(R.id.accountcreate);
		cancelButton = (Button) findViewById(R.id.accountcancel);

		createButton.setOnClickListener(new CreateClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
