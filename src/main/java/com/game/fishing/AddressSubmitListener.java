/*
 * Validates an IP:port typed into five text fields of a dialog. When every field passes, it stores
 * the address and port on the Auth owner, starts authorisation with the submit button and closes
 * the dialog. Any failing field falls through to a single error toast, which leaves the dialog
 * open and the owner's address unchanged.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.fishing.util.ToastHelper;

final class AddressSubmitListener implements View.OnClickListener {
    final Auth owner;
    private final TextView ipOctet1;
    private final TextView ipOctet2;
    private final TextView ipOctet3;
    private final TextView ipOctet4;
    private final TextView portField;
    private final Button submitButton;
    private final Dialog dialog;

    AddressSubmitListener(Auth b, TextView ip1, TextView ip2, TextView ip3, TextView ip4,
                          TextView port, Button b2, Dialog d) {
        owner = b;
        ipOctet1 = ip1;
        ipOctet2 = ip2;
        ipOctet3 = ip3;
        ipOctet4 = ip4;
        portField = port;
        submitButton = b2;
        dialog = d;
    }

    public final void onClick(View bt) {
        //all entries are ints ? in range 0...255 ?
        if (Auth.isInRange(ipOctet1, 255)) {
            if (Auth.isInRange(ipOctet2, 255)) {
                if (Auth.isInRange(ipOctet3, 255)) {
                    if (Auth.isInRange(ipOctet4, 255)) {
                        // The port uses Auth.isInRange with limit 65000 instead of the 255 used
                        // for the octets.
                        if (Auth.isInRange(portField, 65000)) {
                            //ip looks valid, proceed to authorisation
                            owner.ipAddress = String.format("%s.%s.%s.%s",
                                    ipOctet1.getText().toString(),
                                    ipOctet2.getText().toString(),
                                    ipOctet3.getText().toString(),
                                    ipOctet4.getText().toString());

                            // parseInt relies on isInRange having already accepted this text.
                            owner.port = Integer.parseInt(portField.getText().toString());
                            // Authorisation starts before the dialog is dismissed, and the return
                            // skips the error toast.
                            owner.Auth(submitButton);
                            dialog.dismiss();
                            return;
                        }
                    }
                }
            }
        }
        ToastHelper.showToast(owner.context, "Не корректные IP:PORT");

    }
}
