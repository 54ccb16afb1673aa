package com.zennorio.paas;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.tencent.gamematrix.xfcg.webrtc.volley.toolbox.HttpClientStack;

import java.io.File;

/**
 * 创建请求队列
 */
public class Volley {
    /** Default on-disk cache directory. */
    private static final String CACHE_DIR_NAME = "volley";

    /**
     * Creates a default instance of the worker pool and calls
     * Returns a RequestQueue with method 'start()' on you behalf
     *
     * @param ctx   A {@link Context} to use for creating the cache dir.
     * @param stack HttpStack to use for HTTP operations, or null for the default one.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context ctx, VolleyHttpStack stack) {
        HttpNetwork network;
        if (stack == null) {
            // API 9 and above use HurlStack. Older devices fall back to the Apache client with a
            // custom user agent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                network = new HttpNetwork(new HurlStack());
            } else {
                // Kept as the user agent when the package lookup fails, because the exception is
                // ignored.
                String userAgent = "volley/0";
                try {
                    String packageName = ctx.getPackageName();
                    PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);
                    // Example: package "com.a.b" with versionCode 12 gives "com.a.b/12".
                    userAgent = packageName + "/" + info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                network = new HttpNetwork(new HttpClientStack(AndroidHttpClient.newInstance(userAgent)));
            }
        } else {
            network = new HttpNetwork(stack);
        }
        return createRequestQueue(ctx, network);
    }

    /**
     * 使用 {@link ApacheHttpClient} 创建请求队列，推荐使用参数为 {@link VolleyHttpStack} 的创建方法
     *
     * @param ctx    上下文
     * @param client 为 null 时使用默认实现
     * @return RequestQueue
     */
    @Deprecated
    public static RequestQueue newRequestQueue(Context ctx, ApacheHttpClient client) {
        // A null client takes the same default-stack path as the VolleyHttpStack overload.
        if (client == null) {
            return newRequestQueue(ctx, (VolleyHttpStack) null);
        } else {
            return createRequestQueue(ctx, new HttpNetwork(client));
        }
    }

    /**
     * 创建并启动请求队列
     *
     * @param ctx         上下文
     * @param httpNetwork 网络请求实现
     * @return RequestQueue
     */
    private static RequestQueue createRequestQueue(Context ctx, NetworkHandler httpNetwork) {
        // The application context is held so the queue does not keep the caller's Activity alive.
        final Context appContext = ctx.getApplicationContext();
        //缓存目录，首次使用时创建
        DiskCache.CacheDirProvider provider = new DiskCache.CacheDirProvider() {
            private File cacheDir = null;

            @Override
            public File get() {
                // Only the File path is built here, on first get(), and then reused. The directory
                // itself is not created in this method.
                if (cacheDir == null) {
                    cacheDir = new File(appContext.getCacheDir(), CACHE_DIR_NAME);
                }
                return cacheDir;
            }
        };
        RequestQueue queue = new RequestQueue(new DiskCache(provider), httpNetwork);
        // The returned queue is already started, so callers must not start it again.
        queue.start();
        return queue;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on you behalf
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, (VolleyHttpStack) null);
    }
}
