/*
 * Loads the map point list from the raw mappoint resource off the UI thread and hands it to
 * Map.addMapPoints. onPreExecute shows a progress dialog and doInBackground reads the text.
 * onPostExecute then splits the text on commas, gives the list to the map and dismisses the
 * dialog.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.fishing.util.ProgressDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

final class MapPointsLoader extends AsyncTask {

  final Map map;
  ProgressDialog progressDialog;

  MapPointsLoader(Map map1) {
    map = map1;
    progressDialog = null;
  }

  /**
   * Reads the resource one char at a time as UTF-8 into a buffer. A lone "\n" becomes a single "-"
   * that stays in the text, so only CRLF pairs disappear.
   */
  private String readPoints() {
    InputStream inputstream = map.activity.getResources().openRawResource(R.raw.mappoint);
    StringBuffer stringbuffer = null;
    try {
        if(inputstream == null)
            throw new Exception("File Does Not Exis");
        InputStreamReader inputstreamreader = new InputStreamReader(inputstream, "UTF-8");
        stringbuffer = new StringBuffer();
        while(true) {
            int c = inputstreamreader.read();
            if(c < 0) {
                inputstreamreader.close();
                inputstream.close();
                break;
            }
            stringbuffer.append((char)c);
        }
    }
    catch(Exception ex) {
        System.out.println(ex);
    }
    // CRLF line breaks become "--" and are dropped before the list is split on commas
    return stringbuffer.toString().replace('\r', '-').replace('\n', '-').replaceAll("--", "");
  }

  @Override
  protected final Object doInBackground(Object aobj[]) {
    return readPoints();
  }

  @Override
  protected final void onPostExecute(Object obj) {
    String s = (String)obj;
    // Java's split drops trailing empty strings, so "a,b," yields [a, b]. Arrays.asList returns a
    // fixed-size list.
    map.addMapPoints(Arrays.asList(s.split("\\,")));
    if(progressDialog != null)
        progressDialog.dismiss();
    super.onPostExecute(s);
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = ProgressDialog.show(map.activity, "Ждите", "Загрузка..");
    super.onPreExecute();
  }
}
