/*
 * Keeps one shared SQLite database handle behind a lazily created instance and counts how many
 * times it has been opened. OpenDB opens the database only on the first call and later calls just
 * raise the count. CloseDB lowers the count and closes the handle when it reaches zero, so each
 * successful OpenDB needs exactly one matching CloseDB. The insert, update, replace and delete
 * helpers catch exceptions, log them and return -1. They also return -1 when no database is open.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBOperationBase {
	public static final String TAG = "QQBrowserExtension.DBOperationBase";

    /**
     * Created on first getInstance call; the check-then-create has no locking.
     */
    public static DBOperationBase gDBOperationBase = null;
    private SQLiteDatabase mDb = null;
    /**
     * Number of successful OpenDB calls not yet matched by CloseDB; it is shared by every instance
     * because it is static.
     */
    private static int mCounter = 0;

    public static DBOperationBase getInstance()
    {
		if (gDBOperationBase == null) {
			gDBOperationBase = new DBOperationBase();
		}

        return gDBOperationBase;
    }

    public void CloseDB(String dbPath) {
    	// dbPath is not used here. With two OpenDB calls and one CloseDB the count goes from 2 to
    	// 1 and the handle stays open.
    	--mCounter;
    	if (mDb != null && mCounter == 0) {
	    	mDb.close();
	    	mDb = null;
    	}
    }

    public boolean OpenDB(String dbPath) {
    	// An open handle is reused whatever path is passed, so a second path never opens a second
    	// database.
    	if (mDb != null)
    	{
    		++mCounter;
    		return true;
    	}

    	try {
    		// openOrCreateDatabase creates the file if it is missing. If it throws, the count is
    		// left unchanged and false is returned.
    		mDb = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    	}
    	catch (Exception e) {
    		Log.e(TAG, "OpenDB  Error :" + e.getMessage());
    		return false;
    	}
    	++mCounter;
    	return true;
    }


    public int delete(String table, String whereClause, String[] whereArgs) {
    	int nRet = -1;
    	if (mDb != null) {
	    	try {
	    		nRet = mDb.delete(table, whereClause, whereArgs);
	    	}
	    	catch (Exception e) {
	    		Log.e(TAG, "delete  Error :" + e.getMessage());
	    	}
    	}
    	return nRet;
    }

    public void drop(String table)    {
        if(mDb == null || table == null || table.length() <= 0)
            return;

        // The table name is concatenated into the statement, not bound. Errors such as a missing
        // table are logged and swallowed.
        String strSql = "DROP TABLE " + table;
    	try {
    		mDb.execSQL(strSql);
    	}
    	catch (Exception e) {
    		Log.e(TAG, "drop table Error :" + e.getMessage());
    	}
    }

    public boolean execSQL(String szsql)    {
        if(mDb == null || szsql == null || szsql.length() <= 0)
            return true;

    	try {
    		mDb.execSQL(szsql);
    	}
    	catch (Exception e) {
    		Log.e(TAG, "execSQL  Error :" + e.getMessage());
    		return false;
    	}
        return true;
    }

    public boolean existTable(String strTableName)    {
        boolean bFound = false;

        Cursor c = null;
        StringBuilder sql = new StringBuilder();
        // sqlite_master lists schema objects. Any matching row means a table with that exact name
        // exists, and the name is bound as a parameter.
        sql.append("select 1 from sqlite_master where type='table' and name=?;");
        try {
            // String.valueOf turns a null name into the text "null".
            c = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(strTableName) });
            if (c.moveToNext()) {
                bFound = true;
            }
            else {
                bFound = false;
            }
        }
        finally {
            if (c != null) {
                // The cursor is closed in finally, so it is released even when rawQuery or
                // moveToNext throws.
                c.close();
            }
        }
        return bFound;
    }

    public long insert(String table, String nullColumnHack, ContentValues values)   {
    	long nRet = -1;
    	if (mDb != null) {
	    	try {
	    		nRet = mDb.insert(table, nullColumnHack, values);
	    	}
	    	catch (Exception e) {
	    		Log.e(TAG, "insert  Error :" + e.getMessage());
	    	}
    	}
    	return nRet;
    }


    /*pickup one or more rows*/
    public Cursor query(String table, String[] columns, String selection,
    		 String[] selectionArgs, String groupBy, String having,
    		 String orderBy)    {
    	Cursor c = null;
    	if (mDb != null) {
    		// Unlike the write helpers, query and rawQuery let exceptions propagate. They return
    		// null when no database is open, and the caller must close any cursor returned.
    		c = mDb.query(table, columns, selection, selectionArgs, groupBy,
    				                   having, orderBy);
    	}
    	return c;
    }

    public Cursor rawQuery(String querySQL, String[] selectionArgs)    {
        if(mDb == null || querySQL == null || querySQL.length() <= 0)
            return null;

        Cursor c = null;
    	c = mDb.rawQuery(querySQL, selectionArgs);
    	return c;
    }

    public long replace(String table, String nullColumnHack, ContentValues values)   {
    	long nRet = -1;
    	if (mDb != null) {
	    	try {
	    		// replace inserts the row or, on a constraint conflict, deletes the old row and
	    		// inserts the new one. It returns the new row id or -1.
	    		nRet = mDb.replace(table, nullColumnHack, values);
	    	}
	    	catch (Exception e) {
	    		Log.e(TAG, "replace  Error :" + e.getMessage());
	    	}
    	}
    	return nRet;
    }

    public int update (String table, ContentValues values, String whereClause,
			     String[] whereArgs)    {
    	int nRet = -1;
    	if (mDb != null){
	    	try {
	    		nRet = mDb.update(table, values, whereClause, whereArgs);
	    	}
	    	catch (Exception e) {
	    		Log.e(TAG, "update  Error :" + e.getMessage());
	    	}
    	}
    	return nRet;
    }
}
