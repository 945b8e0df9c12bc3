/*
 * Downloads an update APK over Wi-Fi to external storage, resumes a partial file when the server
 * accepts byte ranges, and offers to install it once its MD5 matches. checkDownLoadAPK fixes the
 * target file and calls download. download starts a DownloadRequest AsyncTask and registers this
 * object as a receiver for the cancel broadcast. The task reports progress and a final
 * APKDownloaderResponse to onProgress and onRequestComplete on the main thread. The HTTP client
 * does not follow redirects itself: the task posts the Location URL to handler, which starts a
 * fresh request. The paths share stopLoad, isDownLoading, request and tempFile, and
 * installDownLoadAPK needs tempFile to have been set by an earlier checkDownLoadAPK.
 */
package com.netease.game.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.common.lib.R;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.types.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class APKDownloader extends BroadcastReceiver {
	
	private String url;
	private int lastProgress;
	/**
	 * Static, so it is shared by all instances; showInstallDialog sets it and nothing in this
	 * class clears it, so the install dialog is offered at most once per process.
	 */
	private static boolean isShowed = false;
	private boolean isUpdateUnderWifi = false;
	/**
	 * Built once from the context of the first caller and reused by every later instance.
	 */
	private static Dialog installDialog;
	private static String cancelIntentAction="";
	/**
	 * True means the receiver is not currently registered, which lets unRegister skip a second
	 * unregistration.
	 */
	boolean unRegisterFlag = true;
	/**
	 * Set by onReceive and read by the copy loop on the background thread; while true the loop
	 * stops and updateNotification posts nothing.
	 */
	boolean stopLoad =false;
	/**
	 * Stops download() from starting a second request, and stays true while a redirect's follow-up
	 * request runs.
	 */
	boolean isDownLoading = false;
	DownloadRequest request = null;
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		// A cancel broadcast aborts the running task, stops the copy loop, removes the progress
		// notification and unregisters; broadcasts with any other action are ignored.
		if(cancelIntentAction.equals(intent.getAction())){
			if(request!=null){
				request.cancel(true);
				stopLoad = true;
				if(mNotificationManager!=null){
					mNotificationManager.cancel(notificationId);
				}
			}
			unRegister();
		}
	}

	/**
	 * Bound to the looper of the thread that constructs this object; each message carries a
	 * redirect target from doInBackground and replaces request, so a later cancel reaches the
	 * newest task.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message m){
			super.handleMessage(m);
			request = new DownloadRequest();
			request.startRequest((String)m.obj);
		}
	};
	
	NotificationManager mNotificationManager;
	Notification notification;
	RemoteViews contentView;
	int notificationId;
	PendingIntent cancelIntent;
	File tempFile = null;
	private String verDesc;

	Context context;

	public APKDownloader(Context context ,String url){
		this.context = context;
		this.url = url;
	}
	
	public APKDownloader(Context context ,String url,boolean isUpdateUnderWifi){
		this.context = context;
		this.url = url;
		this.isUpdateUnderWifi = isUpdateUnderWifi;
	}
	
	private void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(cancelIntentAction);
		// Registration needs a non-null context; clearing the flag tells unRegister there is
		// something to undo.
		if(context!=null){
		  context.registerReceiver(this, filter);
		  unRegisterFlag = false;
		}
	}
	
	/**
	 * Can be reached from onReceive, onRequestComplete and updateNotification during one download,
	 * so repeat calls are no-ops, and an unregister failure still marks the receiver as gone.
	 */
	private void unRegister(){
		try{
			if(context!=null && !unRegisterFlag){
				context.unregisterReceiver(this);
				unRegisterFlag = true;
			}
		}catch(Exception e){
			//for Exception : receiver not registered
			unRegisterFlag  =true;
		}
	}
	
	public boolean isUpdateUnderWifi() {
		return isUpdateUnderWifi;
	}

	public void setUpdateUnderWifi(boolean isUpdateUnderWifi) {
		this.isUpdateUnderWifi = isUpdateUnderWifi;
	}
	
	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	/**
	 * 检测是否下载好的apk文件
	 * @param md5 _downloadFile md5值
	 * @param url _downloadUrl地址
	 */
	public void checkDownLoadAPK(String md5 ,String url){
		this.url = url;
		// The path is chosen only once, so a later md5 argument does not change it; without
		// mounted storage or an md5, tempFile stays null and nothing is downloaded.
		if(tempFile==null && hasSD()){
			if(md5!=null)
				tempFile = new File(Environment.getExternalStorageDirectory() +File.separator+"netease"+md5+".apk");
		}
		if(tempFile!=null){
			if(tempFile.exists()){
				//检测文件md5
				String current_md5 = Tools.getFileMD5(tempFile);
				// A file whose MD5 matches counts as complete; a missing or mismatched one is
				// downloaded, possibly by resuming it.
				if(current_md5!=null && current_md5.equals(md5)){
				}else{
					download();
				}
			}else{
				download();
			}
		}
	}
	
	/**
	 * 强制安装apk
	 * @param md5 _downloadFile md5值
	 * @param url _downloadUrl地址
	 */
	public void installDownLoadAPK(String md5 ,String url){
		// Only md5 is used here; the checked file is the tempFile chosen earlier, so nothing
		// happens without a prior checkDownLoadAPK.
		if(tempFile!=null){
			if(tempFile.exists()){
				String current_md5 = Tools.getFileMD5(tempFile);
				if(current_md5!=null && current_md5.equals(md5)){
					showInstallDialog();
				}
			}
		}
	}
	
	public void showInstallDialog(){
		if(isShowed) return;
		isShowed = true;
		if(installDialog==null){
			installDialog = new AlertDialog.Builder(context)
			.setTitle(R.string.install_title)
			.setMessage(R.string.install_message)
			.setCancelable(true)
			.setPositiveButton(R.string.install_yes,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// NEW_TASK lets the intent start from a non-Activity context, and the
							// read grant lets the installer open the content URI from
							// FileContentProvider.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(FileContentProvider.getUri(context, tempFile),
									"application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
							installDialog.dismiss();
						}
					}).setNegativeButton(R.string.install_no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							installDialog.dismiss();
						}
					}).create();
		}
		installDialog.show();
	}

	public void checkUnderWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Recomputed from the active network, which overwrites any value passed to the constructor
		// or setter; no active network counts as not Wi-Fi.
		isUpdateUnderWifi = false;
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null){
			isUpdateUnderWifi = (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI);
		}
	}

	public void download() {
		checkUnderWifi();
		// A download starts only with mounted storage, Wi-Fi and no download already running.
		if(hasSD() && isUpdateUnderWifi && !isDownLoading){
			 request = new DownloadRequest();
			startNotification();
			register();
			request.startRequest(url);
			stopLoad = false;
			isDownLoading = true;
		}
	}

	@SuppressWarnings("unused")
	private void downloadFromWap() {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onProgress(int progress, int currsize, int maxsize) {
		if (!isUpdateUnderWifi){
			// The notification update is throttled: it passes on the first report, on a jump of
			// more than 10 points, and at completion; with lastProgress 15, a report of 26 passes
			// and 25 does not.
			if (lastProgress==0||progress - lastProgress > 10 || progress >= 100) {
				updateNotification(progress, currsize, maxsize);
				lastProgress = progress;
			}
		}
	}

	/**
	 * Runs on the main thread when a request ends. Success reports 100 so updateNotification
	 * unregisters and sets auto-cancel, while ERR_USER_CANCEL and raw HTTP error statuses take the
	 * last branch and remove the notification, as the no-space case does.
	 */
	public void onRequestComplete(APKDownloaderResponse response) {
		// a redirect's download goes on in the request that the handler started
		isDownLoading = response.retCode == 302 || response.retCode == 301;
		if (!isDownLoading) {
			unRegister();
		}
		if (response.retCode == 302 || response.retCode == 301) {
			// redirects are followed through the handler
	    } else if ( response.retCode == APKDownloaderResponse.ERR_NO_SPACE) {
				if(mNotificationManager!=null){
					mNotificationManager.cancel(notificationId);
				}
	       }
    		 else if(response.retCode == APKDownloaderResponse.ERR_SUCCESS){
    			 onProgress(100, 1, 1);
    		 }
    		 else{
    			 if(mNotificationManager!=null){
    				 mNotificationManager.cancel(notificationId);
    			 }
    		 }
	}

	/**
	 * retCode holds a negative ERR_ code, ERR_SUCCESS, or a raw HTTP status such as 301, 302 or
	 * 404; it defaults to ERR_SUCCESS, so a finished copy that sets nothing reports success.
	 */
	class APKDownloaderResponse {
		public static final int ERR_SUCCESS = 100;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_TIMEOUT = -3;
		public static final int ERR_SERVER = -4;
		public static final int ERR_NET = -1;
		public static final int ERR_NO_SPACE = -5;
		int retCode = ERR_SUCCESS;
		String retDesc;
		/**
		 * This is the response body length, which for a resumed download is only the remaining
		 * bytes.
		 */
		long size;
		public void setSize(long size) {
			this.size = size;
		}

		public void setRetCode(int retCode) {
			this.retCode = retCode;
		}

		public void setRetDesc(String retDesc) {
			this.retDesc = retDesc;
		}

	}

	private boolean hasSD() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	private void updateNotification(int progress, int currsize, int maxsize) {
		// At 100 percent the cancel receiver is no longer needed, and the notification is set to
		// clear when tapped.
		if(progress>=100){
			unRegister();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}else{
			DecimalFormat df = new DecimalFormat("##0.0");
			String totalSize = df.format(maxsize / (float) 1024);
			if(currsize>=1 && currsize>= 1024){
				if(currsize > 1024) {
					String status = df.format(currsize
							/ (float) 1024);
				}
			}
		}

		// Nothing is posted after a cancel, so a removed notification does not come back.
		if (!stopLoad && mNotificationManager != null){
			mNotificationManager.notify(notificationId, notification);
		}
	}
	@SuppressWarnings("unused")
	private void startNotification() {
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();
	}

	class DownloadRequest extends AsyncTask<String, Integer, APKDownloaderResponse> {
		public long startPos;
		public boolean isSupportRange;
		/**
		 * Milliseconds, used for both the connect timeout and the socket read timeout.
		 */
		private static final int TIMEOUT = 20000;
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		private final HttpParams createHttpParams(){
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			
			DeviceInfo device = AppContext.getInstance().getDeviceInfo();
			// On a WAP APN, requests go through the APN's proxy as plain HTTP.
			if(device.isWapApn()){
				Server proxyServer = device.getApn().getProxyServer();
				HttpHost proxy = new HttpHost(proxyServer.getAddress(),proxyServer.getPort(),"http");
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			return httpParams;
		}
		
		private final DefaultHttpClient createHttpClient(){
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			
			
			HttpParams httpParams = createHttpParams();
			// With redirects off, doInBackground sees a 301 or 302 itself and hands the Location
			// to handler.
			HttpClientParams.setRedirecting(httpParams,false);
			ThreadSafeClientConnManager connectionManager = 
				new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			
			return new DefaultHttpClient(connectionManager, httpParams);
		}
		
		/**
		 * Sets startPos and isSupportRange for doInBackground and always returns false, so callers
		 * read the fields; tempFile must be non-null. Resuming needs a partial file, a HEAD 200
		 * whose first Accept-Ranges value is "bytes", and startPos below Content-Length: with 400
		 * bytes on disk and length 1000 it resumes at 400, but with 1000 bytes on disk it starts
		 * over.
		 */
		public boolean checkSupportRangeDownload(String url){
				startPos = 0;
				isSupportRange = false;
				if(tempFile.exists())
					startPos = tempFile.length();
				
				if(startPos == 0){
					isSupportRange = false;
				}else{
					HttpClient client = null;
					// Any exception here, such as a missing or non-numeric Content-Length, is
					// swallowed and leaves isSupportRange false.
					try{
						client = createHttpClient();
						HttpHead head = new HttpHead(url);
						HttpResponse httpResponse = client.execute(head);
						int statusCode = httpResponse.getStatusLine().getStatusCode();
						if(statusCode == 200){
							boolean containRange = httpResponse.containsHeader("Accept-Ranges");
							Header[] headers = httpResponse.getHeaders("Accept-Ranges");
							Header[] contentLength = httpResponse.getHeaders("Content-Length");
							if(containRange && headers[0].getValue().equals("bytes")){
								if(startPos < Integer.parseInt(contentLength[0].getValue())){
									isSupportRange = true;
								}
							}
						}
						
					}catch(Exception e){
					}finally{
						if(client != null){
							client.getConnectionManager().shutdown();
						}
					}
				}
				// Without a resume the partial file is deleted, so the append-mode write below
				// starts from an empty file.
				if(!isSupportRange && tempFile.exists()){
					tempFile.delete();
				}
		
			return false;
			
		}
		@Override
		protected APKDownloaderResponse doInBackground(String... params) {
			APKDownloaderResponse response = new APKDownloaderResponse();
			InputStream is = null;
			HttpClient client = null;
			
			try {
				checkSupportRangeDownload(params[0]);
				client = createHttpClient();
				HttpGet get = new HttpGet(params[0]);
				if(isSupportRange){
					get.addHeader("Range", "bytes="+startPos+"-");
				}
				HttpResponse httpResponse = client.execute(get);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// For a 206 reply this is the length of the remaining part, not of the whole file;
				// it is negative when unknown.
				long contentLength = httpResponse.getEntity().getContentLength();
				
				if (statusCode != 200 && statusCode != 206) {
					// Only the first non-empty Location is used, and retCode becomes the raw 301
					// or 302 so that onRequestComplete keeps isDownLoading set; a redirect without
					// a usable Location is reported as ERR_SERVER.
					if(statusCode == 302 || statusCode == 301){
						String url = null;
						Header[] locations = httpResponse.getHeaders("Location");
						for (int i = 0; i <locations.length; i++) {
							if(locations[i].getValue()!=null && locations[i].getValue().length()>0){
								url = locations[i].getValue();
								break;
							}
						}
						if(url!=null){
							Message msg = new Message();
							msg.obj = url;
							handler.sendMessage(msg);
							response.setRetCode(statusCode);
							return response;
						}else{
							response.setRetCode(APKDownloaderResponse.ERR_SERVER);
							return response;
						}
					}
					
					// Any other status, such as 404, becomes the retCode unchanged.
					response.setRetCode(statusCode);
				} else {
					response.setSize(contentLength);
					is = httpResponse.getEntity().getContent();
					int count = 0;
					if (is != null) {
						// Append mode continues the bytes kept for a resumed download.
						FileOutputStream fout = new FileOutputStream(tempFile,true);

						byte[] buf = new byte[1024];
						int ch = -1;
						int newCurrSize = 0;
						try {
							// Stops at end of stream, or on the next chunk after a cancel sets
							// stopLoad.
							while ((ch = is.read(buf)) > 0 && !stopLoad) {
								if (ch > 0) {
									fout.write(buf, 0, ch);
									newCurrSize += ch;
									if (contentLength > 0){
										// Progress counts the bytes already on disk: with startPos
										// 409600, contentLength 614400 and 102400 bytes read,
										// percent is 512000*100/1024000 = 50, current is
										// 512000>>10 = 500 KB and total is 1000 KB; with no known
										// length, nothing is reported.
										publishProgress((int) (((count += ch)+startPos) * 100/ (contentLength+startPos)),
												(int)((startPos + newCurrSize) >> 10),
												(int)((contentLength+startPos) >> 10)
												);
									}
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
							// A full disk is recognised by the exception message and rethrown, and
							// the IOException handler below keeps ERR_NO_SPACE.
							if (e.getMessage() != null
									&& e.getMessage().contains("No space left")) {
								response.setRetCode(APKDownloaderResponse.ERR_NO_SPACE);
							}
							throw e;
						} finally {
							// The nested finally closes the file even if closing the network
							// stream throws.
							try {
								is.close();
							} finally {
								fout.close();
							}
						}
					} else {
						response.setRetCode(APKDownloaderResponse.ERR_NET);
					}
				}
			}catch (ConnectTimeoutException e) {
				// ConnectTimeoutException and ClientProtocolException are IOException subclasses,
				// so they have to be caught before the IOException clause to keep their own codes.
				response.setRetCode(APKDownloaderResponse.ERR_TIMEOUT);
				response.setRetDesc("timeout");
			}  catch (ClientProtocolException e) {
				response.setRetCode(APKDownloaderResponse.ERR_NET);
				response.setRetDesc(e.getMessage());
			} catch (IOException e) {
				if (response.retCode != APKDownloaderResponse.ERR_NO_SPACE) {
					response.setRetCode(APKDownloaderResponse.ERR_NET);
				}
				response.setRetDesc(e.getMessage());
			} catch(Exception e){
				// Any non-IO failure, such as a runtime error while reading headers, is reported
				// as ERR_SERVER.
				response.setRetCode(APKDownloaderResponse.ERR_SERVER);
				response.setRetDesc(e.getMessage());
			} finally {
				if (client != null) {
					// Each createHttpClient call builds its own connection manager, which is shut
					// down here.
					client.getConnectionManager().shutdown();
				}
			}
			return response;
		}

		public void startRequest(String url) {
			execute(url);
		}

		@Override
		protected void onPostExecute(APKDownloaderResponse result) {
			super.onPostExecute(result);

			// A cancel via onReceive sets stopLoad, so even a task that had already finished
			// copying reports ERR_USER_CANCEL.
			if ((isCancelled() || stopLoad) && result != null) {
				result.setRetCode(APKDownloaderResponse.ERR_USER_CANCEL);
			}

			onRequestComplete(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The values are percent, current KB and total KB, in the order publishProgress sends
			// them.
			onProgress(values[0], values[1], values[2]);
		}

	}
}
