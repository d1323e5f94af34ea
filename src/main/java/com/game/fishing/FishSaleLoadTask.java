/*
 * Shows a "please wait" progress dialog on the sale screen and does no background work. It then
 * dismisses the dialog and refreshes the sale list on the UI thread.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.fishing.util.ProgressDialog;

final class FishSaleLoadTask
        extends AsyncTask {
    ProgressDialog progressDialog;
    final FishSale sale;

    FishSaleLoadTask(FishSale sale) {
        this.sale = sale;
    }

    protected final Object doInBackground(Object... params) {
        return null;
    }

    protected final void onPostExecute(Object result) {
        // onPreExecute sets this field before onPostExecute runs, so the check only matters if
        // ProgressDialog.show returned null.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        FishSale.refreshList(this.sale);
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.sale.context, "Ждите..", "Загрузка..");
        super.onPreExecute();
    }


}
