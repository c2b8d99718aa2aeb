package com.welmedex.piceditor.app.custom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.welmedex.piceditor.app.service.CacheInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's caches: the folder CachePath (the app's cache dir), the HTTP cache in its "http"
 * folder shared by Retrofit and Picasso, and Picasso's memory cache.
 */
public class CacheUtils {
    private static final String TAG = "CacheUtils";
    private static final long HTTP_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * The app's cache folder; set by getClient and initPicasso.
     */
    public static String CachePath;
    private static Cache cache;
    private static LruCache memoryCache;

    /**
     * The HTTP cache, made again when the app's cache dir changed (a new app in the same process).
     */
    private static Cache getCache(Context context) {
        String path = context.getCacheDir().getAbsolutePath();
        if (cache == null || !path.equals(CachePath)) {
            CachePath = path;
            cache = new Cache(new File(path, "http"), HTTP_CACHE_SIZE);
        }
        return cache;
    }

    /**
     * Makes the Picasso singleton with a memory cache and the HTTP cache on disk. If a singleton
     * already exists it is kept and the new instance is shut down.
     */
    public static void initPicasso(Context context) {
        final OkHttpClient client = new OkHttpClient.Builder().cache(getCache(context))
                .addInterceptor(new CacheInterceptor(context)).build();
        LruCache lruCache = new LruCache(context);
        Picasso picasso = new Picasso.Builder(context).memoryCache(lruCache).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
                }
                return new Response(response.body().byteStream(), response.cacheResponse() != null, response.body().contentLength());
            }

            @Override
            public void shutdown() {
            }
        }).build();
        try {
            Picasso.setSingletonInstance(picasso);
            memoryCache = lruCache;
        } catch (IllegalStateException e) {
            picasso.shutdown();
        }
    }

    /**
     * The client of Retrofit: HTTP cache, offline answers from it, and the stored access token in
     * the header X-Access-Token when it is not empty.
     */
    public static OkHttpClient getClient(final Context context) {
        return new OkHttpClient.Builder()
                .cache(getCache(context))
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = SPUtils.getAccessToken(context);
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("X-Access-Token", token).build();
                    }
                    return chain.proceed(request);
                })
                .addInterceptor(new CacheInterceptor(context))
                .build();
    }

    /**
     * Empties the HTTP cache, deletes every other file in CachePath and clears the memory cache.
     */
    public static void clearCache(Context context) {
        Cache httpCache = getCache(context);
        try {
            httpCache.evictAll();
        } catch (IOException e) {
            Log.e(TAG, "error to clear http cache", e);
        }
        for (File file : new File(CachePath).listFiles()) {
            if (!file.equals(httpCache.directory())) {
                delete(file);
            }
        }
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    /**
     * Size of the cached data as short text: "0B", "512B", "12.3KB", "1.2MB".
     */
    public static String getCacheSize(Context context) {
        Cache httpCache = getCache(context);
        long size = 0;
        try {
            size = httpCache.size();
        } catch (IOException e) {
            Log.e(TAG, "error to read http cache size", e);
        }
        for (File file : new File(CachePath).listFiles()) {
            if (!file.equals(httpCache.directory())) {
                size += sizeOf(file);
            }
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                delete(child);
            }
        }
        file.delete();
    }
}
