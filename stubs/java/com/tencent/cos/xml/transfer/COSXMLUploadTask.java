// Stands in for Tencent COS (com.tencent.cos.xml.transfer.COSXMLUploadTask), which no registry
// serves: one file being uploaded, with its state, progress and result.
package com.tencent.cos.xml.transfer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Runs on a thread of its own, as the SDK does, and calls the listeners from that thread. Callers
 * set the listeners just after upload() returns, so the thread first waits (up to a second) for
 * the result listener, which callers set last; a result that comes before any result listener is
 * kept and handed to the listener when it is set. cancel() stops the transfer between two chunks;
 * a cancelled task reports CANCELED and no result.
 */
public class COSXMLUploadTask {

    private static final int CHUNK = 16 * 1024;

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final File file;

    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private volatile boolean cancelled;
    /** The outcome, once there is one: a CosXmlResult or an exception. */
    private Object outcome;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.file = new File(srcPath);
    }

    void start() {
        Thread thread = new Thread(this::run, "cos-upload");
        thread.setDaemon(true);
        thread.start();
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Object done;
        synchronized (this) {
            this.resultListener = listener;
            done = outcome;
            notifyAll();
        }
        if (done != null && listener != null) deliver(listener, done);
    }

    public void cancel() {
        cancelled = true;
    }

    private void run() {
        awaitListeners();
        Object result;
        try {
            // The first state reported here is IN_PROGRESS, and this stub has no pause() or
            // resume(), while the real task also reports states such as WAITING and PAUSED.
            setState(TransferState.IN_PROGRESS);
            result = transfer();
        } catch (CosXmlServiceException e) {
            result = e;
        } catch (QCloudClientException e) {
            result = e instanceof CosXmlClientException ? e : new CosXmlClientException(e);
        } catch (IOException e) {
            result = new CosXmlClientException(e);
        }
        // A cancelled task reports only CANCELED and never calls the result listener, even when
        // the transfer had already finished.
        if (cancelled) {
            setState(TransferState.CANCELED);
            return;
        }
        setState(result instanceof CosXmlResult ? TransferState.COMPLETED : TransferState.FAILED);
        CosXmlResultListener listener;
        synchronized (this) {
            outcome = result;
            listener = resultListener;
        }
        if (listener != null) deliver(listener, result);
    }

    private synchronized void awaitListeners() {
        long end = System.currentTimeMillis() + 1000;
        for (long left; resultListener == null && !cancelled && (left = end - System.currentTimeMillis()) > 0; ) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private CosXmlResult transfer() throws QCloudClientException, CosXmlServiceException, IOException {
        if (!file.isFile()) throw new CosXmlClientException("no such file: " + file);
        long target = file.length();
        // The whole file always goes in one PUT to the app's backend here, with a bearer token,
        // while the real SDK signs requests for the COS service and switches to a multipart upload
        // for large files.
        HttpURLConnection connection = service.openPutObject(request.bucket, request.cosPath, target);
        try {
            long complete = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cancelled) throw new CosXmlClientException("cancelled");
                    out.write(buffer, 0, n);
                    complete += n;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) listener.onProgress(complete, target);
                }
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject answer = body == null ? null : JSON.parseObject(readAll(body));
            if (status >= 400 || answer == null || !answer.getBooleanValue("state")) {
                throw new CosXmlServiceException("HTTP " + status + ": "
                        + (answer == null ? "no answer" : answer.getString("message")));
            }
            JSONObject data = answer.getJSONObject("data");
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = data == null ? null : data.getString("url");
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private void setState(TransferState newState) {
        TransferStateListener listener = stateListener;
        if (listener != null) listener.onStateChanged(newState);
    }

    private void deliver(CosXmlResultListener listener, Object result) {
        if (result instanceof CosXmlResult) {
            listener.onSuccess(request, (CosXmlResult) result);
        } else if (result instanceof CosXmlServiceException) {
            listener.onFail(request, null, (CosXmlServiceException) result);
        } else {
            listener.onFail(request, (CosXmlClientException) result, null);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
