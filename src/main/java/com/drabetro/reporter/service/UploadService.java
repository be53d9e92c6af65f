/*
 * Android service that uploads the batches queued in SuCaiUpload.suCaiEntities, one file at a time
 * and always from the head batch. uploadNextFile picks the first unfinished file: image and
 * mediazip entries go in one request through uploadMedia, while other types first get a unique
 * name through uploadSingleFile and are then sent in pieces by uploadChunk. The callback classes
 * hold this service and change its package-private fields, so chunkIndex, uploadOffset, chunkSize,
 * currentFile and retryCount describe the single transfer in progress. After each step the queue
 * is saved as JSON to preferences and an event goes out on EventBus.
 */
package com.drabetro.reporter.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.activity.SendSuccessDialogActivity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SuCaiServiceEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.google.gson.Gson;
import com.xutils.http.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class UploadService extends Service {

	private HttpHandler<String> siteRequest;
	private HttpHandler<String> fileNameRequest;
	private HttpHandler<String> chunkRequest;
	private HttpHandler tagRequest;
	private OpenCmsClient client;

	String retryPolicy;
	private String imageFolderId;
	private String videoFolderId;
	private String audioFolderId;

	// 重试次数
	int retryCount;

	private boolean started;

	private UploadReceiver receiver;
	private AccountEntity account;

	/**
	 * Files of the head batch; uploadNextFile scans them in order.
	 */
	List<UploadFileEntity> uploadFiles;
	/**
	 * Next piece number and byte offset of the chunked file; both are stored on the entity on
	 * failure so a later run can resume from them.
	 */
	int chunkIndex;
	int uploadOffset;
	/**
	 * Default piece size in bytes; uploadChunk shrinks it for a short last piece or sets it to the
	 * whole file for index -1, and only a finished chunked file restores it.
	 */
	int chunkSize = 1000000;
	/**
	 * 断点续传时，当前文件
	 */
	File currentFile;

	/**
	 * Messages 1 (queue done, dialog flag 2) and 2 (a file failed, flag 3) both stop the service
	 * and open SendSuccessDialogActivity in a new task, which is needed when starting an activity
	 * from a service.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(UploadService.this, SendSuccessDialogActivity.class);
			switch (msg.what) {
			case 1:
				intent.putExtra("flag", 2);
				stopSelf();
				uploadFinished = true;
				break;
			case 2:
				intent.putExtra("flag", 3);
				stopSelf();
				break;
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			AnimUtils.overridePendingTransition(UploadService.this, 1);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * On a stop event, pending handler work is dropped first, including delayed retry tasks and
	 * result messages, so nothing restarts an upload; then each open request is cancelled and the
	 * service stops.
	 */
	@Subscribe
	public void onEventMainThread(SuCaiServiceEntity suCaiEntity) {
		if (suCaiEntity.isStop()) {
			handler.removeCallbacksAndMessages(null);
			if (tagRequest != null) {
				tagRequest.cancel();
			}
			if (client != null) {
				client.cancelRequests();
			}

			if (siteRequest != null) {
				siteRequest.cancel();
			}
			if (fileNameRequest != null) {
				fileNameRequest.cancel();
			}
			if (chunkRequest != null) {
				chunkRequest.cancel();
			}
			stopSelf();
		}
	}

	private class UploadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Static and set only by message 1, so it stays true after the service has stopped.
	 */
	public static boolean uploadFinished;

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs for each startService call; the flag keeps the receiver and the EventBus
		// subscriber from being registered twice and the queue from being started again.
		if (!started) {
			started = true;
			account = AppUtils.getAccount(UploadService.this);
			receiver = new UploadReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.UPLOAD_RECEIVER");
			registerReceiver(receiver, filter);
			EventBus.getDefault().register(this);
			// With an empty queue there is nothing to send.
			if (SuCaiUpload.suCaiEntities.size() == 0) {
				stopSelf();
			} else {
				startUpload();
			}
		}
	}

	/**
	 * 开始上传，获取文件夹id
	 */
	private void startUpload() {
		uploadFiles = SuCaiUpload.suCaiEntities.get(0).getUploadFiles();

		imageFolderId = PrefsUtils.getString(UploadService.this, "image_folderid");

		// When no image folder id is stored, the folder ids are fetched first; otherwise the three
		// stored ids are loaded and the upload begins.
		if (TextUtils.isEmpty(imageFolderId)) {
			fetchFolderIds();
		} else {
			videoFolderId = PrefsUtils.getString(UploadService.this, "video_folderid");
			audioFolderId = PrefsUtils.getString(UploadService.this, "audio_folderid");
			uploadNextFile();
		}
	}
	/**
	 * 检索文件夹id
	 */
	private void fetchFolderIds() {
		siteRequest = ReporterApi.fetchFolderId(UploadService.this, "",
				account.getRealsiteid(), new ReporterApi.UploadCallback<String>() {

					@Override
					public void onSuccess(String result) {
						// 重置重试次数
						retryCount = 0;
						// The ids are read back from preferences once the fetch succeeds.
						videoFolderId = PrefsUtils.getString(UploadService.this, "video_folderid");
						audioFolderId = PrefsUtils.getString(UploadService.this, "audio_folderid");
						imageFolderId = PrefsUtils.getString(UploadService.this, "image_folderid");
						uploadNextFile();
					}

					@Override
					public void onFailure() {
						// With no batch left the service just stops.
						if (SuCaiUpload.suCaiEntities.size() == 0) {
							stopSelf();
						} else {
							retryPolicy = XmlUtils
									.getInstance(UploadService.this)
									.getString("autoupdate_info",
											getString(R.string.no_repetition));

							if (retryPolicy.equals(getString(R.string.three_times))) {
								if (retryCount < 3) {
									fetchFolderIds();
									retryCount++;
								} else {
									// Giving up marks the first file of the head batch failed, as
									// no file of it has started yet.
									UploadFileEntity entity = SuCaiUpload.suCaiEntities.get(0).getUploadFiles().get(0);

									entity.setUploadState(-1);
									SuCaiSendEntity sendEntity = new SuCaiSendEntity();
									sendEntity.setFail(true);
									sendEntity.setTag(entity.getPath());
									String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
									PrefsUtils.putValue(UploadService.this, "sucaihuichuan", json);
									EventBus.getDefault().post(sendEntity);
									handler.sendEmptyMessage(2);
								}
							} else if (retryPolicy.equals(getString(R.string.unlimited_times))) {
								// Unlimited policy: the fetch is tried again every ten seconds
								// until it succeeds.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										fetchFolderIds();
									}
								}, 10000);
							} else {
								UploadFileEntity entity = SuCaiUpload.suCaiEntities.get(0).getUploadFiles().get(0);
								entity.setUploadState(-1);
								SuCaiSendEntity sendEntity = new SuCaiSendEntity();
								sendEntity.setFail(true);
								sendEntity.setTag(entity.getPath());
								String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
								PrefsUtils.putValue(UploadService.this, "sucaihuichuan", json);
								EventBus.getDefault().post(sendEntity);
								handler.sendEmptyMessage(2);
							}
						}
					}

					@Override
					public void onProgress(long total, long current, boolean uploading, String path) {
					}
				});
	}

	/**
	 * 上传下一个未上传完成的文件
	 *
	 */
	final void uploadNextFile() {
		UploadFileEntity entity = null;

		// The first entity not in state 1 (done) is taken, so failed (-1) or interrupted (3) files
		// are tried again.
		for (final UploadFileEntity simFile : uploadFiles) {
			if (simFile.getUploadState() != 1) {
				entity = simFile;
				break;
			}
		}

		if (entity != null) {
			if (entity.getType().equals("image")) {
				uploadMedia(imageFolderId,entity);
			}else if (entity.getType().equals("mediazip")) {
				// mediazip entries are sent without a folder id.
				uploadMedia(null,entity);
			}else {
				// currentFile must be set here because uploadSingleFile and uploadChunk both read
				// it.
				currentFile = new File(entity.getPath());
				// videoState 0 has no server name yet; 1 has one, so the stored piece and offset
				// resume the file.
				if (entity.getVideoState() == 0) {
					uploadSingleFile(entity);
				}else if (entity.getVideoState() == 1) {
					chunkIndex = entity.getVideoCount();
					uploadOffset = entity.getVideoUploadingBytes();
					uploadChunk(chunkIndex, entity);
				}
			}
		} else {
			// 发送成功imgs信息删除
			retryCount = 0;
			// The batch is done: it is dropped from the queue, the queue is saved, and the next
			// batch starts or message 1 is sent.
			SuCaiUpload.suCaiEntities.remove(0);
			SuCaiSendEntity sendEntity = new SuCaiSendEntity();
			sendEntity.setEnd(true);
			String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
			PrefsUtils.putValue(UploadService.this, "sucaihuichuan", json);
			EventBus.getDefault().post(sendEntity);
			if (SuCaiUpload.suCaiEntities.size() != 0) {
				startUpload();
			} else{
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * 上传单个文件
	 *
	 */
	final void uploadSingleFile(UploadFileEntity fileEntity) {
		fileEntity.setUploadState(3);
		String tempName = currentFile.getName();
		// The name is cut at the first dot: clip.part.mp4 asks for clip.
		if (currentFile.getName().indexOf(".") >= 0) {
			tempName = currentFile.getName().substring(0,currentFile.getName().indexOf("."));
		}
		fileNameRequest = ReporterApi.uploadVmsUnique(tempName, AccountUtils.getRealSiteId(UploadService.this), new PathUploadCallback(UploadService.this,fileEntity));
	}

	/**
	 * 上传文件一片
	 *
	 * @param index 分片序号，小于0时整个文件作为一片上传
	 */
	void uploadChunk(int index, UploadFileEntity fileEntity) {
		// 设置上传标志
		fileEntity.setUploadState(3);

		long contentLength = currentFile.length();
		ByteArrayInputStream chunkStream = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(currentFile);

			if (index >= 0) {
				// A piece that would pass the end is cut short: for 2,500,000 bytes, piece 2 would
				// reach 3,000,000, so chunkSize becomes 2,500,000 - 2,000,000 = 500,000.
				if (chunkSize * (index + 1) > contentLength) {
					chunkSize = (int) (contentLength - chunkSize * index);
				}
				// Reading starts at the offset the server last reported, not at index times
				// chunkSize.
				is.skip(uploadOffset);
			} else if (index < 0) {
				// Index -1 sends the whole file, sized by available().
				chunkSize = is.available();
			}

			byte[] buffer = new byte[chunkSize];
			is.read(buffer, 0, chunkSize);
			chunkStream = new ByteArrayInputStream(buffer);

		} catch (Exception e2) {
			e2.printStackTrace();
			// A piece that cannot be read fails as an upload of it would, posted so that a retry
			// does not nest in this call.
			handler.post(() -> new ChunkUploadCallback(this, fileEntity, index).onFailure());
			return;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 获取文件后缀名
		int extension = currentFile.getName().lastIndexOf(".");
		String fileName = currentFile.getName();
		String postfix = "";
		// The name is split at the last dot: clip.part.mp4 gives the name clip.part and the
		// postfix mp4.
		if (extension >= 0) {
			fileName = currentFile.getName().substring(0, extension);
			postfix = currentFile.getName().substring(extension + 1);
		}

		// Every type other than audio is sent as video.
		String type = "audio".equals(fileEntity.getType()) ? "audio" : "video";
		// Tags of the head batch are sent with spaces turned into commas.
		chunkRequest = ReporterApi.resumableUpload(SuCaiUpload.suCaiEntities.get(0).getTags().replace(" ", ","), AccountUtils.getUserCloudId(UploadService.this),
				AccountUtils.getSiteCloudId(UploadService.this), fileEntity.getFilename(), contentLength, uploadOffset, postfix, fileName, false, chunkSize, type, chunkStream, new ChunkUploadCallback(this,fileEntity,index));
	}

	/**
	 * Called when the last piece returns a vid: videoState 3 and uploadState 1 finish the entity,
	 * progress 100 is broadcast, and the next file starts.
	 */
	final void markUploaded(UploadFileEntity fileEntity) {
		retryCount = 0;
		fileEntity.setVideoState(3);
		fileEntity.setUploadState(1);
		fileEntity.setTime(currentDate());
		// 发送进度信息
		SuCaiSendEntity sendEntity = new SuCaiSendEntity();
		sendEntity.setProgress(true);
		sendEntity.setProgress(100);
		sendEntity.setTag(fileEntity.getPath());
		String json = new Gson().toJson(SuCaiUpload.suCaiEntities);
		PrefsUtils.putValue(UploadService.this, "sucaihuichuan", json);
		EventBus.getDefault().post(sendEntity);
		uploadNextFile();
	}

	void uploadMedia(String folderid, UploadFileEntity fileEntity) {
		// Guards the get(0) below when the queue has been emptied.
		if(SuCaiUpload.suCaiEntities.size() == 0){
			stopSelf();
			return ;
		}
		String tags = SuCaiUpload.suCaiEntities.get(0).getTags().replace(" ", ",");
		// 设置上传标志
		fileEntity.setUploadState(3);
		tagRequest = ReporterApi.uploadCollected(AccountUtils.getUserCloudId(UploadService.this), AccountUtils.getSiteCloudId(UploadService.this), folderid, tags, fileEntity.getPath(), fileEntity.getType(), new FileUploadCallback(this,fileEntity,folderid));
	}

	/**
	 * Day-level date stamped on entities when they finish or fail.
	 */
	public String currentDate() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(currentTime);
		return formatter.format(date);
	}
}
