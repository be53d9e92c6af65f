/*
 * Base subscriber for CMS requests that turns each error into a single onFailure(String) message
 * for subclasses. onFailure(Throwable) maps parse errors and unknown failures to string resources,
 * unwraps CmsException, and for HTTP errors reads the error body as a BaseError and lets
 * handleHttpError deal with the code first. onStart calls onCompleted at once when there is no
 * context, and shows a no-network toast and calls onCompleted when the network is unavailable.
 */
package com.drabetro.cloud.kitchen.utils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.BaseError;
import com.drabetro.ctmediacloud.base.BaseSubscriber;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.NetworkUtil;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.io.IOException;

import retrofit2.HttpException;

import ynurl.com.testrong.R;

public abstract class CmsSubscriber<T> extends BaseSubscriber<T> {

    private Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    /**
     * Returns true when it has already reported the error, so the caller must not report it again.
     * Before checking the code it copies the stored account's auth token into KitchenRequest when
     * that token is non-empty. Codes 401, 405 and 406 show a toast and report an empty message,
     * and 1231 reports "1231" with no toast.
     */
    public boolean handleHttpError(HttpException e) {
        AccountEntity accountEntity = AppUtils.getAccount(context);
        if (accountEntity != null && !StringUtils2.isEmpty(accountEntity.getAuth_token())) {
            KitchenRequest.getInstance().setToken(accountEntity.getAuth_token());
        }
        if (e.code() == 401) {
            //用户身份过期
            ToastUtils.showToast(context, context.getString(R.string.login_again));
            onFailure("");
            return true;
        }
        if (e.code() == 406) {
            //无权限进入
            ToastUtils.showToast(context, context.getString(R.string.no_jurisdiction_enter));
            onFailure("");
            return true;
        }
        if (e.code() == 405) {
            //无权限操作
            ToastUtils.showToast(context, context.getString(R.string.text_sorry_no_permission));
            onFailure("");
            return true;
        }
        if (e.code() == 1231) {
            onFailure("1231");
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (throwable instanceof JSONException) {
            onFailure(context.getString(R.string.parsefail));

        } else if (throwable instanceof CmsException) {
            onFailure(((CmsException) throwable).getThrowable().getMessage());

        } else if (throwable instanceof HttpException) {
            // A read failure leaves errorString null, and any parse failure leaves cmError null,
            // so the message then comes from the HTTP response.
            String errorString = null;
            try {
                errorString = ((HttpException) throwable).response().errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BaseError cmError = null;
            try {
                cmError = FastJsonTools.createJsonBean(errorString, BaseError.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpException httpException = (HttpException) throwable;

            // For codes handleHttpError does not take, the server's BaseError message is preferred
            // over the HTTP status message.
            if (!handleHttpError(httpException)) {
                onFailure(cmError != null ? cmError.getMessage() : httpException.response().message());
            }
        } else {
            onFailure(context.getString(R.string.requestfail));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context == null) {
            onCompleted();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
            onCompleted();
        }
    }

    public abstract void onFailure(String msg);
}
