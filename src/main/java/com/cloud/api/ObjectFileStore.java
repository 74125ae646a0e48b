/*
 * Writes one Java-serialized object to a file path and reads it back. Each method logs and
 * swallows every failure, so readers get null and a failed write leaves no trace except the log.
 */
package com.cloud.api;

import com.hikvision.common.logging.PLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 文件保存或读取对象
 * 
 * 
 */
public class ObjectFileStore {
	/**
	 * 工具类，统一代码，读文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static final Object readObjectFile(String fileName) {
		File file = new File(fileName);
		// A missing file returns null without logging, the same value a failed read gives.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (FileNotFoundException e) {
			PLog.e(e);
			return null;
		} catch (StreamCorruptedException e) {
			PLog.e(e);
			return null;
		} catch (IOException e) {
			PLog.e(e);
			return null;
		} catch (ClassNotFoundException e) {
			PLog.e(e);
			return null;
		} finally {
			// Closing the object stream also closes the file stream beneath it, so the second
			// close has nothing left to do.
			try {
				if (ois != null) {
					ois.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				PLog.e(e);
			}
		}
	}

	/**
	 * 工具类，统一代码，写文件
	 * 
	 * @param fileName
	 * @param obj
	 */
	public static final void writeObjectFile(String fileName, Object obj) {
		File file = new File(fileName);
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			// Replaces any existing file content with this one object.
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
		} catch (FileNotFoundException e) {
			PLog.e(e);
		} catch (IOException e) {
			PLog.e(e);
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				PLog.e(e);
			}
		}
	}

}
