/*
 * Serializes a PlayList with Java object serialization into the file "playlist" in the app's
 * internal files directory, truncating any earlier content.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.PlayList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * 保存播放队列（暂停、播放服务结束时），存为应用目录下的文件
 */
public class PlayListStore {
	static final String FILE_NAME = "playlist";

	public static void save(PlayList playList) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(new File(FMApplication.getInstance().getFilesDir(),
					FILE_NAME)));
			// Any failure, such as a non-serializable object, is only printed, and the caller gets
			// no signal.
			out.writeObject(playList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
