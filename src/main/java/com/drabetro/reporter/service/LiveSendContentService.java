/*
 * Runs as a background Android service that publishes a live post: text alone, a batch of images,
 * or one video or audio file. Images are re-encoded to temp JPEGs and uploaded as file records,
 * while video and audio get a file token and are then sent in 2 MiB chunks, each chunk's success
 * starting the next until the server returns a vid. Upload results build up in successList, which
 * is saved to prefs so a later start still counts them. Once the list reaches the expected count,
 * or the vid arrives, sendLiveContent publishes the post. Progress, success and failure go out as
 * LiveSendEntity events on EventBus, and a failed chunk saves its position so the next start
 * resumes from there.
 */
package com.drabetro.reporter.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.drabetro.reporter.model.LiveinCommentInfoEntity;
import com.drabetro.reporter.model.SuccessList;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSendContentService extends Service {
    /**
     * The video or audio file being uploaded, set from videoUrl for a fresh upload or from the
     * saved path when resuming.
     */
    private File uploadFile;
    private String fileToken;
    private String currentVid;
    private String mediaType;
    /**
     * Bytes per chunk: reset to 2 MiB on each start, trimmed to the remainder for the final chunk,
     * or set to the whole file size when the file fits in one piece.
     */
    private int chunkSize;
    /**
     * Byte position the server reports it has accepted; every chunk after the first skips this
     * many bytes of the file before reading.
     */
    private long uploadOffset;
    /**
     * Count of chunks the server has acknowledged; it is also the index passed to the next
     * uploadVideoChunk call.
     */
    private int uploadIndex;
    /**
     * Path of the first entry in the post's URL list, used as the event tag for video and audio
     * progress, success and failure.
     */
    private String videoUrl;

    /**
     * Bare file names of the temp JPEGs uploaded so far, deleted from the temp folder once the
     * post is published.
     */
    private List<String> imageNames;

    /**
     * Uploaded file records, restored from the live_send_success pref on start, so items that
     * succeeded in an earlier run count toward maxCount.
     */
    private List<SuccessList> successList = new ArrayList<>();
    private String siteCloudId = null;
    private String userCloudId = null;
    private String tempFolder = "temporary";
    private String imageFolderId;
    private String videoFolderId;
    private String audioFolderId;
    /**
     * Number of uploads that must succeed before the post is published, taken from the entity's
     * max.
     */
    private int maxCount;
    private LiveSendEntity liveEntity;

    /**
     * Maps each temp JPEG path to the original picture path, so image events carry the caller's
     * path; synchronized because images may be uploaded from several threads at once.
     */
    private Map<String ,String> tagMap;

    public LiveSendContentService(){
        imageNames = new ArrayList<>();
        tagMap = Collections.synchronizedMap(new HashMap<String, String>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared static comment info; this class only resets it to null, which it does alongside most
     * of its stopSelf calls.
     */
    public static LiveinCommentInfoEntity liveCommentInfo = null;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any Boolean event that is true ends the service at once, whatever uploads are still running;
     * a false event is ignored.
     */
    @Subscribe
    public void onEventMainThread(Boolean isStop){
        if(isStop){
            liveCommentInfo = null;
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no entity to send, so the service stops right away.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        AccountEntity entity = AccountUtils.getAccount(this);
        if (entity != null && entity.getSite_info() != null) {
            siteCloudId = entity.getSite_info().getCloud_id() + "";
        }
        if (entity != null && entity.getUser_info() != null) {
            userCloudId = entity.getUser_info().getCloud_id();
        }
        // Upload state is reset on every start; a pending resume later overwrites index and offset
        // in startSend or checkFoldersAndSend.
        chunkSize = 2 * 1024 * 1024;
        uploadIndex = 0;
        uploadOffset = 0;

        // Restores uploads that succeeded before an earlier failure, so a retried batch only needs
        // the remaining items to reach maxCount.
        String json = PrefsUtils.getString(this, "live_send_success");
        successList.clear();
        List<SuccessList> builds = new Gson().fromJson(json, new TypeToken<List<SuccessList>>() {
        }.getType());
        if (!AppUtils.isEmpty(builds)) {
            successList.addAll(builds);
        }

        AppUtils.getAccount(this);
        liveEntity = (LiveSendEntity) intent.getSerializableExtra("live_upload");
        // only_text publishes the text with an empty media type, so sendLiveContent sends no
        // files.
        if (intent.getBooleanExtra("only_text", false)) {
            sendLiveContent("");
        } else {
            startSend(liveEntity);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Built on the thread that creates the service, which is the main thread, so message 1 posts
     * the final entity, clears the tag map and stops the service there rather than on a worker or
     * network thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                final LiveSendEntity entity = (LiveSendEntity) msg.obj;
                EventBus.getDefault().post(entity);
                liveCommentInfo = null;
                tagMap.clear();
                stopSelf();
            }
        }
    };

    /**
     * Publishes the post text with its files. 'image' sends the success list as a JSON array and
     * renames the type to 'images'; 'video' and 'audio' send one record holding currentVid; any
     * other value, such as the empty text-only type, sends an empty files string.
     */
    private void sendLiveContent(String mediatype) {
        String files = "";
        if (mediatype.equals("image")) {
            files = buildSuccessJson(successList);
            mediatype = "images";
        } else if (mediatype.equals("video") || mediatype.equals("audio")) {
            SuccessList list = new SuccessList(currentVid, "", "");
            files = new Gson().toJson(list);
        }
        final String sendType = mediatype;
        AppUtils.getAccount(this);
        final LiveSendEntity entity = new LiveSendEntity();
        ReporterApi.publishLive(siteCloudId, liveEntity.getLiveid(), userCloudId, liveEntity.getText(), sendType, files, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                LiveSendEntity failEntity = new LiveSendEntity();
                failEntity.setTime(getCurrentDate());
                failEntity.setFail(true);
                // Failure tags point at the media file for video and audio, and at 'all' for text
                // or image posts.
                failEntity.setTag("video".equals(sendType) || "audio".equals(sendType) ? videoUrl : "all");
                failEntity.setMediatype(sendType.equals("images") ? "image" : sendType);
                EventBus.getDefault().post(failEntity);
                liveCommentInfo = null;
                stopSelf();
            }

            @Override
            public void onProgress(long max, long offset, boolean isUploading, String url) {

            }

            @Override
            public void onSuccess(String content) {
                // Clearing both prefs drops the resume state and the saved success list, so the
                // next start begins fresh.
                PrefsUtils.putValue(LiveSendContentService.this, "live_video_count", "");
                PrefsUtils.putValue(LiveSendContentService.this, "live_send_success", "");
                entity.setEnd(true);
                // The success tag is the first URL in the post, or 'ok' when the post had no
                // media.
                if(AppUtils.isEmpty(liveEntity.getLiveSendUrlList())){
                    entity.setTag("ok");
                }else{
                    entity.setTag(liveEntity.getLiveSendUrlList().get(0).getUrl());
                }

                if(sendType.equals("images")){
                    entity.setMediatype("image");
                }else{
                    entity.setMediatype(sendType);
                }

                // Temp JPEGs are deleted on a separate thread, and the finish message is sent only
                // after that loop, so the final event follows the deletions.
                if(sendType.equals("images")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String name : imageNames){
                                deleteTempFile(name);
                            }
                            Message msg = handler.obtainMessage();
                            msg.obj = entity;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }else{
                    Message msg = handler.obtainMessage();
                    msg.obj = entity;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Called once the server returns a vid for the last chunk: it clears the resume prefs because
     * the file is complete, then publishes with that vid.
     */
    private void sendWithVid(String vid) {
        currentVid = vid;
        PrefsUtils.putValue(LiveSendContentService.this, "live_video_count", "");
        PrefsUtils.putValue(LiveSendContentService.this, "live_video_success_inform", "");
        sendLiveContent(mediaType);
    }

    /**
     * Starts a fresh video or audio upload by asking the server for a file token under the file
     * name up to its first dot, then sending the first chunk. A file shorter than chunkSize goes
     * as one piece through index -1; for example 1,048,576 < 2,097,152, so a 1 MiB file takes that
     * path. Larger files start chunking at index 0.
     */
    private void uploadVideoFile() {
        uploadFile = new File(videoUrl);
        String title = uploadFile.getName();
        if (uploadFile.getName().indexOf(".") >= 0) {
            title = uploadFile.getName().substring(0, uploadFile.getName().indexOf("."));
        }

        ReporterApi.uploadVmsUnique(title, siteCloudId, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                LiveSendEntity entity = new LiveSendEntity();
                entity.setTime(getCurrentDate());
                entity.setFail(true);
                entity.setTag(videoUrl);
                entity.setMediatype("video");
                EventBus.getDefault().post(entity);
                stopSelf();
            }

            @Override
            public void onProgress(long max, long offset, boolean isUploading, String url) {

            }

            @Override
            public void onSuccess(String content) {
                fileToken = content;
                try {
                    if (uploadFile.length() < chunkSize) {
                        uploadVideoChunk(-1);
                    } else {
                        uploadVideoChunk(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void deleteTempFile(String path){
        String externalStorageState = Environment.getExternalStorageDirectory().getPath();
        String[] p = path.split("/");
        File file = new File(externalStorageState + KitchenConfig.kitchenDir + tempFolder,p[p.length - 1]);
        file.delete();
    }
    /**
     * Reads one chunk into memory and sends it with the current offset. Index 0 reads the first
     * chunkSize bytes; a positive index skips uploadOffset bytes and trims chunkSize for the last
     * piece; -1 reads everything available.
     */
    private void uploadVideoChunk(int index) {
        final long totalLen = uploadFile.length();
        ByteArrayInputStream inStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(uploadFile);
            if (index > 0) {
                // For a 5,242,880-byte file, index 1 gives 4,194,304 ≤ 5,242,880 and keeps 2 MiB;
                // index 2 gives 6,291,456 > 5,242,880, so chunkSize becomes 5,242,880 − 4,194,304
                // = 1,048,576.
                if (chunkSize * (index + 1) > totalLen) {
                    chunkSize = (int) (totalLen - chunkSize * index);
                }
                fileInputStream.skip(uploadOffset);
            } else if (index < 0) {
                chunkSize = fileInputStream.available();
            }
            byte[] buffer = new byte[chunkSize];
            fileInputStream.read(buffer, 0, chunkSize);

            inStream = new ByteArrayInputStream(buffer);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            LiveSendEntity entity = new LiveSendEntity();
            entity.setTime(getCurrentDate());
            entity.setFail(true);
            entity.setTag(videoUrl);
            entity.setMediatype(mediaType);
            EventBus.getDefault().post(entity);
            liveCommentInfo = null;
            stopSelf();
            return;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Here the title is cut at the last dot and the extension is what follows it; a name
        // without a dot gets an empty extension.
        int dotOffset = uploadFile.getName().lastIndexOf(".");
        final String title = dotOffset >= 0 ? uploadFile.getName().substring(0, dotOffset) : uploadFile.getName();
        String extension = dotOffset >= 0 ? uploadFile.getName().substring(dotOffset + 1) : "";
        ReporterApi.resumableUpload("", userCloudId, siteCloudId, fileToken, totalLen, uploadOffset, extension, title, false, chunkSize, mediaType, inStream, new ReporterApi.UploadCallback<FileEntity>() {
            @Override
            public void onFailure() {
                // Records resume state as "index@path@offset", and the upload's file token beside it.
                // startSend and checkFoldersAndSend split it on "@" and continue from this chunk.
                PrefsUtils.putValue(LiveSendContentService.this, "live_video_count", uploadIndex + "@" + videoUrl + "@" + uploadOffset);
                PrefsUtils.putValue(LiveSendContentService.this, "live_video_token", fileToken);
                LiveSendEntity entity = new LiveSendEntity();
                entity.setTime(getCurrentDate());
                entity.setFail(true);
                entity.setTag(videoUrl);
                entity.setMediatype(mediaType);
                EventBus.getDefault().post(entity);
                liveCommentInfo = null;
                stopSelf();
            }

            @Override
            public void onProgress(long max, long offset, boolean isUploading, String filename) {

            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                // The index advances on every acknowledged chunk. A vid in the reply means the
                // file is complete; otherwise the reply's offset is where the next chunk starts.
                uploadIndex++;
                try {
                    if (!StringUtils2.isEmpty(fileEntity.getVid())) {
                        EventBus.getDefault().post(new LiveSendEntity(mediaType, videoUrl, true,100));
                        sendWithVid(fileEntity.getVid());
                    } else {
                        uploadOffset = fileEntity.getOffset();
                        // Progress is the server offset over the file length: with 2,097,152 of
                        // 5,242,880 bytes accepted, 0.4 gives 40.
                        double filePercent =((double)uploadOffset * 1.0) / ((double)uploadFile.length() * 1.0);
                        int progress = (int) (100 * filePercent);
                        Log.i("progress", progress + "");
                        EventBus.getDefault().post(new LiveSendEntity(mediaType, videoUrl, true,progress));
                        // Each chunk's success starts the next one, so chunks go one at a time in
                        // order.
                        uploadVideoChunk(uploadIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads one file record into the given folder and reports its progress, success or failure.
     * Image events are tagged with the original path looked up in tagMap by temp path; other types
     * use the path itself.
     */
    private void uploadFileRecord(final String folderId, final String videoUrl, final String type) {
        ReporterApi.uploadFile(userCloudId, siteCloudId, folderId, videoUrl, type, new ReporterApi.UploadCallback<FileEntity>() {
            @Override
            public void onFailure() {
                LiveSendEntity entity = new LiveSendEntity();
                entity.setTime(getCurrentDate());
                entity.setFail(true);
                if ("image".equals(type) && tagMap.size() > 0){
                    entity.setTag(tagMap.get(videoUrl));
                }else{
                    entity.setTag(videoUrl);
                }
                entity.setMediatype(type);
                EventBus.getDefault().post(entity);
                liveCommentInfo = null;
                stopSelf();
            }

            @Override
            public void onProgress(long max, long offset, boolean isUploading, String url) {
                if(isUploading){
                    // Percent is offset over max in whole numbers, computed in long arithmetic:
                    // 512 of 2,048 bytes gives 51,200 / 2,048 = 25.
                    int progress = (int) (100 * offset / max);
                    if("image".equals(type)){
                        String tag = tagMap.get(videoUrl);
                        EventBus.getDefault().post(new LiveSendEntity(type,tag, true, progress));
                    }else {
                        EventBus.getDefault().post(new LiveSendEntity(type, videoUrl, true, progress));
                    }
                }
            }

            @Override
            public void onSuccess(FileEntity content) {
                // Records without a URL are stored by vid with no thumbnail, and others by id and
                // thumbnail; each keeps the uploaded path.
                if (AppUtils.isEmpty((Object) content.getUrl())) {
                    successList.add(new SuccessList(content.getVid(), "", videoUrl));
                } else {
                    successList.add(new SuccessList(content.getId(), content.getThumb(), videoUrl));
                }
                String time = getCurrentDate();
                LiveSendEntity entity = new LiveSendEntity();
                entity.setTime(time);
                entity.setSuccess(true);
                if ("image".equals(type) && tagMap.size() > 0){
                    entity.setTag(tagMap.get(videoUrl));
                }else{
                    entity.setTag(videoUrl);
                }
                entity.setMediatype(type);
                EventBus.getDefault().post(entity);

                // The post is published when the success count reaches maxCount; until then the
                // list is saved so a later start can keep it. With maxCount 3 and one record
                // restored, the second new success publishes.
                if (maxCount == successList.size()) {
                    sendLiveContent(type);
                } else {
                    String str = new Gson().toJson(successList);
                    PrefsUtils.putValue(LiveSendContentService.this, "live_send_success", str);
                }

                // Only the bare file name is kept, and deleteTempFile looks it up inside the temp
                // folder.
                if (type.equals("image")) {
                    String[] p = videoUrl.split("/");
                    imageNames.add(p[p.length-1]);
                }
            }
        });
    }

    /**
     * Decodes the picture at a sampled size, writes it to a temp JPEG, records which original it
     * came from, and uploads the temp file to the image folder.
     */
    private void uploadImage(String newPath) {
        Bitmap bitmap = MediaUtils.decodeSampledBitmap(new File(newPath));
        // Temp names combine the current millisecond with a random UUID.
        String imgName = System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg";
        String imageUrl = saveBitmap(bitmap, imgName);
        tagMap.put(imageUrl,newPath);
        uploadFileRecord(imageFolderId, imageUrl, "image");
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the temp folder under external storage and
     * returns its absolute path, which is both the upload source and the tagMap key.
     */
    private String saveBitmap(Bitmap bitmap, String fileName) {
        String externalStorageState = Environment.getExternalStorageDirectory().getPath();
        File file = new File(externalStorageState + KitchenConfig.kitchenDir + tempFolder, fileName);
        // Any existing file with the same name is replaced; the folder is made if no live was built yet.
        if (file.exists()) {
            file.delete();
        }
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Builds the files payload for an image post: a JSON array of objects holding each record's
     * url and id, in list order. It returns null if JSONObject.put throws.
     */
    private String buildSuccessJson(List<SuccessList> successList) {
        JSONArray array = null;
        String resultJson = null;
        try {
            array = new JSONArray();
            for (int i = 0; i < successList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("url", successList.get(i).getUrl());
                obj.put("id", successList.get(i).getId());
                array.put(obj);
            }
            resultJson = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * Fetches the folder ids and then runs the same dispatch as startSend. On success it rereads
     * all three ids from prefs; on failure it posts an 'all' failure and stops.
     */
    private void checkFoldersAndSend(final LiveSendEntity entity, final String type) {
        ReporterApi.fetchFolderId(this, "", siteCloudId, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                LiveSendEntity entity = new LiveSendEntity();
                entity.setTime(getCurrentDate());
                entity.setFail(true);
                entity.setTag("all");
                if(type.equals("images")){
                    entity.setMediatype("image");
                }else {
                    entity.setMediatype(type);
                }
                EventBus.getDefault().post(entity);
                liveCommentInfo = null;
                stopSelf();
            }

            @Override
            public void onProgress(long max, long offset, boolean isUploading, String url) {

            }

            @Override
            public void onSuccess(String content) {
                imageFolderId = PrefsUtils.getString(LiveSendContentService.this, "image_folderid");
                videoFolderId = PrefsUtils.getString(LiveSendContentService.this, "video_folderid");
                audioFolderId = PrefsUtils.getString(LiveSendContentService.this, "audio_folderid");
                    if ("images".equals(type)) {
                        // On this path each image uploads on its own thread, so several uploads
                        // may run at once; entries not marked ok are skipped.
                        for (final LiveSendUrlList list : entity.getLiveSendUrlList()) {
                            if (list.isOk()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadImage(list.getUrl());
                                    }
                                }).start();
                            }
                        }
                    } else if ("video".equals(type) || "audio".equals(type)) {
                        // The first entry's URL is the file that uploadVideoFile opens and the tag
                        // its events carry.
                        videoUrl = entity.getLiveSendUrlList().get(0).getUrl();

                        String content1 = PrefsUtils.getString(LiveSendContentService.this, "live_video_count");
                        if ("".equals(content1)) {
                            for (LiveSendUrlList list : entity.getLiveSendUrlList()) {
                                if (list.isOk()) {
                                    new Thread( new Runnable(){
                                        @Override
                                        public void run() {
                                            uploadVideoFile();
                                        }
                                    }).start();
                                }
                            }
                        } else {
                            // Resuming skips the token request and sends the saved chunk directly
                            // on this callback's thread.
                            String[] values = content1.split("@");
                            uploadIndex = Integer.parseInt(values[0]);
                            uploadFile = new File(values[1]);
                            uploadOffset = Integer.parseInt(values[2]);
                            fileToken = PrefsUtils.getString(LiveSendContentService.this, "live_video_token");
                            uploadVideoChunk(uploadIndex);
                        }

                    }
            }
        });
    }


    /**
     * Entry point for media posts: it records the media type for video and audio, sets maxCount,
     * and dispatches on whether an image folder id is cached. On this path images are decoded and
     * saved one after another on the calling thread before each upload starts.
     */
    private void startSend(LiveSendEntity entity) {
        String mediatype = entity.getMediatype();
        if ("audio".equals(mediatype)) {
            mediaType = "audio";
        } else if ("video".equals(mediatype)) {
            mediaType = "video";
        }
        maxCount = entity.getMax();
        imageFolderId = PrefsUtils.getString(this, "image_folderid");
        if (TextUtils.isEmpty(imageFolderId)) {
            // folder ids not cached yet: fetch them first
            checkFoldersAndSend(entity, mediatype);
        } else {
            PrefsUtils.getString(this, "video_folderid");
            PrefsUtils.getString(this, "audio_folderid");
            if ("images".equals(mediatype)) {
                for (LiveSendUrlList list : entity.getLiveSendUrlList()) {
                    if (list.isOk()) {
                        uploadImage(list.getUrl());
                    }
                }
            } else if ("video".equals(mediatype) || "audio".equals(mediatype)) {
                videoUrl = entity.getLiveSendUrlList().get(0).getUrl();
                Log.i("sendVideo", videoUrl);
                String content = PrefsUtils.getString(this, "live_video_count");
                // An empty live_video_count means no interrupted upload is waiting, so a new
                // upload starts on a worker thread for each ok entry.
                if (TextUtils.isEmpty(content)) {
                    for (LiveSendUrlList list : entity.getLiveSendUrlList()) {
                        if (list.isOk()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadVideoFile();
                                }
                            }).start();
                        }
                    }
                } else {
                    // resume an interrupted upload: index@path@offset, with the saved file token
                    String[] values = content.split("@");
                    uploadIndex = Integer.parseInt(values[0]);
                    uploadFile = new File(values[1]);
                    uploadOffset = Integer.parseInt(values[2]);
                    fileToken = PrefsUtils.getString(this, "live_video_token");
                    uploadVideoChunk(uploadIndex);
                }
            }
        }
    }

    /**
     * Formats the current time as year-month-day with no time of day, using a new formatter and
     * the default locale on each call; the result stamps failure and success events.
     */
    public String getCurrentDate() {
        long timestamp = System.currentTimeMillis(); // 当前时间戳
        String result = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(result);
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date);
    }
}
