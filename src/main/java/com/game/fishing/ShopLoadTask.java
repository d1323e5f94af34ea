/*
 * First stage of loading the shop. It shows a progress dialog, reads the raw shop resource on a
 * background thread, splits the text on "@" into shop.categories, and then starts
 * ShopPostLoadTask. The categories are always set before the second task runs, because that task
 * is started only from onPostExecute.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.fishing.util.ProgressDialog;

import java.io.InputStream;
import java.io.InputStreamReader;

final class ShopLoadTask
        extends AsyncTask {
    ProgressDialog progressDialog;
    final FishShop shop;

    ShopLoadTask(FishShop shop) {
        super();
        this.shop = shop;
    }

    protected final Object doInBackground(Object... args) {
        return readShopFile();
    }

    protected final void onPostExecute(Object result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // onPostExecute runs on the UI thread, so shop fields are changed here and not in
        // doInBackground.
        this.shop.categories = ((String) result).split("\\@");
        new ShopPostLoadTask(this.shop).execute();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.shop.context, "Ждите..", "Загрузка..");
        super.onPreExecute();
    }

    private String readShopFile() {
        // The resource is decoded as UTF-8 and appended one char at a time.
        InputStream inputStream = shop.context.getResources().openRawResource(R.raw.shop);
        StringBuffer stringBuilder = null;
        try {
            if (inputStream != null) {
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                int i;
                stringBuilder = new StringBuffer();
                while ((i = reader.read()) >= 0) {
                    stringBuilder.append((char) i);
                }
                reader.close();
                inputStream.close();
            } else {
                throw new Exception("File Does Not Exis");
            }
        } catch (Exception exception) {
            System.out.println(exception);
        }
        // Line-break characters become dashes, and each "--" pair is then removed. So a CRLF
        // disappears ("a\r\nb" becomes "a--b" and then "ab"), while a lone "\n" leaves "a-b".
        return stringBuilder.toString().replace('\r', '-').replace('\n', '-').replaceAll("--", "");
    }
}
