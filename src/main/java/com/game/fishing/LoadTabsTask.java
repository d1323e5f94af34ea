/*
 * Builds the four bag tabs of BagMain as an AsyncTask. onPreExecute shows a wait dialog,
 * doInBackground creates tab specs "1" to "4", each opening its Bagpocket activity, and
 * onPostExecute adds them to the TabHost. The tabSpecs list is the only state handed from the
 * background phase to the UI phase.
 */
package com.game.fishing;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TabHost;

import com.game.fishing.util.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

final class LoadTabsTask extends AsyncTask {
    /**
     * Set in onPreExecute and dismissed once the tabs have been added.
     */
    ProgressDialog progressDialog;
    final BagMain owner;
    /**
     * Raw list filled by doInBackground and cast back to TabSpec when it is drained.
     */
    List tabSpecs = new ArrayList();

    LoadTabsTask(BagMain b) {
        owner = b;
    }

    protected final Object doInBackground(Object... params) {
        //Build the four bag tabs
        TabHost.TabSpec tab1 = owner.tabHost.newTabSpec("1")
                .setIndicator(BagMain.createTabView(owner.context, R.drawable.tabimage1))
                .setContent(new Intent().setClass(owner.context, Bagpocket_1.class));

        // Specs are only collected here; attaching them to the TabHost waits for onPostExecute,
        // which runs on the UI thread.
        tabSpecs.add(tab1);

        TabHost.TabSpec tab2 = owner.tabHost.newTabSpec("2")
                .setIndicator(BagMain.createTabView(owner.context, R.drawable.tabimage2))
                .setContent(new Intent().setClass(owner.context, Bagpocket_2.class));

        tabSpecs.add(tab2);

        TabHost.TabSpec tab3 = owner.tabHost.newTabSpec("3")
                .setIndicator(BagMain.createTabView(owner.context, R.drawable.tabimage3))
                .setContent(new Intent().setClass(owner.context, Bagpocket_3.class));

        tabSpecs.add(tab3);
        TabHost.TabSpec tab4 = owner.tabHost.newTabSpec("4")
                .setIndicator(BagMain.createTabView(owner.context, R.drawable.tabimage4))
                .setContent(new Intent().setClass(owner.context, Bagpocket_4.class));

        tabSpecs.add(tab4);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // Tabs are added in insertion order, so "1" comes first and "4" comes last.
        for (TabHost.TabSpec curTab : (List<TabHost.TabSpec>) tabSpecs) {
            owner.tabHost.addTab(curTab);
        }

        // The null check covers a dialog that was never created; the list is cleared once all tabs
        // are attached.
        if (progressDialog != null) progressDialog.dismiss();
        tabSpecs.clear();
        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(owner.context, "Ждите", "Загрузка..");
        super.onPreExecute();
    }
}
