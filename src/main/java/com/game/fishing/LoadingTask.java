/*
 * Shows a waiting dialog, does no background work, then lists the shop's items and closes the
 * dialog.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.fishing.util.ProgressDialog;

/**
 * Класс, представляющий действие ожидания очереди
 *
 */
public final class LoadingTask extends AsyncTask<Object, Object, String> {

	final RealShop shop;
	ProgressDialog progressDialog;
	
	public LoadingTask(RealShop shop)
	{
		this.shop = shop;
	}
	
	@Override
	protected final String doInBackground(Object... params) {
		// Returns null at once, so onPostExecute runs right after onPreExecute with a null result.
		return null;
	}
	
    @Override
    protected final void onPostExecute(String result){
    		RealShop.showItemList(shop);
    		if(progressDialog != null) progressDialog.dismiss();
            super.onPostExecute(result);
    }
    
	
    @Override
    protected final void onPreExecute() {
    	progressDialog = ProgressDialog.show(shop.context, "Ждите", "Ваша очередь на подходе..");
    }
}
