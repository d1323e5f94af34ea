/*
 * Second loading stage, started by ShopLoadTask. It shows its own progress dialog and does no
 * background work. Then, on the UI thread, it rebuilds the shop list and item details from the
 * categories already loaded and dismisses the dialog.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.fishing.util.ProgressDialog;

final class ShopPostLoadTask
        extends AsyncTask {
    ProgressDialog progressDialog;
    final FishShop shop;

    ShopPostLoadTask(FishShop shop) {
        super();
        this.shop = shop;
    }

    protected final Object doInBackground(Object... args) {
        return null;
    }

    protected final void onPostExecute(Object result) {
        // The list is refreshed before the item details are shown, and both happen before the
        // dialog is dismissed.
        FishShop.refreshList(this.shop);
        FishShop.showItemDetails(this.shop);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.shop.context, "Ждите..", "Загрузка..");
        super.onPreExecute();
    }


}
