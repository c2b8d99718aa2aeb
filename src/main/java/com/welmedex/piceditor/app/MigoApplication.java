/*
 * Base application that reads the app's manifest meta-data once at startup and builds one shared
 * Gson whose date format comes from that meta-data. The jsonDateFormat key overrides the default
 * pattern. The Gson is held in a static field and set in onCreate, so it is null until the
 * application has been created.
 */
package com.welmedex.piceditor.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welmedex.piceditor.app.convert.Convert;

public class MigoApplication extends Application {
    public static final String META_JSON_DATE_FORMAT = "jsonDateFormat";
    public static final String DEFAULT_JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String TAG = "MigoApplication";

    private Bundle metaData;
    private String jsonDateFormat;
    private static Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Meta-data must load before getMetaData is called; if the lookup fails, metaData stays
        // null and every lookup returns null.
        loadMetaData();
        jsonDateFormat = getMetaData(META_JSON_DATE_FORMAT, String.class);
        if (jsonDateFormat == null) {
            jsonDateFormat = DEFAULT_JSON_DATE_FORMAT;
        }
        // With no jsonDateFormat entry, dates use the pattern yyyy-MM-dd HH:mm:ss, for example
        // 2000-01-31 08:05:09.
        gson = new GsonBuilder().setDateFormat(jsonDateFormat).create();
    }

    /**
     * Accepts any Context: an Application is cast directly, and anything else is resolved through
     * getApplicationContext.
     */
    protected static MigoApplication getInstance(Context context) {
        if (context instanceof Application) {
            return  (MigoApplication) context;
        } else {
            return  (MigoApplication)context.getApplicationContext();
        }
    }

    protected void loadMetaData() {
        try {
            this.metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "error to read meta data", e);
        }
    }

    public String getJsonDateFormat() {
        return jsonDateFormat;
    }

    /**
     * Returns null when no meta-data was loaded or the key is absent; otherwise the raw value is
     * converted to clazz by Convert.convertTo.
     */
    public <T> T getMetaData(String name, Class<T> clazz) {
        if (this.metaData != null && this.metaData.containsKey(name)) {
            return Convert.convertTo(this.metaData.get(name), clazz);
        } else {
            return null;
        }
    }

    public Gson getGson() {
        return gson;
    }

    public static Gson getGson(Context context) {
        return getInstance(context).getGson();
    }
}
