/*
 * Wraps another RequestBody and passes its content type and length through unchanged. writeTo puts
 * a counting sink between the wrapped body and OkHttp's sink. Counting happens on the writing
 * thread. report then hands each count to the main thread through one shared Handler, where the
 * subscriber's state is checked.
 */
package com.drabetro.ctmediacloud.listener;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body unchanged and reports the bytes written so far to the subscriber's
 * onLoading(current, total), on the main thread. A report is made each time the whole percent
 * changes and once at the end, and none after the subscriber has unsubscribed.
 */
public class ProgressRequestBody<T> extends RequestBody {

    /**
     * One main-looper handler, shared by every instance.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBody requestBody;
    private final UploadSubscriber<T> subscriber;

    public ProgressRequestBody(RequestBody requestBody, UploadSubscriber<T> subscriber) {
        this.requestBody = requestBody;
        this.subscriber = subscriber;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // With an unknown length (-1) or 0, percent is always 100, so only the first write
        // reports.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // Held per writeTo call, so a body written again counts from zero.
            private long written;
            private long lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Example: total 1000. At 250 bytes this gives 25 and a report. At 255 it is still
                // 25, with no report. At 260 it is 26, which reports.
                long percent = total > 0 ? written * 100 / total : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(written, total);
                }
            }
        });
        requestBody.writeTo(counting);
        // Pushes the bytes still buffered through the counting sink, so the final count is
        // reported and sent.
        counting.flush();
    }

    private void report(final long current, final long total) {
        if (subscriber == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, since the subscriber may unsubscribe between posting
                // and running.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onLoading(current, total);
                }
            }
        });
    }
}
