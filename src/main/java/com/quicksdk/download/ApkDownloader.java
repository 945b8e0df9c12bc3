/*
 * Downloads an APK over HTTP on a background thread into a per-product directory and reports
 * progress to a caller-supplied Handler through message codes: 2 once the size is known, 3 after
 * each read, 5 on completion, 6 on cancellation and 4 on error. The constructor resolves the
 * directory, and startDownload writes to a timestamped temporary file that is renamed to the
 * requested name at end of stream. cancel sets a flag that the worker checks between chunks, and
 * the getters expose whole-megabyte counters that the worker updates.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {
	private static final String logTag = "BaseLib U";
	private Activity activity;
	private Handler handler;
	private boolean downloading = false;
	private boolean cancelled = false;
	public String apkFileName = "";
	private String saveDir = "";
	private int totalMb = 0;
	private int downloadedMb = 0;

	public ApkDownloader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// activity must be assigned before this call, because prepareSaveDir falls back to its
		// cache directory.
		this.saveDir = prepareSaveDir();
	}

	/**
	 * Builds "/gameApk/<product code>" under external storage when it is mounted, otherwise under
	 * the app cache, and creates it if missing.
	 */
	public final String prepareSaveDir() {
		String savePath = AppConfig.getInstance().getProductCode();
		savePath = "/gameApk/"+savePath ;

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory() + savePath;
		} else {
			savePath = activity.getCacheDir() + savePath;
		}

		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Log.e("quicksdk", "path:"+savePath);
		return savePath;
	}

	public final void startDownload(final String downloadUrl,
			final String filename) {
		// Ignores the request while an earlier worker has not yet cleared the flag in its finally
		// block.
		if (this.downloading)
			return;
		this.downloading = true;
		this.cancelled = false;
		new Thread() {
			public final void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.connect();
					int length = conn.getContentLength();
					// Integer division truncates, so 5,500,000 bytes gives 5,371 KB and then 5 MB;
					// an unknown length (-1) gives 0.
					ApkDownloader.this.totalMb = length / 1024 / 1024;
					ApkDownloader.this.handler.sendMessage(ApkDownloader.this.handler
							.obtainMessage(2));
					is = conn.getInputStream();

					// The temporary name is kept in the field so deleteApkFile can find the
					// partial file.
					ApkDownloader.this.apkFileName = System
							.currentTimeMillis() + ".apk";
					File tempFile = new File(ApkDownloader.this.saveDir,
							ApkDownloader.this.apkFileName);
					fos = new FileOutputStream(tempFile);

					int count = 0;
					byte buf[] = new byte[512];
					do {
						int numread = is.read(buf);
						count += numread;

						ApkDownloader.this.downloadedMb = count / 1024 / 1024;
						ApkDownloader.this.handler
								.sendMessage(ApkDownloader.this.handler
										.obtainMessage(3));

						// A read of zero or less is treated as end of stream and finishes the
						// download by renaming the file.
						if (numread <= 0) {
							tempFile.renameTo(new File(
									ApkDownloader.this.saveDir, filename));

							ApkDownloader.this.handler.sendEmptyMessage(5);
							break;
						}

						fos.write(buf, 0, numread);

					} while (!ApkDownloader.this.cancelled);

					// The loop only exits without break when cancelled, so the partial file is
					// removed and the flag reset for the next download.
					if (ApkDownloader.this.cancelled) {
						ApkDownloader.this.deleteApkFile();
						ApkDownloader.this.cancelled = false;
						ApkDownloader.this.handler.sendEmptyMessage(6);
					}

					fos.close();
					is.close();

				} catch (Exception ex) {
					Log.e(logTag, "beginDownload ex");

					ExUtils.printThrowableInfo(ex);

					ApkDownloader.this.handler.sendMessage(ApkDownloader.this.handler.obtainMessage(4, ex.getMessage()));

					ApkDownloader.this.deleteApkFile();
				} finally {
					try {
						if (fos != null) fos.close();
						if (is != null) is.close();
					} catch (Exception ex) {
						ExUtils.printThrowableInfo(ex);
					}
					if (conn != null) conn.disconnect();
					Log.d(logTag, "download finish");
					// Cleared on every outcome so a new startDownload is accepted.
					ApkDownloader.this.downloading = false;
				}
			}
		}
		.start();
	}

	/**
	 * Checked only after the next chunk is written, so the stop is not immediate.
	 */
	public final void cancel() {
		this.cancelled = true;
	}

	private void deleteApkFile() {
		File file = new File(this.saveDir, this.apkFileName);
		if (file.isFile()) {
			file.delete();

		}
	}

	public final int getDownloadedMb() {
		return this.downloadedMb;
	}

	public final int getTotalMb() {
		return this.totalMb;
	}
}
