/*
 * Closes the owning CreateAccountDialog when cancel is clicked, so nothing entered is submitted.
 */
package com.game.mrr.account;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final CreateAccountDialog dialog;

	CancelClickListener(CreateAccountDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();
	}
}
