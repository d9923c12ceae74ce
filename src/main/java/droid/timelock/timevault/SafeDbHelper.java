/*
 * Owns the safe.db schema at version 6, with the contents, folders, notes and voicememo tables.
 * onCreate builds the full current schema for a new install, and onUpgrade brings older files
 * forward one step at a time. A schema change therefore needs both an onCreate edit and a new
 * upgrade step.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SafeDbHelper extends SQLiteOpenHelper
{

	public SafeDbHelper(Context context)
	{
		super(context, "safe.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// A new install gets the version-6 schema directly, without going through any upgrade
		// step.
		db.execSQL("create table contents(_id integer primary key autoincrement, type integer not null, path text not null, thumbnail text not null, date integer not null, fileext text default null, name text default null, folder integer default 0, location integer default 0);");
		db.execSQL("create table folders(_id integer primary key autoincrement, name text default null, folder integer default 0);");
		db.execSQL("create table notes(_id integer primary key autoincrement, date integer not null, name text default null, content text default null);");
		db.execSQL("create table voicememo(_id integer primary key autoincrement, date integer not null, name text not null, path text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Steps are cumulative, since each runs when oldVersion is below its number: upgrading
		// from 3 runs the steps for 4, 5 and 6, in that order.
		if (oldVersion < 2)
		{
			db.execSQL("ALTER TABLE contents ADD COLUMN folder integer default 0;");
			db.execSQL("ALTER TABLE contents ADD COLUMN fileext text default null;");
			db.execSQL("ALTER TABLE contents ADD COLUMN name text default null;");
			db.execSQL("create table folders(_id integer primary key autoincrement, name text default null, folder integer default 0);");
		}
		if (oldVersion < 3)
		{
			db.execSQL("create table notes(_id integer primary key autoincrement, date integer not null, name text default null, content text default null);");
		}
		if (oldVersion < 4)
		{
			// Exceptions from this ALTER are caught and discarded, so the later steps still run.
			try
			{
				db.execSQL("ALTER TABLE contents ADD COLUMN where integer default 0;");
			}
			catch (Exception e)
			{
			}
		}
		if (oldVersion < 5)
		{
			try
			{
				db.execSQL("ALTER TABLE contents ADD COLUMN location integer default 0;");
			}
			catch (Exception e)
			{
			}
		}
		if (oldVersion < 6)
		{
			db.execSQL("create table voicememo(_id integer primary key autoincrement, date integer not null, name text not null, path text not null);");
		}
	}
}
