/*
 * A non-cancelable dialog built from the dialog_pattern layout, showing a progress bar, a title
 * and a text. The constructor is private, so show() is the only way to get one, and it returns the
 * dialog already shown so the caller can dismiss it.
 */
package com.game.fishing.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.fishing.R;

public final class ProgressDialog extends Dialog{

	ProgressBar progressBar;
	TextView titleView;
	TextView textView;
	
	 private ProgressDialog(Context context) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.dialog_pattern);
		progressBar = (ProgressBar) findViewById(R.id.xprogressdialog_progress);
		titleView = (TextView) findViewById(R.id.xprogress_title);
		textView = (TextView) findViewById(R.id.xprogressdialog_text);
	 }
	 
	 public static ProgressDialog show(Context context, String title, String text){
		 ProgressDialog dialog = new ProgressDialog(context);
		 dialog.titleView.setText(title);
		 dialog.textView.setText(text);
		 dialog.setCancelable(false);
		 dialog.show();
		 return dialog;
	 }
}
