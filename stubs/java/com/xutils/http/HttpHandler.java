// Stands in for xUtils 2's HttpHandler (renamed com.xutils.http in this app): not served by any
// registry. Written from the app's callers; the real name cancel() replaces the obfuscated d().
package com.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.xutils.exception.HttpException;
import com.xutils.http.callback.RequestCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One running request of RequestSender. It hands the callback's calls to the main thread and
 * drops them once cancel() has been called.
 */
public class HttpHandler<T> implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile Call call;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops the request if it is still running; the callback hears nothing more. */
    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /** Sends the call; RequestSender calls this once. */
    public void start(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
        call.enqueue(this);
    }

    /**
     * Wraps a request body so that its writing is reported to onLoading, each time the whole
     * percent changes.
     */
    public RequestBody trackProgress(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;
                    private long lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long percent = total > 0 ? written * 100 / total : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long current = written;
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, current, true);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(e), e.getMessage());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) {
        try {
            final int code = response.code();
            final String message = response.message();
            final String body = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<>((T) body));
                    }
                });
            } else {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(code + " " + message), message);
                    }
                });
            }
        } catch (IOException e) {
            onFailure(call, e);
        } finally {
            response.close();
        }
    }

    private void deliver(final Runnable runnable) {
        if (callBack == null || cancelled) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
