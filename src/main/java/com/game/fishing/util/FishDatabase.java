/*
 * Serves the game's fish table from a prebuilt SQLite file that ships as an asset. prepareDatabase
 * reads the file's stored version. If the file is missing, unreadable or at another version, it
 * deletes the file, lets the helper create a new one and copies the asset over it. openDatabase
 * must then set db before updateRecord, getFishInfo or getAllRecords run, while resetRecords opens
 * and closes db itself. The data methods are synchronized on the instance, and the query methods
 * and openDatabase report failures with a toast instead of throwing.
 */
package com.game.fishing.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// This is a helper class to perform read/write operations
// on database
public final class FishDatabase extends SQLiteOpenHelper {
	
	private Context context;
	private SQLiteDatabase db;
	
	/**
	 * The raw open calls and the asset copy use this absolute path directly, while the helper
	 * locates DATABASENAME on its own.
	 */
	private static final String DATABASEPATH = "/data/data/com.game.mrr/databases/mrr.db";
	private static final String DATABASENAME = "mrr.db";
	private static final String DBTABLE = "mrrfish";
	private static final int DATABASEVERSION = 1;
	/**
	 * This is the user version the bundled file must report for isVersionCurrent to accept it.
	 * DATABASEVERSION is only what the helper is built with.
	 */
	private static final int NEWDATABASEVERSION = 5;
	
	public FishDatabase(Context context){
		super(context, DATABASENAME, null, DATABASEVERSION);
		this.context = context;
	}
	
