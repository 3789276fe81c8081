/*
 * Runs app-package downloads as a started service. Each start intent becomes a DownloadInfo, which
 * is registered with AppConfig and fetched on its own thread by DownloadRunnable. The runnable
 * streams into a ".tmp" file beside the target path, updating a per-task notification, and renames
 * the file into place when done. It reports the result to the main-thread handler, which shows a
 * toast for ".ttf" files or opens the package installer for others, updates the AppConfig task
 * record and sends a broadcast. activeCount tracks running tasks so the service can stop itself
 * after the last one ends.
 */
package com.fenneLin.activityComm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenneLin.config.AppConfig;
import com.fenneLin.http.HttpManager;
import com.fenneLin.utils.StringUtils;
import com.fenneLin.ymsdk.YmSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.zip.GZIPInputStream;

public class DownloadService extends Service
{
	/**
	 * Accepted tasks not yet reported back. It is incremented in handleDownloadIntent and
	 * decremented in handleMessage, both on the thread the handler was created on.
	 */
	private int activeCount = 0;
	/**
	 * Static so notification ids keep increasing across service instances in the same process;
	 * each task takes the next value.
	 */
	private static int nextNotificationId;
	private static String channelId = "ibnchannel";
	public String userAgent;
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@SuppressLint("NewApi")
	private void setup()
	{
		if(YmSdk.getApplicationContext()==null)
		    YmSdk.init(this,null,null);
		// The WebView user agent is captured once and sent with every download request.
		userAgent = new WebView(this).getSettings().getUserAgentString();
		// Clears task records left in AppConfig, so a new service instance starts with no URL
		// counted as in progress.
		AppConfig.ClearDownloadTask();
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only on API 26+, and the channel is created only when the target SDK is
		// also 26+. The same condition guards builder creation in handleDownloadIntent.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
			try {
				NotificationChannel notificationChannel = new NotificationChannel(channelId, "ibnchannel", NotificationManager.IMPORTANCE_LOW);
				notificationManager.createNotificationChannel(notificationChannel);
			}catch(Throwable e){e.printStackTrace();}
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Launcher intent shared by every notification as its tap action; FLAG_IMMUTABLE is passed
		// only from API 23.
		contentIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		setup();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	NotificationManager notificationManager;
    PendingIntent contentIntent;
    class DownloadRunnable implements Runnable
	{
		/**
		 * Obtained when the runnable is built and sent exactly once from run, carrying info as
		 * obj.
		 */
		Message message = handler.obtainMessage();
		DownloadInfo info;
		public DownloadRunnable(DownloadInfo info)
		{
			this.info = info;
		}
		/**
		 * Downloads into savePath + ".tmp", resuming from the temp file's length when
		 * continueDownload is set. It loops only to follow 301/302 redirects, and any other
		 * unexpected status throws. It returns false when a download of known length ends short.
		 */
		public boolean downloadUpdateFile() throws Exception
		{
			FileOutputStream fos = null;
			InputStream is = null;
			boolean success = false;
			HttpURLConnection conn = null;
			File saveFile = null;
			File swapFile = null;
			try 
			{
				saveFile = new File(info.savePath+".tmp");
				long completedSize = 0;
				if(!saveFile.exists())
				{
					// A fresh temp file may need its parent directories created first.
					saveFile.getParentFile().mkdirs();
					saveFile.createNewFile();
				}
				else
				{
					// Resuming uses the existing temp length as the Range start; otherwise the
					// partial file is discarded.
					if(info.continueDownload)
						completedSize = saveFile.length();
					else
					{
						saveFile.delete();
						saveFile.createNewFile();
					}
				}
				// Progress marker used by both branches: a count of 200 KB steps when the length
				// is unknown, a percent value when it is known.
				int notifiedProgress = 0;
				String url = HttpManager.target(info.url);
				int connectTimeOut = 10000;
				int readTimeOut = 20000;
				while(true) {
					conn = (HttpURLConnection)new URL(url).openConnection();
					conn.setInstanceFollowRedirects(true);
					conn.setRequestProperty("User-Agent", userAgent);
					conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
					// The Range header is sent only when there are bytes to skip; for example, 300
					// bytes kept sends "bytes=300-".
					if(completedSize>0)
						conn.setRequestProperty("RANGE", "bytes=" + completedSize + "-");
					conn.setConnectTimeout(connectTimeOut);
					conn.setReadTimeout(readTimeOut);
					int responseCode = conn.getResponseCode();
					long fileLen = conn.getContentLength();
					String cEncoding = conn.getHeaderField("Content-Encoding");
					// Range not satisfiable: the temp file already holds the whole file
					if(responseCode==416&&completedSize>0) {
						swapFile = new File(info.savePath);
						swapFile.delete();
						saveFile.renameTo(swapFile);
						success = true;
						break;
					}else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
							|| responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
						// Redirects are followed by hand: the loop runs again with the Location
						// URL, keeping the same Range offset.
						url = conn.getHeaderField("Location");
						success = false;
						if (StringUtils.isBlank(url))
							throw new Exception("fail!");
						continue;
					}else if(responseCode==200||responseCode==206){
						// 200: the server ignored the range and sends the whole file, so start over
						if(responseCode==200)
							completedSize = 0;
						// Without a usable Content-Length, progress is shown as bytes received and
						// there is no completeness check.
						if(fileLen<=0) {
							NumberFormat sizeFormat = NumberFormat.getInstance();
							sizeFormat.setMaximumFractionDigits(2);
							sizeFormat.setMinimumFractionDigits(2);
							String sizeStr;
							if(StringUtils.isNotBlank(cEncoding)&&cEncoding.toLowerCase().contains("gzip"))
							{
								is = new GZIPInputStream(conn.getInputStream());
							}else
								is = conn.getInputStream();
							// Appends when resuming and truncates otherwise, so a 200 reply
							// overwrites stale partial data.
							fos = new FileOutputStream(saveFile, completedSize>0?true:false);
							byte[] buffer = new byte[4096];
							int len = 0;
							long readlen = 0;
							long receivedBytes = 0;
							while ((len = is.read(buffer)) > 0)
							{
								fos.write(buffer,0,len);
								readlen += len;
								receivedBytes += len;
								// Throttles notifications: the first chunk always notifies, then
								// one per 200 KB. After the first notify notifiedProgress is 1, so
								// the next fires once receivedBytes passes 204800, then 409600.
								if(notifiedProgress!=0&&receivedBytes<=notifiedProgress*200*1024)
									continue;
								notifiedProgress++;
								// Shown in MB, KB or B with two decimals; readlen counts only this
								// response's bytes.
								if (readlen > 1024 * 1024) 
								{
									sizeStr = sizeFormat.format(readlen / 1024.0f/ 1024.0f) + "MB";
								} 
								else if (readlen > 1024) 
								{
									sizeStr = sizeFormat.format(readlen / 1024.0f) + "KB";
								} 
								else 
								{
									sizeStr = readlen + "B";
								}
								info.notificationBuilder.setContentTitle(info.title);
								info.notificationBuilder.setContentText("正在下载: " + sizeStr);
								info.notificationBuilder.setContentIntent(contentIntent);
								notificationManager.notify(info.notificationId,info.notificationBuilder.build());
							}
							// Here the end of the stream counts as success, since there is no
							// expected length to compare against.
							swapFile = new File(info.savePath);
							swapFile.delete();
							saveFile.renameTo(swapFile);
							success = true;
						}else{
							long readlen = 0+completedSize;
							// For a 206 reply, Content-Length is the remaining bytes, so the total
							// adds what is already on disk. With 300 bytes kept and 700 sent,
							// totallen is 1000 and readlen starts at 300.
							long totallen = fileLen+completedSize;
							if(StringUtils.isNotBlank(cEncoding)&&cEncoding.toLowerCase().contains("gzip"))
							{
								is = new GZIPInputStream(conn.getInputStream());
							}else
								is = conn.getInputStream();
							fos = new FileOutputStream(saveFile, completedSize>0?true:false);
							byte[] buffer = new byte[4096];
							int len = 0;
							int percent = 0;
							while ((len = is.read(buffer)) > 0)
							{
								fos.write(buffer,0,len);
								readlen += len;
								percent = (int) (readlen * 100.0f / totallen);
								// The first chunk always notifies; afterwards only when percent
								// exceeds the marker by more than 5. The marker is 5 after the
								// first notify, so 10 percent is skipped, 11 notifies, and the
								// marker becomes 10.
								if(notifiedProgress!=0&&percent-5<=notifiedProgress)
									continue;
								notifiedProgress+=5;
								info.notificationBuilder.setContentTitle(info.title);
								info.notificationBuilder.setContentText("正在下载: " + percent + "%");
								info.notificationBuilder.setContentIntent(contentIntent);
								notificationManager.notify(info.notificationId,info.notificationBuilder.build());
							}
							// Success needs a positive total and at least that many bytes written.
							// A short read leaves the temp file in place for a later resume.
							success = totallen>0&&readlen>=totallen;
							if(success)
							{
								swapFile = new File(info.savePath);
								swapFile.delete();
								saveFile.renameTo(swapFile);
							}
						}
						break;
					}else
						throw new Exception("fail!");
				}
			} 
			finally 
			{
				// Runs on every path, including exceptions, which run turns into a failure
				// message.
				if (conn != null) 
					conn.disconnect();
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			}
			return success;
		}
		
		@Override
		public void run()
		{
			try 
			{
				// A false result and any exception both end as what=1, so the handler gets exactly
				// one message per task.
				boolean result = downloadUpdateFile();
				if(result)
				{
					message.what = 0;
					message.obj = info;
					handler.sendMessage(message);
				}
				else
				{
					message.what = 1;
					message.obj = info;
					handler.sendMessage(message);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				message.what = 1;
				message.obj = info;
				handler.sendMessage(message);
			}
		}
	}
    
    /**
     * Created on the service's main thread, so messages are handled there; what 0 means success
     * and 1 means failure.
     */
    private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			DownloadInfo info = (DownloadInfo) msg.obj;
			Intent intent;
			switch (msg.what) 
			{
			case 0:
				// Success removes the progress notification.
				notificationManager.cancel(info.notificationId);
				// Font files are not installed; the user is only told they will be loaded when
				// reading.
				if(info.savePath.toLowerCase().endsWith(".ttf"))
				{
					Toast.makeText(DownloadService.this, "字体下载完成，阅读时自动加载", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// When the start intent gave no package name, it is read from the downloaded
					// archive and stored on the task record.
					if(StringUtils.isBlank(info.packageName)) {
						try {
							PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(info.savePath, PackageManager.GET_ACTIVITIES);
							if (packageInfo != null) {
								info.packageName = packageInfo.applicationInfo.packageName;
								AppConfig.UpdateDownloadTask(info.taskId,info.packageName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 安装
					try {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// On API 24+ with target 24+, the file is shared through the package +
						// ".ymfileprovider" authority with read permission granted. Otherwise a
						// file Uri is passed.
						if(Build.VERSION.SDK_INT >= 24&&getApplicationInfo().targetSdkVersion >= 24) {
							Uri contentUri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".ymfileprovider", new File(info.savePath));
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
						}else
							intent.setDataAndType(Uri.fromFile(new File(info.savePath)),"application/vnd.android.package-archive");
						DownloadService.this.startActivity(intent);
					}catch(Throwable e){e.printStackTrace();}
				}
				// Runs for fonts and packages alike, after the install attempt.
				AppConfig.CompleteDownloadTask(info.taskId);
				sendDownloadCompleteBroadcast(info.packageName, info.reportId,info.cpdReportUrls,info.clickId);
				break;
			case 1:
				// 下载失败
				info.notificationBuilder.setAutoCancel(true);
				info.notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
				info.notificationBuilder.setContentTitle(info.title);
				info.notificationBuilder.setContentText("下载失败");
				info.notificationBuilder.setContentIntent(contentIntent);
				Notification notify = info.notificationBuilder.build();
				notify.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(info.notificationId,notify);
				AppConfig.RemoveDownloadTask(info.taskId);
				break;
			default:
				break;
			}
			// Each task passes here once. stopSelf(startId) stops the service only if that id is
			// the latest start request, so a newer request keeps it running.
			activeCount--;
			if(activeCount<=0)
				stopSelf(info.startId);
		}
	};
	
	/**
	 * Tells AppInstallReceiver that a download began; optional extras are added only when not
	 * blank.
	 */
	private void sendPreDownloadBroadcast(long reportId, String cppdReportUrls, String clickId)
	{
		Intent intent = new Intent(getPackageName()+".pre.download");
		intent.setComponent(new ComponentName(this,AppInstallReceiver.class));
		intent.putExtra("id",reportId);
		if(StringUtils.isNotBlank(cppdReportUrls))
			intent.putExtra("cppd_report_urls",cppdReportUrls);
		if(StringUtils.isNotBlank(clickId))
			intent.putExtra("click_id",clickId);
		intent.setData(Uri.parse("package://www.reader.example"));
		sendBroadcast(intent);
	}
	
	/**
	 * A URL already registered in AppConfig only gets a toast. Otherwise the task is registered,
	 * and a non-positive task id drops the request with no toast and no counter change.
	 */
	private void handleDownloadIntent(Intent intent, int startId)
	{
		boolean continueDownload = intent.getBooleanExtra("continuedown", false);
		String title = intent.getStringExtra("title");
		String downUrl = intent.getStringExtra("downurl");
		String savePath = getSavePath(intent.getStringExtra("path"),title);
		String packageName = intent.getStringExtra("app_package");
		String className = intent.getStringExtra("app_class");
		String action = intent.getStringExtra("app_action");
		long reportId = intent.getLongExtra("reportid", 0);
		String cppdReportUrls = intent.getStringExtra("cppd_report_urls");
		String cpdReportUrls = intent.getStringExtra("cpd_report_urls");
		String cpaReportUrls = intent.getStringExtra("cpa_report_urls");
		String clickId = intent.getStringExtra("click_id");
		String msg;
		if(!AppConfig.ContainDownloadTask(downUrl))
		{
			DownloadInfo info = new DownloadInfo();
			info.continueDownload = continueDownload;
			info.url = downUrl;
			info.notificationId = nextNotificationId++;
			info.savePath = savePath;
			info.title = title;
			info.reportId = reportId;
			info.packageName = packageName;
			info.className = className;
			info.action = action;
			info.startId = startId;
			info.cppdReportUrls = cppdReportUrls;
			info.cpdReportUrls = cpdReportUrls;
			info.cpaReportUrls = cpaReportUrls;
			info.clickId = clickId;
			info.taskId = AppConfig.AddDownloadTask(info);
			if(info.taskId<=0)
				return;
			activeCount++;
			File file = new File(info.savePath);
			// A complete file from an earlier run is reused: success is posted at once, with no
			// download and no progress notification.
			if(continueDownload&&file.exists()) 
			{
				Message msgSend = handler.obtainMessage();
				msgSend.what = 0;
				msgSend.obj = info;
				handler.sendMessage(msgSend);
			} 
			else 
			{
				// When not resuming, any old final file is removed before downloading fresh.
				file.delete();
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
					try {
						info.notificationBuilder = new NotificationCompat.Builder(this, channelId);
					}catch(Throwable e){
						info.notificationBuilder = new NotificationCompat.Builder(this);
					}
				}else
					info.notificationBuilder = new NotificationCompat.Builder(this);
				info.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker("开始下载")
				.setContentText("正在下载: 0")
				.setContentTitle(title)
				.setContentIntent(contentIntent);
				notificationManager.notify(info.notificationId,info.notificationBuilder.build());
				Thread thread = new Thread(new DownloadRunnable(info));
				thread.start();
			}
			// Sent for reused and new downloads alike.
			sendPreDownloadBroadcast(info.reportId, info.cppdReportUrls,info.clickId);
			msg = "开始后台下载,完成后主动通知";
		}
		else
		{
			msg = "正在后台下载,完成后主动通知";
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Tells AppInstallReceiver that a download finished. The package extra is set only when a name
	 * is known, which may come from the archive read in handleMessage.
	 */
	private void sendDownloadCompleteBroadcast(String packageName, long reportId, String cpdReportUrls, String clickId)
	{
		Intent intent = new Intent(getPackageName()+".download.complete");
		intent.setComponent(new ComponentName(this,AppInstallReceiver.class));
		intent.putExtra("id",reportId);
		if(StringUtils.isNotBlank(packageName))
			intent.putExtra("package",packageName);
		if(StringUtils.isNotBlank(cpdReportUrls))
			intent.putExtra("cpd_report_urls",cpdReportUrls);
		if(StringUtils.isNotBlank(clickId))
			intent.putExtra("click_id",clickId);
		intent.setData(Uri.parse("package://www.reader.example"));
		sendBroadcast(intent);
	}

	/**
	 * Same handling as onStartCommand. Because onStartCommand is overridden here without calling
	 * super, the framework does not route start requests through this method.
	 */
	@Override
	public void onStart(Intent intent, int startId) 
	{
		handleDownloadIntent(intent, startId);
		super.onStart(intent, startId);
	}
	
	/**
	 * Adds ".apk" unless the title already ends with it in any case: path "/d" and title "Book"
	 * give "/d/Book.apk", while "Book.APK" is kept as is.
	 */
	public static String getSavePath(String path,String title)
	{
		return title.toLowerCase().endsWith(".apk")?path+ File.separator+title:path+ File.separator+title+".apk";
	}
	
	/**
	 * Per-task state passed from handleDownloadIntent to the runnable and back through the handler
	 * message.
	 */
	public static class DownloadInfo
	{
		public long taskId;
		public boolean continueDownload;
		public String url;
		public String savePath;
		public String title;
		public int extraInt;
		public long extraLong;
		public long reportId;
		public String packageName;
		public String className;
		public String action;
		/**
		 * Created only when a download actually starts, so it stays null for reused files.
		 */
		private NotificationCompat.Builder notificationBuilder;
		public int startId;
		public int notificationId;
		public String cppdReportUrls;
		public String cpdReportUrls;
		public String cpaReportUrls;
		public String clickId;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		handleDownloadIntent(intent, startId);
		// With START_NOT_STICKY, a killed service is not recreated unless new start requests
		// arrive.
		return Service.START_NOT_STICKY;
	}
}
