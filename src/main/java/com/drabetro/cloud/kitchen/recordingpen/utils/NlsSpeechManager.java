/*
 * Wraps one speech client and its current transcriber behind a lazily created shared instance.
 * fetchToken requests credentials from the server and, when a token id is present, stores them as
 * JSON under the nl_token preference before reporting success. createTranscriber must run before
 * startRecognition and sendAudio, since both dereference the transcriber it builds;
 * stopRecognition tolerates there being none.
 */
package com.drabetro.cloud.kitchen.recordingpen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.drabetro.cloud.kitchen.recordingpen.entity.NLSInfoEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;

public class NlsSpeechManager {
    private static NlsSpeechManager instance;
    private NlsClient client;
    private SpeechTranscriber transcriber;

    public NlsSpeechManager() {
        synchronized (NlsClient.class) {
            if (client == null) {
                client = new NlsClient();
            }
        }
    }

    public static NlsSpeechManager getInstance() {
        if (instance == null) {
            instance = new NlsSpeechManager();
        }
        return instance;
    }


    public void fetchToken(Context context, NlsTokenCallback callback) {
        KitchenRequest.getInstance().obtainNLSInfo(
                NLSInfoEntity.class, new CmsSubscriber<NLSInfoEntity>(context) {
                    @Override
                    public void onSuccess(NLSInfoEntity data) {

                        // A missing token or an empty token id reports failure and leaves the
                        // stored value unchanged.
                        if (data == null || data.getToken() == null || TextUtils.isEmpty(data.getToken().getId())) {
                            if (callback != null) callback.onResult(false);
                            return;
                        }
                        String jsonString = null;
                        try {
                            // If serialization fails, jsonString stays null and null is still
                            // written under nl_token.
                            jsonString = JsonUtils.toJsonString(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PrefsUtils.putValue(context, "nl_token", jsonString);
                        if (callback != null) callback.onResult(true);

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) callback.onResult(false);

                    }
                });
    }

    public void startRecognition() {
        // A negative return from start means failure; the transcriber is stopped but kept, and the
        // caller gets no signal.
        if (transcriber.start() < 0) {
            Log.i("NLSSDK", "Failed to start recognizer");
            transcriber.stop();
        }
    }

    public void stopRecognition() {
        if (transcriber != null) {
            transcriber.stop();
        }
    }

    public void createTranscriber(String id, String appkey, SpeechTranscriberCallback callback) {
        if (client == null) return;
        // Replaces the field with a new transcriber, so later stop and send calls act on this one.
        transcriber = client.createTranscriberRequest(callback);
        transcriber.setToken(id);
        transcriber.setAppkey(appkey);
        transcriber.enableIntermediateResult(true);
        transcriber.enableIntermediateResult(true);
        transcriber.enablePunctuationPrediction(true);

    }

    public void sendAudio(byte[] readData) {
        Log.d("NLSSDK", "transcriber start done");
        // Empty arrays are skipped, and a negative send result is only logged.
        if (readData.length > 0) {
            Log.d("NLSSDK", "send bytes " + readData.length);
            if (transcriber.sendAudio(readData, readData.length) < 0) {
                Log.w("NLSSDK", "Failed to send audio!");
            }
        }
    }

    public void release() {
        client.release();
    }
}
