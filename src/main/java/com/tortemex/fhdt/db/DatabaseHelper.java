/*
 * Defines the app's SQLite schema: audio records, programs, downloaded programs, startup-screen
 * ads, songs, collected music, listen history, favourites and a table of stored URLs.
 * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored version is
 * lower than the one passed to the constructor.
 */
package com.tortemex.fhdt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortemex.fhdt.util.FMApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Already ends with the channelId column, so new installs get the same shape that onUpgrade
	 * gives databases created at version 1.
	 */
	private static final String CREATE_AUDIO_OPERATION_SQL = new StringBuffer()
			.append("create table if not exists audio_operation (")
			.append("_id integer primary key autoincrement, ")
			.append("audioid integer default 0 , ")
			.append("tvid integer default 0 , ")
			.append("operationtype varchar , ")
			.append("audioname varchar , ")
			.append("audioduration varchar , ")
			.append("audiofilename varchar , ")
			.append("audioupdatetime integer , ")
			.append("programname varchar , ")
			.append("downloadstatus varchar default '1' ,")
			.append("lastdownloadfilesize integer default 0 , ")
			.append("playstatus varchar , ")
			.append("totalfilesize integer default 0 , ")
			.append("audioplayurl varchar , ")
			.append("audiodownloadurl varchar , ")
			.append("audiopostimgurl varchar ,")
			.append("audiologoimgurl varchar , ")
			.append("audioinfo varchar , ")
			.append("broadcastday varchar , ")
			.append("lastplayposition integer default 0 , ")
			.append("audioimage blob , ")
			.append("programmeId integer , ")
			.append("listenNum integer , ")
			.append("commentNum integer , ")
			.append("main_channelId integer , ")
			.append("itemid integer , ")
			.append("isvideo integer , ")
			.append("source varchar , ")
			.append("videoPlayUrl varchar , ")
			.append("programlogo varchar , compere varchar , ")
			.append("categoryid integer , ")
			.append("duration integer , ")
			.append("collectnum integer , ")
			.append("commentUrl varchar , ")
			.append("audioorder integer default 0 , ")
			.append(" channelId INTEGER DEFAULT 0 ")
			.append(")").toString();
	/**
	 * 节目
	 */
	private static final String CREATE_PROGRAM_SQL = new StringBuilder()
	.append("create table if not exists table_program (")
	.append("_id integer primary key autoincrement, ")
	.append("programid integer default 0 , ")
	.append("channelid integer default 0 , ")
	.append("categoryid integer default 0 , ")
	.append("programname varchar , ")
	.append("channelname varchar , ")
	.append("thumbimg varchar , ")
	.append("compere varchar , ")
	.append("favnum integer default 0 , ")
	.append("readnum integer default 0 , ")
	.append("totalnum integer default 0 , ")
	.append("newesttitle varchar , ")
	.append("newesttime long default 0 , ")
	.append("programorder integer default 0, ")
	.append("rtime long, ")
	.append("readnum2 integer default 0, ")
	.append("readnum3 integer default 0 ")
	.append(")").toString();
	/**
	 * 下载节目表
	 */
	private static final String CREATE_DOWNLOAD_PROGRAM_SQL = new StringBuilder()
	.append("create table if not exists table_download_program (")
	.append("_id integer primary key autoincrement, ")
	.append("programid integer default 0 , ")
	.append("programname varchar , ")
	.append("programorder integer default 0 , ")
	.append("rtime long, ")
	.append("mainread integer default 0, ")
	.append("personalread integer default 0, ")
	.append("programread integer default 0 ")
	.append(")").toString();
	public DatabaseHelper() {
		// Opens the named database file with the application context from FMApplication, the
		// default cursor factory and schema version 2; raising this number is what makes onUpgrade
		// run on existing installs.
		super(FMApplication.getAppContext(), "phoenixfmlite.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses "if not exists", so tables that already exist are skipped instead
		// of making onCreate fail.
		db.execSQL(CREATE_AUDIO_OPERATION_SQL);
		// 启动页广告表
		db.execSQL("create table if not exists startui_advertisment "
				+ "( _id integer primary key autoincrement, systemdbadid integer, adsrcurl varchar, adfilename varchar, "
				+ "saveposition varchar, adshowarea varchar, adshowtype integer, overshowdate integer, "
				+ "createdate integer , countAdUrl integer )");
		db.execSQL("create table if not exists tab_song(_id integer primary key autoincrement,songid varchar,songname varchar,albumname varchar,streamurl varchar,singername varchar,liststatus varchar,operationType varchar,lastPlayPosition integer,albumimg varchar)");
		db.execSQL("create table if not exists tab_music_collect(_id integer primary key autoincrement,songid varchar,albumid integer,userid integer,createTime integer,type integer)");
		// listen_history and all_fav have the same columns: a numeric type, an audio id stored as
		// text and an rtime integer.
		db.execSQL("create table if not exists listen_history(_id integer primary key autoincrement,type integer,audioid varchar,rtime integer)");
		db.execSQL("create table if not exists all_fav(_id integer primary key autoincrement,type integer,audioid varchar,rtime integer)");
		db.execSQL(CREATE_PROGRAM_SQL);
		db.execSQL(CREATE_DOWNLOAD_PROGRAM_SQL);
		// Holds one text column of full URLs per row.
		db.execSQL(" create table if not exists table_ifeng_stat(_id integer primary key autoincrement,fullurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact step from 1 to 2 is handled; any other version pair leaves the schema as
		// it is.
		if(oldVersion == 1 && newVersion == 2){
			// ADD COLUMN keeps existing rows and gives each of them 0 in the new column, matching
			// the default used for new installs.
			db.execSQL("ALTER TABLE audio_operation ADD COLUMN  channelId INTEGER DEFAULT 0 ");
		}
	}

}