	/**
	 * Creates nothing. Tables and rows arrive only through copyDatabaseFromAssets.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public final synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Opens the file read-only just to read its version. A missing or unopenable file leaves obj
	 * null and counts as not current, so both an absent file and version 4 return false.
	 */
	private static boolean isVersionCurrent() {
		int i = 0;
		SQLiteDatabase obj = null;
		try {
			obj = SQLiteDatabase.openDatabase(DATABASEPATH, null,SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception exc) {
		}
		if (obj != null) {
			i = obj.getVersion();
			obj.close();
		}
		return obj != null && i == NEWDATABASEVERSION;
	}
	
	private void copyDatabaseFromAssets() throws IOException {
		byte[] array;
		int j;
		InputStream from = this.context.getAssets().open(DATABASENAME);
		OutputStream to = new FileOutputStream(DATABASEPATH);
		// The copy moves 512 bytes at a time until read returns 0 or -1.
		array = new byte[512];	
		while (true){
			j = from.read(array);
			if (j <= 0){
				break;
			} else {
				to.write(array, 0, j);
			}
		}
		to.flush();
		from.close();
		to.close();
	}
	
	public final synchronized void prepareDatabase() {
		if (!FishDatabase.isVersionCurrent()) {
			try {
				File obj = new File(DATABASEPATH);
				if (obj.exists()) {
					obj.delete();
				}
			} catch (Exception exc) {
			}
			// The helper creates the file at its own location before the asset bytes are written
			// to DATABASEPATH. The connection is closed at once, so openDatabase is still needed
			// before any query.
			this.db = this.getWritableDatabase();
			this.db.close();
			try {
				// Copy errors are swallowed. The method returns normally, and later queries fail
				// into their toasts.
				this.copyDatabaseFromAssets();
			} catch (Exception exc2) {
			}
		}
	}
	
	/**
	 * Every call for a known fish adds one to fishcount. When weight beats the stored record, it
	 * also stores weight, bait and spot and returns true. Example: record 300 and count 4 with
	 * weight 450 gives record 450, count 5 and true; weight 200 gives count 5 and false. An
	 * unknown name writes nothing and returns false.
	 */
	public final synchronized boolean updateRecord(String fishname, String bait, String spot, int weight) {
		boolean flag = false;
		try {
			// The projection is one comma-joined string, which SQLite reads as two columns.
			Cursor cur = db.query(DBTABLE, new String[]{"fishrecords,fishcount"},"fishname=?", new String[]{fishname}, null, null, null);
			if (cur.getCount() <= 0){
				flag = false;
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			} else {
				cur.moveToFirst();
				ContentValues values = new ContentValues();
				// Values are stored as text and parsed here. A non-numeric value throws, so
				// nothing is updated and the toast appears.
				int currentrecord = Integer.parseInt(cur.getString(cur.getColumnIndex("fishrecords")));
				if (currentrecord < weight){
					values.put("fishrecords",String.valueOf(weight)); //set new record, check if new record is bigger and update record
					values.put("fishbait", bait);
					values.put("fishloc",spot);
					flag = true;
				}	
				currentrecord = Integer.parseInt(cur.getString(cur.getColumnIndex("fishcount")));
				values.put("fishcount",String.valueOf(currentrecord + 1));
				db.update(DBTABLE, values, "fishname=?",new String[]{fishname});	
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			}					
		} catch (Exception exc) {
			Toast toast = Toast.makeText(this.context,"\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0438\u044f \u0431\u0430\u0437\u044b - 2",3000);
			toast.show();
		}
		return flag;
	}
	
	/**
	 * Returns {description, image} from the first row with that name. It returns null when no row
	 * matches or the query fails.
	 */
	public final synchronized String[] getFishInfo(String param) {
		String[] array = new String[2];
		try {
			Cursor cur = db.query(DBTABLE, new String[]{"fishdescription,fishimage"},"fishname=?", new String[]{param}, null, null, null);
			if (cur.getCount() <= 0){
				array = null;
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			} else {
				cur.moveToFirst();
				array[0] = cur.getString(cur.getColumnIndex("fishdescription"));
				array[1] = cur.getString(cur.getColumnIndex("fishimage"));
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			}					
		} catch (Exception exc) {
			Toast toast = Toast.makeText(this.context,"\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0438\u044f \u0431\u0430\u0437\u044b - 1",3000);
			toast.show();
			array = null;
		}
		return array;
	}
	
	/**
	 * Closes the helper's own connection and then the raw db. db is not cleared, so openDatabase
	 * must run again before the next query.
	 */
	public final synchronized void closeDatabase() {
		this.close();
		if (this.db != null) {
			this.db.close();
		}
	}

	/**
	 * Opens the file directly, not through the helper. If this fails, db keeps its previous value.
	 */
	public final synchronized void openDatabase() {
		try {
			this.db = SQLiteDatabase.openDatabase(DATABASEPATH, null,SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception exc) {
			Toast toast = Toast.makeText(this.context,"\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0438\u044f \u0431\u0430\u0437\u044b",3000);
			toast.show();
		}
	}

	@Override
	public final synchronized void close() {
		super.close();
	}
	
	
	/**
	 * Builds one String[5] of {name, record, bait, location, count} for each fish with a nonzero
	 * record, sorted by name. After a query error, whatever rows were already read are still
	 * sorted and returned.
	 */
	public final synchronized List getAllRecords(){
		List list = new ArrayList();
		try {
			// A record of 0 is what resetRecords writes, so fish reset by it are left out.
			Cursor cur = db.query(DBTABLE, new String[]{"fishname,fishrecords,fishbait,fishloc,fishcount"},"fishrecords<>0", null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					String fishname = cur.getString(cur.getColumnIndex("fishname"));
					String fishrecord = cur.getString(cur.getColumnIndex("fishrecords"));
					String fishbait = cur.getString(cur.getColumnIndex("fishbait"));
					String fishloc = cur.getString(cur.getColumnIndex("fishloc"));
					String fishcount = cur.getString(cur.getColumnIndex("fishcount"));
					list.add(new String[]{fishname, fishrecord, fishbait, fishloc, fishcount});
				} while (cur.moveToNext());
			}
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		} catch (Exception ex) {
			Toast toast = Toast.makeText(this.context,"\u041e\u0448\u0438\u0431\u043a\u0430 \u0447\u0442\u0435\u043d\u0438\u044f \u0431\u0430\u0437\u044b",3000);
			toast.show();
		}
		Collections.sort(list, new FishRecordComparator(this));
		return list;
	}

	/**
	 * Puts every row back to record 0, count 0 and empty bait and location. The null where clause
	 * matches all rows. db is closed on return, so other queries need openDatabase first.
	 */
	public final synchronized void resetRecords(){
		this.openDatabase();
		ContentValues values = new ContentValues();
		values.put("fishrecords","0");
		values.put("fishbait", "");
		values.put("fishloc", "");
		values.put("fishcount", "0");
		db.update(DBTABLE, values,null,new String[0]);
		this.closeDatabase();
	}
	
	
}
