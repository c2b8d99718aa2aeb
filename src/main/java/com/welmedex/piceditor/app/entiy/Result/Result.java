package com.welmedex.piceditor.app.entiy.Result;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Base of every reply. A reply counts as succeeded only when both error and errorCode are null.
 */
public class Result {

    private String error; //错误信息

    private String errorCode; //错误码

    /**
     * One toast shared by the showMsg overloads, so a new message replaces the text of the one on
     * screen instead of queuing behind it. It is made with the application's context, which it
     * may hold for good, not a screen's.
     */
    private static Toast toast;

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isSucceed() {
        if (error == null && errorCode == null) {
            return true;
        }
        return false;
    }

    /**
     * Shows error first and falls back to errorCode. With a null context nothing is shown, but a
     * reply with either field still fails.
     */
    public boolean isSucceed(Context context){
        boolean flag = true;
        if(error != null){
            showMsg(context, error);
            flag = false;
        }else if(errorCode != null){
            showMsg(context, errorCode);
            flag = false;
        }
        return flag;
    }

    /**
     * 创建一个Toast
     *
     * @param context 上下文对象
     * @param msg 提示信息
     */
    public static void createMsg(Context context, String msg) {
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Any exception thrown while creating, updating or showing the toast is swallowed.
     */
    public static void showMsg(Context context, String msg) {
        try {
            if (context != null) {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    public static void showMsg(Context context, int msgNo) {
        if (context != null) {
            String msg = context.getResources().getString(msgNo);
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * Replaces the shared toast with a new one whose only content is the image.
     */
    public static void showImage(Context context, int drawableId){
        if(context != null){
            context = context.getApplicationContext();
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ImageView view = new ImageView(context);
            view.setImageResource(drawableId);
            LinearLayout layout = new LinearLayout(context);
            layout.addView(view);
            toast.setView(layout);
            toast.show();
        }
    }

}
