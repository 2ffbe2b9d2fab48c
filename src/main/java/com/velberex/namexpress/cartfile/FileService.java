/*
 * Saves and loads one object per file name with Java serialization, in the app's private files
 * directory. A load returns null instead of throwing, so callers treat null as nothing saved.
 */
package com.velberex.namexpress.cartfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象 (购物车 CartListInfo) 用 Java 序列化保存到应用的 files 目录, 或从中读出
 */
public class FileService {

	public static final String CartFileName = "cart_list_info";

	public static void saveObject(Context context, String fileName, Object object) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE overwrites any earlier file with the same name. The object and
			// everything it refers to must be Serializable; otherwise writeObject fails, and only
			// the stack trace is printed.
			out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 没有保存过或读不出时为 null
	 */
	public static Object getObject(Context context, String fileName) {
		File file = context.getFileStreamPath(fileName);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(fileName));
			return in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		return null;
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
