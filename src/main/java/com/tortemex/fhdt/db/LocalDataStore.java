/*
 * Stores the app's local audio state in one SQLite database, reached through a lazily built
 * singleton. The state covers audio records keyed by audio id and operation type (such as
 * "downloaded", "played", "collected"), songs and collected songs, listen history, favorites,
 * subscribed programs, per-program download order and read flags, and recorded statistic URLs.
 * Entities become ContentValues through the to*Values helpers and are rebuilt from cursors by
 * column position. Listen history and favorites store only a type and an id, and readers resolve
 * each id against the "played" or "collected" records. Most writes hold the instance monitor,
 * batch methods wrap their statements in one transaction, and most exceptions are printed and
 * turned into false, 0, null or an empty or partial list.
 */
package com.tortemex.fhdt.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicCollect;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so every caller goes through getInstance and shares the single
 * database handle held below.
 */
public class LocalDataStore {
    /**
     * Sort keywords appended to ORDER BY text by the queries below; for example " _id " +
     * ORDER_DESC gives " _id desc". They are public and not final, so reassigning one would change
     * every ordering built from it.
     */
    public static String ORDER_ASC = "asc";
    public static String ORDER_DESC = "desc";
    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static LocalDataStore instance = null;
    private DatabaseHelper dbHelper = new DatabaseHelper();
    /**
     * The one connection every method uses. It stays null if opening fails in the constructor,
     * because that exception is only printed.
     */
    private SQLiteDatabase database;
    public static LocalDataStore getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each building a store.
        if (instance == null) {
            synchronized(LocalDataStore.class) {
                if (instance == null) {
                    instance = new LocalDataStore();
                }
            }
        }
        return instance;
    }

    private LocalDataStore() {
        try {
            // Opened once here and never closed by this class, so all later calls share this
            // handle.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * insert item in audio_operation table
     */
    public void insertAudioItem(AudioItem audioItem) {
        // A null item is ignored. The values are built outside the lock and only the insert holds
        // the monitor. A failed insert is printed and the method returns normally.
        if (audioItem != null) {
            ContentValues values = toAudioValues(audioItem);
            synchronized (this) {
                try {
                    database.insert("audio_operation", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * insert items in audio_operation table
     */
    public void insertAudioItems(List<AudioItem> audioItems) {
        // All inserts run in one transaction, so the batch commits once. Each insert's own
        // exception is caught inside the loop, so one bad row neither stops the rest nor prevents
        // setTransactionSuccessful. A null element makes toAudioValues throw, and that is caught
        // below without marking the transaction successful, so the earlier inserts are rolled
        // back.
        database.beginTransaction();
        try {
            for (AudioItem audioItem: audioItems) {
                ContentValues values = toAudioValues(audioItem);
                synchronized (this) {
                    try {
                        database.insert("audio_operation", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps the 36 AudioItem fields to audio_operation columns and leaves out _id, so inserts get a
     * new key and updates keep the row's key. cursorToAudioItem reads the same fields back at
     * positions 1 to 36, so a field added here needs a matching read there. The video flag is
     * stored as 1 or 0.
     */
    private ContentValues toAudioValues(AudioItem audioItem) {
        ContentValues values = new ContentValues();
        values.put("audioid", audioItem.getAudioId());
        values.put("tvid", audioItem.getTvId());
        values.put("operationtype", audioItem.getOperationType());
        values.put("audioname", audioItem.getAudioName());
        values.put("audioduration", audioItem.getAudioDuration());
        values.put("audiofilename", audioItem.getAudioFileName());
        values.put("audioupdatetime", audioItem.getAudioUpdateTime());
        values.put("programname", audioItem.getProgramName());
        values.put("downloadstatus", audioItem.getDownLoadStatus());
        values.put("lastdownloadfilesize", audioItem.getLastDownloadFileSize());
        values.put("playstatus", audioItem.getPlayStatus());
        values.put("totalfilesize", audioItem.getTotalFileSize());
        values.put("audioplayurl", audioItem.getAudioPlayUrl());
        values.put("audiodownloadurl", audioItem.getAudioDownloadUrl());
        values.put("audiopostimgurl", audioItem.getBigImgPath());
        values.put("audiologoimgurl", audioItem.getSmallImgPath());
        values.put("audioinfo", audioItem.getAudioInfo());
        values.put("broadcastday", audioItem.getBroadcastDay());
        values.put("lastplayposition", audioItem.getLastPlayPosition());
        values.put("audioimage", audioItem.getAudioImage());
        values.put("programmeId", audioItem.getProgramid());
        values.put("listenNum", audioItem.getListenNum());
        values.put("commentNum", audioItem.getCommentNum());
        values.put("main_channelId", audioItem.getMain_channelId());
        values.put("itemid", audioItem.getItemid());
        values.put("isvideo", audioItem.isIsvideo() ? 1 : 0);
        values.put("source", audioItem.getSource());
        values.put("videoPlayUrl", audioItem.getVideoPlayUrl());
        values.put("programlogo", audioItem.getProgramlogo());
        values.put("compere", audioItem.getCompere());
        values.put("categoryid", audioItem.getCategoryid());
        values.put("duration", audioItem.getDuration());
        values.put("collectnum", audioItem.getCollectnum());
        values.put("commentUrl", audioItem.getCommentUrl());
        values.put("audioorder", audioItem.getAudioOrder());
        values.put("channelId", audioItem.getChannelId());
        return values;
    }

    /**
     * update item in audio_operation table by id
     */
    public void updateAudioItemById(AudioItem audioItem) {
        // Matches only the row whose _id equals getId(). Every other column, including audioid and
        // operationtype, is overwritten with the item's values.
        if (audioItem != null) {
            ContentValues values = toAudioValues(audioItem);
            synchronized (this) {
                try {
                    database.update("audio_operation", values, " _id = ? ",
                            new String[] {String.valueOf(audioItem.getId())});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * update item in audio_operation table by audioId and operationType
     */
    public void updateAudioItemByType(AudioItem audioItem, String type) {
        // Every row with this audio id and type gets all of the item's columns, including its own
        // operationtype. If the item carries a type different from the type argument, the matched
        // rows change to the item's type.
        if (audioItem != null) {
            ContentValues values = toAudioValues(audioItem);
            synchronized (this) {
                try {
                    database.update("audio_operation", values,
                            " audioid = ? and operationtype = ? ",
                            new String[] {String.valueOf(audioItem.getAudioId()), type});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites, in one transaction, the "downloaded" row of each listed item with all of that
     * item's columns. No status is set here: each item's own downloadstatus is what gets written.
     * A failure on one item is printed and the loop continues.
     */
    public void markAudioItemsDownloaded(List<AudioItem> audioItems) {
        database.beginTransaction();
        try {
            for (AudioItem audioItem: audioItems) {
                ContentValues values = toAudioValues(audioItem);
                synchronized (this) {
                    try {
                        database.update("audio_operation", values, " audioid = ? and operationtype = ?",
                                new String[] {String.valueOf(audioItem.getAudioId()), "downloaded"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * delete item in audio_operation table by audioId and operationType
     */
    public void deleteAudioOperation(int audioId, String type) {
        // Removes every row matching the pair, whatever its download status, and leaves any
        // downloaded file on disk. removeListenHistory calls this with "played" while it already
        // holds the monitor, which Java's reentrant locks allow.
        synchronized (this) {
            try {
                database.delete("audio_operation", "audioid = ? and operationtype = ?",
                        new String[]{String.valueOf(audioId), type});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes each program's completed downloads, both rows and files, one program at a time. The
     * asc flag only changes the order in which queryAudiosByProgram returns items, not which items
     * are removed.
     */
    public void deleteProgramAudios(boolean asc, ArrayList<Program> programs) {
        for (Program p : programs) {
            deleteProgramDownloads(asc, p);
        }
    }

    /**
     * Each item goes through deleteDownloadedAudio. Its row is removed only when its status is
     * completed, but its file is deleted either way.
     */
    public void deleteAudioItems(List<AudioItem> list, String type) {
        for (AudioItem item : list) {
            deleteDownloadedAudio(type, item);
        }
    }

    /**
     * The status condition keeps rows of unfinished downloads in the table. The file deletion runs
     * after the lock is released and even when no row matched.
     */
    private void deleteDownloadedAudio(String type, AudioItem item) {
        synchronized (this) {
            try {
                database.delete("audio_operation", "audioid = ? and operationtype = ? and downloadstatus = ?",
                        new String[] {String.valueOf(item.getAudioId()), type,
                                DownloadActions.STATUS_COMPLETED});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deleteAudioFile(item);
    }

    private void deleteAudioFile(AudioItem audioItem) {
        // DownloadPathUtil turns the stored file name into a full path. An empty result skips
        // deletion. File.delete returns false when the file is already gone, and that result is
        // ignored.
        String audioFileName = DownloadPathUtil.getDownloadFilePath(audioItem.getAudioFileName());
        try {
            if (!TextUtils.isEmpty(audioFileName)) {
                File audioFile = new File(audioFileName);
                audioFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * query if there is an item in audio_operation table by audioId and operationType
     */
    public boolean hasAudioOperation(int audioId, String type) {
        boolean result = false;
        Cursor c = null;
        try {
            // Returns true for one or more matching rows. A query error is printed and reported as
            // false, so false can also mean the lookup failed.
            c = database.query("audio_operation", null, "audioid = ? and operationtype = ?",
                    new String[] {String.valueOf(audioId), type}, null, null, null);
            if (c == null) {
                return result;
            }
            result = c.getCount() > 0 ? true : false;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * return a downloaded AudioItem with audioId and download status
     */
    public AudioItem findDownloadedAudio(int audioId, String downloaded) {
        Cursor cursor = null;
        try {
            // Unlike findAudioItem, this takes the first match even when several rows exist. The
            // row must have operation type "downloaded" and the given status, for example
            // DownloadActions.STATUS_COMPLETED for a finished file.
            cursor = database.query("audio_operation", null,
                    "audioid = ? and downloadstatus = ? and operationtype = ? ",
                    new String[] {String.valueOf(audioId), downloaded, "downloaded"}, null, null, null);
            AudioItem item = null;
            if (cursor != null && cursor.moveToFirst()) {
               item = cursorToAudioItem(cursor);
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query for an AudioItem with audioId and operationType
     */
    public AudioItem findAudioItem(int audioId, String operationType) {
        Cursor cursor = null;
        try {
            cursor = database.query("audio_operation", null, "audioid = ? and operationtype = ?",
                    new String[]{String.valueOf(audioId), operationType}, null, null, null);
            AudioItem item = null;
            // Only a single match is accepted. If the same audio id and type were stored twice,
            // this returns null, and getListenHistory, getFavorites and getRecentlyPlayedAudios
            // then skip that item.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() == 1) {
                item = cursorToAudioItem(cursor);
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query the downloaded AudioItems, with grouping and order information
     */
    public List<AudioItem> queryDownloadedAudios(String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        List<AudioItem> audios = new ArrayList<AudioItem>();
        try {
            // groupBy, having and orderBy go into the SQL text as given rather than as bound
            // arguments, and each may be null to leave its clause out. Rows of every download
            // status come back, unfinished ones included.
            cursor = database.query("audio_operation", new String[] {"*"}, " operationtype=?",
                    new String[] {"downloaded"}, groupBy, having, orderBy);
            if (cursor != null) {
                // Moves by index with moveToPosition, so the list keeps cursor order.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    AudioItem audioItem = cursorToAudioItem(cursor);
                    audios.add(audioItem);
                }
            }
            return audios;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    public List<AudioItem> getDownloadedAudios() {
        Cursor cursor = null;
        List<AudioItem> audios = new ArrayList<AudioItem>();
        try {
            // Only finished downloads of type "downloaded", highest _id first.
            String[] selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED};
            String orderBy = " _id " + ORDER_DESC;
            cursor = database.query("audio_operation", new String[] {"*"},
                    " operationtype=? and downloadstatus =?", selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AudioItem audioItem = cursorToAudioItem(cursor);
                    audios.add(audioItem);
                } while(cursor != null && cursor.moveToNext());
            }
            return audios;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    /**
     * query the downloaded Audios of a Program, ordered by the program's saved download order
     */
    public List<AudioItem> queryAudiosByProgram(boolean asc, int programId) {
        Cursor cursor = null;
        // A saved order above zero forces ascending and one below zero forces descending. Zero,
        // which getDownloadProgramOrder also returns when the program has no saved row or the
        // lookup fails, defers to asc. For example, a saved order of 3 yields "audioorder asc,
        // itemid asc" even when asc is false.
        int typeCount = getDownloadProgramOrder(programId);
        List<AudioItem> audios = new ArrayList<AudioItem>();
        try {
            String[] selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED, programId + ""};
            String orderBy = "";
            if (typeCount > 0) {
                orderBy = "audioorder " + ORDER_ASC + ","
                        + "  itemid " + ORDER_ASC;
            } if (typeCount < 0) {
                orderBy = "audioorder " + ORDER_DESC + ","
                        + "  itemid " + ORDER_DESC;
            }
            if (typeCount == 0){
                if (asc) {
                    orderBy = "audioorder " + ORDER_ASC + ","
                            + "  itemid " + ORDER_ASC;
                } else {
                    orderBy = "audioorder " + ORDER_DESC + ","
                            + "  itemid " + ORDER_DESC;
                }
            }
            // programId is bound as text against programmeId. itemid breaks ties between items
            // that share an audioorder.
            cursor = database.query("audio_operation", new String[] {"*"},
                    " operationtype=? and downloadstatus =? and programmeId = ? ",
                    selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AudioItem audioItem = cursorToAudioItem(cursor);
                    audios.add(audioItem);
                } while(cursor != null && cursor.moveToNext());
            }
            return audios;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    /**
     * Reads by column index, so audio_operation must hold _id at 0 and then the fields in exactly
     * the order listed here. A reordered or inserted column shifts every later field. Index 20 is
     * read as a blob holding the image bytes.
     */
    private AudioItem cursorToAudioItem(Cursor cursor) {
        AudioItem audioItem = new AudioItem();
        audioItem.setId(cursor.getInt(0));
        audioItem.setAudioId(cursor.getInt(1));
        audioItem.setTvId(cursor.getInt(2));
        audioItem.setOperationType(cursor.getString(3));
        audioItem.setAudioName(cursor.getString(4));
        audioItem.setAudioDuration(cursor.getString(5));
        audioItem.setAudioFileName(cursor.getString(6));
        audioItem.setAudioUpdateTime(cursor.getInt(7));
        audioItem.setProgramName(cursor.getString(8));
        audioItem.setDownLoadStatus(cursor.getString(9));
        audioItem.setLastDownloadFileSize(cursor.getInt(10));
        audioItem.setPlayStatus(cursor.getString(11));
        audioItem.setTotalFileSize(cursor.getInt(12));
        audioItem.setAudioPlayUrl(cursor.getString(13));
        audioItem.setAudioDownloadUrl(cursor.getString(14));
        audioItem.setBigImgPath(cursor.getString(15));
        audioItem.setSmallImgPath(cursor.getString(16));
        audioItem.setAudioInfo(cursor.getString(17));
        audioItem.setBroadcastDay(cursor.getString(18));
        audioItem.setLastPlayPosition(cursor.getInt(19));
        audioItem.setAudioImage(cursor.getBlob(20));
        audioItem.setProgramid(cursor.getInt(21));
        audioItem.setListenNum(cursor.getInt(22));
        audioItem.setCommentNum(cursor.getInt(23));
        audioItem.setMain_channelId(cursor.getInt(24));
        audioItem.setItemid(cursor.getInt(25));
        // Any stored value other than 1 reads back as false.
        audioItem.setIsvideo(cursor.getInt(26) == 1 ? true : false);
        audioItem.setSource(cursor.getString(27));
        audioItem.setVideoPlayUrl(cursor.getString(28));
        audioItem.setProgramlogo(cursor.getString(29));
        audioItem.setCompere(cursor.getString(30));
        audioItem.setCategoryid(cursor.getInt(31));
        audioItem.setDuration(cursor.getInt(32));
        audioItem.setCollectnum(cursor.getInt(33));
        audioItem.setCommentUrl(cursor.getString(34));
        audioItem.setAudioOrder(cursor.getInt(35));
        audioItem.setChannelId(cursor.getInt(36));

        return audioItem;
    }

    /**
     * count the downloaded-type AudioItems whose download is not finished
     */
    public int countNonDownloadedAudios() {
        Cursor cursor = null;
        try {
            String[] columns = new String[] {"_id"};
            String[] selectionArgs = new String[] {"downloaded", DownloadActions.STATUS_COMPLETED};
            // Counts "downloaded" rows whose status differs from DownloadActions.STATUS_COMPLETED,
            // fetching only _id because just the count is used. A NULL downloadstatus never
            // satisfies != in SQL, so such rows are not counted.
            cursor = database.query("audio_operation", columns, " operationtype=? and downloadstatus !=? ",
                    selectionArgs, null, null, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * query the downloaded-type AudioItems whose download status differs from the given one,
     * with grouping and order information
     */
    public List<AudioItem> queryNonDownloadedAudios(String downloadStatus, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        List<AudioItem> audios = new ArrayList<AudioItem>();
        try {
            // downloadStatus is the status to exclude. Passing DownloadActions.STATUS_COMPLETED
            // with no groupBy returns the same rows countNonDownloadedAudios counts, so a count of
            // 4 there gives 4 items here.
            String[] selectionArgs = new String[] {"downloaded", downloadStatus};
            cursor = database.query("audio_operation", new String[] {"*"}, " operationtype=? and downloadstatus !=? ",
                    selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    AudioItem audioItem = cursorToAudioItem(cursor);
                    audios.add(audioItem);
                }
            }
            return audios;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    /**
     * insert a new Music into tab_song
     */
    public void insertMusic(Music music) {
        // Nothing checks for an existing row. Inserting the same song id and type twice leaves two
        // rows, and findMusic then returns the first one the query yields.
        if (music != null) {
            ContentValues values = toMusicValues(music);
            synchronized (this) {
                try {
                    database.insert("tab_song", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes nine song fields and leaves _id to the database. findMusic reads them back by
     * position, so the table's column order, not the order of these puts, decides which index
     * holds which field.
     */
    private ContentValues toMusicValues(Music music) {
        ContentValues values = new ContentValues();
        values.put("songid", music.getSongid());
        values.put("songname", music.getSongname());
        values.put("albumname", music.getAlbumname());
        values.put("streamurl", music.getStreamurl());
        values.put("operationType", music.getOperationType());
        values.put("lastPlayPosition", music.getLastPlayPosition());
        values.put("singername", music.getSingername());
        values.put("liststatus", music.getListstatus());
        values.put("albumimg", music.getAlbumimg());
        return values;
    }

    /**
     * find a Music with songId and operationType
     */
    public Music findMusic(String songId, String operationType) {
        Cursor c = null;
        try {
            c =   database.query("tab_song", null,
                    "songid = ? and operationType = ?",
                    new String[] {songId, operationType}, null, null, null);
            // Only the first matching row is used. Columns 0 to 9 are read by index with _id at 0,
            // so this must follow tab_song's column layout.
            if (c != null && c.moveToFirst()) {
                Music song = new Music();
                song.setId(c.getInt(0));
                song.setSongid(c.getString(1));
                song.setSongname(c.getString(2));
                song.setAlbumname(c.getString(3));
                song.setStreamurl(c.getString(4));
                song.setSingername(c.getString(5));
                song.setListstatus(c.getString(6));
                song.setOperationType(c.getString(7));
                song.setLastPlayPosition(c.getInt(8));
                song.setAlbumimg(c.getString(9));
                return song;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * query if a music with the given operationType exists
     */
    public boolean hasMusic(String songid, String type) {
        boolean result = false;
        Cursor c = null;
        try {
            // Fetches only songid because just the count matters. Errors are printed and reported
            // as false.
            c = database.query("tab_song", new String[] {"songid"},
                    "songid = ? and operationType = ?",
                    new String[] {songid, type}, null, null, null);
            if (c == null) {
                return result;
            }
            result = c.getCount() > 0 ?true : false;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * delete a music
     */
    public void deleteMusic(String songId, String type) {
        synchronized (this) {
            try {
                // Deletes every row for the song id and type. Any listen_history row for the song
                // stays.
                database.delete("tab_song", "songid = ? and operationType = ?", new String[]{songId, type});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * insert a MusicCollect
     */
    public void insertMusicCollect(MusicCollect collectMusic) {
        // A null collect is ignored. Each call adds a new row, with no check for an existing one.
        if (collectMusic != null) {
            ContentValues values = toMusicCollectValues(collectMusic);
            synchronized (this) {
                try {
                    database.insert("tab_music_collect", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ContentValues toMusicCollectValues(MusicCollect collectMusic) {
        ContentValues values = new ContentValues();
        values.put("songid", collectMusic.getSongid());
        values.put("albumid", collectMusic.getAlbumid());
        values.put("userid", collectMusic.getUserid());
        values.put("createTime", collectMusic.getCreateTime());
        values.put("type", collectMusic.getType());
        return values;
    }

    /**
     * Builds one Program per programmeId from completed downloads. Name, logo, compere and
     * category come from a row of the group, downloadTotalfilesize sums totalfilesize, and
     * audiocount counts rows. For example, two finished items of one program with sizes 1000 and
     * 2500 give 3500 and a count of 2.
     */
    public ArrayList<Program> getDownloadedPrograms() {
        ArrayList<Program> programs = new ArrayList<Program>();
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED};
            String[] columns = new String[] {
                    "programname", "programlogo",
                    "compere", "programmeId",
                    "SUM(totalfilesize) as downloadTotalfilesize",
                    "count(_id) as audiocount",
                    "categoryid"};
            cursor = database.query("audio_operation", columns,
                    " operationtype=? and downloadstatus =?", selectionArgs, "programmeId", null, "_id " + ORDER_DESC);
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    Program program = new Program();
                    // These indexes follow the columns array above, not the table layout.
                    program.setProgramName(cursor.getString(0));
                    program.setLogo(cursor.getString(1));
                    program.setCompere(cursor.getString(2));
                    program.setProgramId(cursor.getInt(3));
                    program.setDownloadTotalfilesize(cursor.getLong(4));
                    program.setAudionum(cursor.getInt(5));
                    program.setCategoryid(cursor.getInt(6));
                    programs.add(program);
                } while (cursor != null && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return programs;
    }

    /**
     * Uses the program query to find the completed items, then deletes each row and its file. The
     * delete matches on audio id, not on program, so a completed "downloaded" row with the same
     * audio id under another program is removed as well.
     */
    private void deleteProgramDownloads(boolean asc, Program p) {
        List<AudioItem> audios = queryAudiosByProgram(asc, p.getProgramId());
        if (audios != null && audios.size() > 0) {
            for (AudioItem item : audios) {
                synchronized (this) {
                    try {
                        database.delete("audio_operation", "audioid = ? and operationtype = ? and downloadstatus = ?",
                                new String[] {String.valueOf(item.getAudioId()), "downloaded",
                                        DownloadActions.STATUS_COMPLETED});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                deleteAudioFile(item);
            }
        }
    }

    /**
     *  @param type 0: all downloads, 1: downloads whose source is not cnrvoice, 2: downloads whose source is cnrvoice
     */
    public long getDownloadedTotalSize(int type) {
        Cursor cursor = null;
        long defVal = 0;
        try {
            String[] columns = new String[] {"SUM(totalfilesize) as downloadTotalfilesize"};
            String selection = null;
            String[] selectionArgs = null;
            // Type 0 sums all finished downloads. Type 1 sums those whose source differs from the
            // fixed string, and type 2 those whose source equals it. Any other value leaves the
            // selection and its arguments null, so the sum covers every row of audio_operation.
            // Rows with a NULL source match neither 1 nor 2.
            switch (type) {
                case 0:
                    selection = " operationtype=? and downloadstatus =?";
                    selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED};
                    break;
                case 1:
                    selection = " operationtype=? and downloadstatus =? and source !=? ";
                    selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED, "cnrvoice"};
                    break;
                case 2:
                    selection = " operationtype=? and downloadstatus =? and source =? ";
                    selectionArgs = new String[]{"downloaded", DownloadActions.STATUS_COMPLETED, "cnrvoice"};
                    break;
            }
            cursor = database.query("audio_operation", columns, selection,
                    selectionArgs, null, null, null);
            // SUM without GROUP BY returns a single row, so the loop adds one value. Errors leave
            // the result at 0.
            if (cursor != null && cursor.moveToFirst()) {
                long result = 0;
                do {
                    result += cursor.getLong(0);
                } while (cursor != null && cursor.moveToNext());
                defVal = result;
            }
        } catch (Exception  e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defVal;
    }

    /**
     * Record Item play into listen_history, client should update Object attributes, update to audio_operation(for AudioItem) manually before recording.
     * Once the history holds more than 100 records, the oldest one is removed.
     */
    public void recordListenHistory(Object playable) {
        // An AudioItem is keyed by its audio id as text with type 1, and a Music by its song id
        // with type 2. getListenHistory and getRecentlyPlayedAudios read these same keys back.
        String identification = "";
        Cursor cursorRtime = null;
        Cursor cursorCount = null;
        Cursor cursorOldestRecord = null;
        int type = 1;
        if (playable instanceof AudioItem) {
            identification = ((AudioItem)playable).getAudioId() + "";
            type = 1;
        } else if (playable instanceof Music) {
            identification = ((Music)playable).getSongid();
            type = 2;
        }
        synchronized (this) {
            try {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("audioid", identification);
                values.put("rtime", System.currentTimeMillis());
                // The lookup ignores type, so an audio id and a song id with the same text share
                // one history row.
                cursorRtime = database.query("listen_history", new String[] {"_id"},
                        "audioid=?",
                        new String[] {identification}, null, null, null);
                // A new key is inserted and may push the table over its cap. A known key only gets
                // its type and rtime refreshed, which moves it to the top of the rtime-descending
                // history.
                if (cursorRtime == null || cursorRtime.getCount() <= 0) {
                    database.insert("listen_history", null, values);
                        //获取历史播放记录总条数
                    cursorCount = database.query("listen_history", new String[]{"COUNT(_id) as totalCount"}, null, null, null, null, null);
                    // The cap is checked only after an insert. For example, the 101st distinct
                    // entry makes the count 101, which is over 100, so the oldest entry is deleted
                    // and 100 remain. Every row whose rtime equals that minimum is deleted.
                    if(cursorCount != null && cursorCount.moveToFirst() && cursorCount.getInt(0) > 100){
                        cursorOldestRecord = database.query("listen_history", new String[]{" min(rtime) as minRtime"}, null, null, null, null, null);
                        long oldRtime = 0;
                        if(cursorOldestRecord != null && cursorOldestRecord.moveToFirst()){
                            oldRtime = cursorOldestRecord.getLong(0);
                        }
                        database.delete("listen_history", " rtime=? ", new String[]{String.valueOf(oldRtime)});
                    }
                } else {
                    database.update("listen_history", values,
                            "audioid=?",
                            new String[] {identification});
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursorRtime != null)
                    cursorRtime.close();
                if (cursorCount != null)
                    cursorCount.close();
                if (cursorOldestRecord != null)
                    cursorOldestRecord.close();
                // Sent from finally, so listeners are told to reload the history even when the
                // write failed.
                Intent intent = new Intent();
                intent.setAction("invalidateListenHistory");
                FMApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * remove items from listen_history together with their played records
     * in audio_operation (for AudioItem) or tab_song (for Music)
     */
    public void removeListenHistory(List<PlayableAudio> playables) {
        // The whole batch holds the monitor. For each item, the "played" record is deleted first,
        // then the history row with the same key. The two deletes are separate statements, not one
        // transaction.
        synchronized (this) {
            String identification = "";
            for (PlayableAudio playable: playables) {
                if (playable instanceof AudioItem) {
                    AudioItem audioItem = (AudioItem) playable;
                    // delete from audio_operation
                    deleteAudioOperation(audioItem.getAudioId(), "played");
                    identification = audioItem.getAudioId() + "";
                } else if (playable instanceof Music) {
                    Music music = (Music) playable;
                    // delete from tab_song
                    deleteMusic(music.getSongid(), "played");
                    identification = music.getSongid();
                }

                // Deletes by key alone, matching how recordListenHistory stored the row, so any
                // type sharing that key text is removed too.
                try {
                    database.delete("listen_history",
                            "audioid=?",
                            new String[]{identification});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * get listen history items
     */
    public List<PlayableAudio> getListenHistory() {
        Cursor cursor = null;
        List<PlayableAudio> playables = new ArrayList<PlayableAudio>();
        // (Audio)type = 1, (Music)type = 2;
        try {
            // Newest first by rtime. Each entry is resolved against the "played" records, and
            // entries without exactly one matching record are dropped, so the list can be shorter
            // than the table.
            cursor = database.query("listen_history",
                    new String[]{"type", "audioid"}, null, null, null, null,
                    " rtime desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int type = cursor.getInt(0);
                    String audioId = cursor.getString(1);
                    if (type == 1) {
                        // Integer.valueOf throws for a key that is not a number. The catch below
                        // then ends the loop, and the list holds only the entries resolved before
                        // that key.
                        AudioItem item = findAudioItem(Integer.valueOf(audioId), "played");
                        if (item != null) {
                            playables.add(item);
                        }
                    } else if (type == 2) {
                        Music music = findMusic(audioId, "played");
                        if (music != null) {
                            playables.add(music);
                        }
                    }
                } while (cursor != null && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playables;
    }

    public List<PlayableAudio> getFavorites() {
        Cursor cursor = null;
        List<PlayableAudio> playables = new ArrayList<PlayableAudio>();
        // (Audio)type = 1, (Music)type = 2;
        try {
            // Same resolution as getListenHistory, but against all_fav and the "collected"
            // records. An item appears only if it is in all_fav and also stored with operation
            // type "collected".
            cursor = database.query("all_fav",
                    new String[]{"type", "audioid"}, null, null, null, null,
                    " rtime desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int type = cursor.getInt(0);
                    String audioId = cursor.getString(1);
                    if (type == 1) {
                        AudioItem item = findAudioItem(Integer.valueOf(audioId), "collected");
                        if (item != null) {
                            playables.add(item);
                        }
                    } else if (type == 2) {
                        Music music = findMusic(audioId, "collected");
                        if (music != null) {
                            playables.add(music);
                        }
                    }
                } while (cursor != null && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playables;
    }

    /**
     * Deletes by key alone, so every all_fav row with that id is removed whatever its type. The
     * "collected" audio or song record is left in place.
     */
    public void removeFavorite(Object playable) {
        String identification = "";
        if (playable instanceof AudioItem) {
            identification = ((AudioItem) playable).getAudioId() + "";
        } else if (playable instanceof Music) {
            identification = ((Music) playable).getSongid();
        }
        synchronized (this) {
            try {
                database.delete("all_fav", " audioid = ? ",
                        new String[] {identification});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // invalidateFav is broadcast from finally, after success or failure.
                Intent intent = new Intent();
                intent.setAction("invalidateFav");
                FMApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * No existing-row check is made, so adding the same item twice leaves two all_fav rows, and
     * removeFavorite removes both. The rtime set here orders getFavorites, newest first.
     */
    public void addFavorite(Object playable) {
        String identification = "";
        int type = 1;
        if (playable instanceof AudioItem) {
            type = 1;
            identification = ((AudioItem)playable).getAudioId() + "";
        } else if (playable instanceof Music) {
            type = 2;
            identification = ((Music)playable).getSongid();
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("audioid", identification);
        values.put("rtime", System.currentTimeMillis());
        synchronized (this) {
            try {
                database.insert("all_fav", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Intent intent = new Intent();
                intent.setAction("invalidateFav");
                FMApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * rtime is stamped with the current time on every add or update. readnum2 and readnum3 are
     * left out, so an update through syncPrograms keeps the program's read markers.
     */
    private ContentValues toProgramValues(Program program) {
        ContentValues values = new ContentValues();
        values.put("programid", program.getProgramId());
        values.put("channelid", program.getChannelId());
        values.put("categoryid", program.getCategoryid());
        values.put("programname", program.getProgramName());
        values.put("channelname", program.getChannelName());
        values.put("thumbimg", program.getThumbimg());
        values.put("compere", program.getCompere());
        values.put("favnum", program.getFavNum());
        values.put("readnum", program.getReadNum());
        values.put("totalnum", program.getTotalNum());
        values.put("newesttitle", program.getNewestTitle());
        values.put("newesttime", program.getNewestTime());
        values.put("programorder", program.getOrder());
        values.put("rtime", System.currentTimeMillis());
        return values;
    }


   // table_program
    public List<Program> getPrograms() {
        // Highest programorder first. Columns are read from index 1, skipping _id at 0, and must
        // follow table_program's column order. Columns after index 13, including the read markers,
        // are not loaded into the Program.
        Cursor cursor = null;
        List<Program> programs = new ArrayList<Program>();
        try {
            cursor = database.query("table_program", null, null, null, null, null,
                    " programorder desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Program program = new Program();
                    program.setProgramId(cursor.getInt(1));
                    program.setChannelId(cursor.getInt(2));
                    program.setCategoryid(cursor.getInt(3));
                    program.setProgramName(cursor.getString(4));
                    program.setChannelName(cursor.getString(5));
                    program.setThumbimg(cursor.getString(6));
                    program.setCompere(cursor.getString(7));
                    program.setFavNum(cursor.getInt(8));
                    program.setReadNum(cursor.getInt(9));
                    program.setTotalNum(cursor.getInt(10));
                    program.setNewestTitle(cursor.getString(11));
                    program.setNewestTime(cursor.getLong(12));
                    program.setOrder(cursor.getInt(13));
                    programs.add(program);
                } while(cursor != null && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return programs;
    }

    public int getMaxProgramOrder() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // Returns the largest programorder, or 0 on error. getPrograms lists the highest
                // order first, so an order above this value would put a program at the top.
                cursor = database.query("table_program", new String[] {" max(programorder) as maxOrder"}, null, null,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * The method is synchronized and runs in one transaction, so any exception rolls back every
     * add, update and delete of the call.
     */
    public synchronized void syncPrograms(List<Program> addOrUpdated, List<Program> deleted) {
        database.beginTransaction();
        try {
            for (Program addedOrUpdatedProgram : addOrUpdated) {
                ContentValues values = toProgramValues(addedOrUpdatedProgram);
                int result = database.update("table_program", values, "programid=?",
                        new String[]{String.valueOf(addedOrUpdatedProgram.getProgramId())});
                // update returns the number of changed rows, so 0 means the program is new. A new
                // program starts with readnum2 and readnum3 equal to totalnum, so it adds nothing
                // to either unread count: 20 items give 20 - 20 = 0.
                if (result == 0) {
                    values.put("readnum2", addedOrUpdatedProgram.getTotalNum());
                    values.put("readnum3", addedOrUpdatedProgram.getTotalNum());
                    database.insert("table_program", null, values);
                }
            }
            // Deletions run after additions, so a program listed in both lists ends up removed.
            for (Program p : deleted) {
                database.delete("table_program", "programid=?", new String[]{String.valueOf(p.getProgramId())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns 0 whether or not a row was deleted. A delete error is printed.
     */
    public synchronized int deleteProgram(int programId) {
        try {
            database.delete("table_program", "programid=?", new String[]{String.valueOf(programId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the number of rows updated: 1 when the programid exists, 0 when it does not or on
     * error.
     */
    public synchronized int updateProgramOrder(int programId, int order) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("programorder", order);
            result = database.update("table_program", values,
                    " programid=? ", new String[] {String.valueOf(programId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getUnreadProgramCount() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // total() yields 0.0 on an empty table rather than NULL, and getInt truncates the
                // result. For example, programs with totalnum 10 and readnum2 7, and totalnum 5
                // and readnum2 5, give 3 + 0 = 3.
                cursor = database.query("table_program", new String[] {
                                " total(totalnum - readnum2) as result"}, null, null,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * Clears both unread counters. markProgramsReadNum3 clears only the readnum3 one, so the
     * readnum2 count can stay above zero while the readnum3 count is zero.
     */
    public synchronized void markProgramsRead() {
        try {
            database.execSQL("update table_program set readnum2 = totalnum");
            database.execSQL("update table_program set readnum3 = totalnum");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getUnreadProgramCountReadNum3() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // Same sum as getUnreadProgramCount but against readnum3, which
                // markProgramsReadNum3 also resets. This gives a second counter that can be
                // cleared on its own.
                cursor = database.query("table_program", new String[] {
                                " total(totalnum - readnum3) as result"}, null, null,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    public synchronized void markProgramsReadNum3() {
        try {
            database.execSQL("update table_program set readnum3 = totalnum");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets totalnum and all three read columns to the same value, so this program adds 0 to both
     * unread sums. Returns the number of rows updated.
     */
    public synchronized int updateProgramTotals(int programId, int totalNum) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("totalnum", totalNum);
            values.put("readnum", totalNum);
            values.put("readnum2", totalNum);
            values.put("readnum3", totalNum);
            result = database.update("table_program", values,
                    " programid=? ", new String[] {String.valueOf(programId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void syncFavoriteStates(List<PlayableAudio> favorites) {
        synchronized (this) {
            // One transaction under the monitor. A favorite still present in all_fav only gets its
            // collectnum refreshed, and one no longer present is passed to
            // FavoriteUtils.syncFavorite. An exception rolls back the collectnum updates made so
            // far.
            database.beginTransaction();

            try {
                for (PlayableAudio tmp: favorites) {
                    boolean has = hasFavorite(database, tmp);
                    if (has) {
                        updateCollectNum(database, tmp);
                    } else {
                        deleteItemFiles(tmp);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }

    }

    private void deleteItemFiles(PlayableAudio playable) {
        if (playable instanceof AudioItem) {
            FavoriteUtils.syncFavorite((AudioItem)playable);
        } else if (playable instanceof Music) {
            FavoriteUtils.syncFavorite((Music)playable);
        }
    }

    /**
     * Only AudioItems are updated, and only their "collected" row; for Music nothing is written.
     */
    private void updateCollectNum(SQLiteDatabase database, PlayableAudio playable) {
        if (playable instanceof AudioItem) {
            AudioItem tmp = (AudioItem) playable;
            ContentValues values = new ContentValues();
            values.put("collectnum", tmp.getCollectnum());
            database.update("audio_operation", values,
                    " audioid = ? and operationtype = ? ",
                    new String[] {String.valueOf(tmp.getAudioId()), "collected"});
        }
    }

    /**
     * Matches all_fav on the text from getPlayAudioId. addFavorite stored the audio id for
     * AudioItems and the song id for Music, so the two must agree for a favorite to be found.
     */
    private boolean hasFavorite(SQLiteDatabase database, PlayableAudio playable) {
        Cursor cursor = database.query("all_fav", new String[]{" _id "},
                " audioid = ? ", new String[]{playable.getPlayAudioId()}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * An update-then-insert upsert on programid. The stored order is what queryAudiosByProgram
     * reads through getDownloadProgramOrder, where its sign picks the sort direction. There is no
     * try block, so a database exception reaches the caller.
     */
    public synchronized void saveDownloadProgram(int programId, String programName, int order) {
        ContentValues values = new ContentValues();
        values.put("programid", programId);
        values.put("programname", programName);
        values.put("programorder", order);
        values.put("rtime", System.currentTimeMillis());
        int result = database.update("table_download_program", values, "programid=?",
                        new String[]{String.valueOf(programId)});
        if (result == 0) {
            database.insert("table_download_program", null, values);
        }
    }

    public int getDownloadProgramOrder(int programId) {
        Cursor cursor = null;
        try {
            // Returns 0 when the program has no row or the query fails, which queryAudiosByProgram
            // treats as no saved order.
            cursor = database.query("table_download_program", new String[] {"programorder"},
                    "programid=?", new String[] {String.valueOf(programId)}, null,null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Sets all three flags to 1, inserting a row with only these columns when the program has
     * none, so such a row gets no programorder from this method.
     */
    public synchronized void markDownloadProgramRead(int programId) {
        ContentValues values = new ContentValues();
        values.put("programid", programId);
        values.put("mainread", 1);
        values.put("personalread", 1);
        values.put("programread", 1);
        int result = database.update("table_download_program", values, "programid=?",
                new String[]{String.valueOf(programId)});
        if (result == 0) {
            database.insert("table_download_program", null, values);
        }
    }

    public int getMaxMainRead() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // Returns 1 when any program has mainread set and 0 otherwise, which makes this an
                // any-flag test across all programs.
                cursor = database.query("table_download_program", new String[] {" max(mainread) as result"},
                        null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    public synchronized void clearMainRead() {
        try {
            // Clears mainread for every program at once.
            database.execSQL("update table_download_program set mainread = 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxPersonalRead() {
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = database.query("table_download_program", new String[] {" max(personalread) as result"},
                        null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * Clears personalread and also mainread for every program; clearMainRead clears only mainread.
     */
    public synchronized void clearPersonalRead() {
        try {
            database.execSQL("update table_download_program set personalread = 0");
            database.execSQL("update table_download_program set mainread = 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getProgramReadFlag(int programId) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                // Returns the programread flag, or 0 when the program has no row or the lookup
                // fails, the same value resetProgramRead stores.
                cursor = database.query("table_download_program", new String[] {"programread"},
                        "programid=?", new String[] {String.valueOf(programId)}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * Zeroes all three flags with the same upsert used by markDownloadProgramRead, so a program
     * without a row gets one.
     */
    public synchronized void resetProgramRead(int programId) {
        ContentValues values = new ContentValues();
        values.put("programid", programId);
        values.put("programread", 0);
        values.put("mainread", 0);
        values.put("personalread", 0);

        int result = database.update("table_download_program", values, "programid=?",
                new String[]{String.valueOf(programId)});
        if (result == 0) {
            database.insert("table_download_program", null, values);
        }
    }

    // 指定统计url是否已进行记录
    public boolean hasStatUrl(String url) {
        Cursor cursor = null;
        try {
            // Empty or null URLs return false without a query. The outer finally closes the cursor
            // on every return path, and only SQLiteException is caught.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                cursor = database.query("table_ifeng_stat", new String[]{"_id"},
                        " fullurl = ? ", new String[]{url}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        return true;
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void insertStatUrl(String url) {
        // Empty or null URLs are skipped. There is no duplicate check, so a URL inserted twice is
        // stored twice, and deleteStatUrl removes all copies.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("fullurl", url);
        synchronized (this) {
            database.insert("table_ifeng_stat", null, values);
        }
    }

    public void deleteStatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (this) {
            database.delete("table_ifeng_stat", " fullurl = ? ", new String[] {url});
        }
    }

    public ArrayList<String> getStatUrls() {
        Cursor cursor = null;
        ArrayList<String> ls = null;
        try {
            // Returns null rather than an empty list when the table has no rows or SQLException is
            // thrown, so callers must check for null.
            cursor = database.query("table_ifeng_stat", new String[] {"fullurl"}, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ls = new ArrayList<String>();
                do {
                    ls.add(cursor.getString(0));
                } while(cursor.moveToNext());
            }
            return ls;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ls;
    }

    /**获取最近播放记录，按播放时间排序*/
    public List<AudioItem> getRecentlyPlayedAudios() {
        Cursor cursor = null;
        List<AudioItem> audios = new ArrayList<AudioItem>();
        // (Audio)type = 1, (Music)type = 2;
        try {
            // The string "audioid, rtime" is placed into the SELECT text as written, giving two
            // result columns. Only audio entries, type 1, are read.
            cursor = database.query("listen_history",
                    new String[]{"audioid, rtime"}, "type=?",
                    new String[] {"1"}, null, null, " rtime desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String audioId = cursor.getString(0);
                    long rtime = cursor.getLong(1);
                    AudioItem item = findAudioItem(Integer.valueOf(audioId), "played");
                    if (item != null) {
                        // The history's play time is copied onto the item. Items without exactly
                        // one "played" record are skipped.
                        item.setRtime(rtime);
                        audios.add(item);
                    }
                } while (cursor != null && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }

    /**
     * 更新或插入播放历史中的音频
     */
    public void updateListenHistory(List<AudioItem> audios) {
        synchronized (this) {
            // One transaction under the monitor: known keys are updated and new ones inserted.
            // Unlike recordListenHistory, this path keeps no 100-entry cap and stores each item's
            // own rtime rather than the current time.
            database.beginTransaction();

            try {
                for (AudioItem tmp: audios) {
                    boolean has = hasListenHistory(database, tmp);
                    if (has) {
                        updateListenHistoryItem(database, tmp);
                    } else {
                        insertListenHistoryItem(database, tmp);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                Intent intent = new Intent();
                intent.setAction("invalidateListenHistory");
                FMApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    private boolean hasListenHistory(SQLiteDatabase database, AudioItem item) {
        // Looks up by audio id text alone, as recordListenHistory keys its rows.
        Cursor cursor = database.query("listen_history", new String[]{" _id "},
                " audioid = ? ",
                new String[] {String.valueOf(item.getAudioId())},
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    private void updateListenHistoryItem(SQLiteDatabase database, AudioItem item) {
        // update audio_operation
        item.setItemid(item.getAudioId());
        int result1 = database.update("audio_operation", toAudioValues(item),
                " audioid = ? and operationtype = ? ",
                new String[] {String.valueOf(item.getAudioId()), "played"});
        Logger.debug("Update_TAG_Audio", String.valueOf(result1));
        // update listen_history
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("audioid", item.getAudioId());
        values.put("rtime", item.getRtime());
        int result2 = database.update("listen_history", values, "audioid = ?",
                new String[] {String.valueOf(item.getAudioId())});
        Logger.debug("Update_TAG_History", String.valueOf(result2));
    }

    private void insertListenHistoryItem(SQLiteDatabase database, AudioItem item) {
        // insert into audio_operation
        item.setOperationType("played");
        item.setItemid(item.getAudioId());
        insertAudioItem(item);
        // insert into listen_history
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("audioid", item.getAudioId());
        values.put("rtime", item.getRtime());
        long result = database.insert("listen_history", null, values);
        Logger.debug("Insert_TAG_History", String.valueOf(result));
    }

}
