/*
 * Click handler that opens a new CreateAccountDialog using the context held by its Auth object.
 */
package com.game.fishing;

import android.view.View;

import com.game.mrr.account.CreateAccountDialog;

final class ShowDialogClickListener implements View.OnClickListener {

    final Auth auth;

    ShowDialogClickListener(Auth a) {
        auth = a;
    }

    @Override
    public final void onClick(View view) {
        new CreateAccountDialog(auth.context).show();
    }
}
