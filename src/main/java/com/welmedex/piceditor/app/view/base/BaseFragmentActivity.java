/*
 * Base activity that gives subclasses the application's Retrofit instance and a default
 * ServiceContext handler, created on first request. That handler shows a message when a call fails
 * or returns a Result with error text. It then declines both, so failures are still logged by
 * ServiceContext and results still reach the annotated callbacks.
 */
package com.welmedex.piceditor.app.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.ServiceContext;

import java.io.IOException;

import retrofit2.Retrofit;

public class BaseFragmentActivity extends FragmentActivity {

    private ServiceContext.InvocationHandler defaultInvocationHandler;

    /**
     * Created on first request and then reused for the activity's lifetime; pass it to a
     * ServiceContext constructor or to addInvocationHandler.
     */
    protected ServiceContext.InvocationHandler getDefaultInvocationHandler() {
        if (defaultInvocationHandler == null) {
            defaultInvocationHandler = new DefaultInvocationHandler(this);
        }
        return defaultInvocationHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected Retrofit getRetrofit() {
        return PiceditorApplication.instance(this).getRetrofit();
    }


    protected void onServiceFinalizing(String serviceInvocationName) {
    }

    public static class DefaultInvocationHandler extends ServiceContext.InvocationHandler {

        private Context context;

        public DefaultInvocationHandler(Context context) {
            this.context = context;
        }

        protected Context getContext() {
            return this.context;
        }

        @Override
        public boolean handleError(String serviceInvocationName, Throwable error) {
            error.printStackTrace();
            String strError = error.getMessage();
            // Any IOException is shown as a fixed network-error message; other errors show their
            // own message, which may be null.
            if (error instanceof IOException) {
                strError = "网络错误";
            }
            Result.showMsg(getContext(), strError);
            // The base returns false, so the error is not marked handled and ServiceContext still
            // logs it.
            return super.handleError(serviceInvocationName, error);
        }

        @Override
        public boolean handleResult(String serviceInvocationName, Object result) {
            // Only Result instances are inspected; a null or empty error text shows nothing.
            if (result != null && Result.class.isAssignableFrom(result.getClass())) {
                Result r = (Result) result;
                String error = r.getError();
                if (!TextUtils.isEmpty(error)) {
                    Result.showMsg(getContext(), error);
                }
            }
            // Returning false lets the result carry on to the listener's callback even after an
            // error message has been shown.
            return super.handleResult(serviceInvocationName, result);
        }

        @Override
        public void onFinalize(String serviceInvocationName) {
        }

    }
}
