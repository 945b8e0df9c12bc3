/*
 * Stores string key/value pairs in a java.util.Properties file under the app's files directory.
 * The constructor creates the file if needed and loads it. setProperty changes only the in-memory
 * copy until commit rewrites the whole file. Load and store failures are printed and otherwise
 * ignored, leaving the in-memory values as they are.
 */
package com.common.push.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class FileProperties {


	Context context;
	Properties properties = new Properties();

	String fileName;

	public FileProperties(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		properties.clear();
		loadProperties();
	}

	public boolean containsKey(String key) {
		return properties.containsKey(key);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public Object setProperty(String key, String value) {
		return properties.setProperty(key, value);
	}

	public void commit() {
		storeProperties();
	}

	/**
	 * 获取属性文件，不存在时创建
	 */
	private File getLocalFile() {
		// The files path plus "/" is never empty, so the storage fallback below only runs if that
		// check changes.
		String dir = context.getFilesDir().getAbsolutePath()+"/";
		File path = null;

		if (Tools.isEmpty(dir)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果SD卡存在
				dir = Environment.getExternalStorageDirectory() + File.separator + "ntespush" + File.separator;// 在sd下建立文件夹
				System.out.println("1 "+dir);
			}
			else if(context != null)
			{
				dir = context.getFilesDir().getPath() + File.separator + "ntespush" + File.separator;
				System.out.println("2 "+dir);
			}
		}
		System.out.println(dir);
		path = new File(dir + this.fileName);
		// mkdir creates just one directory level; if it or createNewFile fails, null is returned
		// and the caller skips loading or storing.
		if (!path.exists()) {
			File temp = new File(dir);
			if (!temp.exists()) {
				boolean result = temp.mkdir();
				if (!result) {
					return null;
				}
			}
			try {
				path.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return path;
	}

	/**
	 * A missing or unreadable file leaves the properties empty, with no error raised to the
	 * caller.
	 */
	private void loadProperties() {
		File file = getLocalFile();
		if (file == null) {
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			properties.load(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opening the stream truncates the file, so every key held in memory is written, not just
	 * those changed.
	 */
	private void storeProperties() {
		File file = getLocalFile();
		if (file == null) {
			return;
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			properties.store(fOut, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
