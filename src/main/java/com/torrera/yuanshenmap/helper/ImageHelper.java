/*
 * Configures Universal Image Loader for the app and wraps its display calls so views get
 * consistent options. The lazily created singleton initializes the loader in its constructor. Each
 * load variant builds DisplayImageOptions from a placeholder resource, a displayer and the
 * memory-cache switch, and re-initializes if the loader is not inited before displaying.
 * loadCacheImage skips a view already tagged with the same uri, and the other helpers clear the
 * disk cache, load by target size or return a cached file path.
 */
package com.torrera.yuanshenmap.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageHelper {
    private String TAG = "ImageHelper";
    private static ImageHelper mImageHelper;

    public ImageHelper() {
        initImageLoader();
    }

    /**
     * Created on the first call and held in a static field for every later call.
     */
    public static ImageHelper getInstance() {
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper();
        }
        return mImageHelper;
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        //缓存大小
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        // Decoded images are capped at seven twelfths of the screen: on a 1080 by 1920 screen that
        // is 1080*7/12 = 630 by 1920*7/12 = 1120 pixels, with integer division dropping any
        // remainder.
        int maxImgWidth = UiUtil.getDeviceWidth(IApplication.context) * 7 / 12;
        int maxImgHeight = UiUtil.getDeviceHeight(IApplication.context) * 7 / 12;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(IApplication.context)
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程的优先级
                .threadPoolSize(5)//线程池容量
                .denyCacheImageMultipleSizesInMemory()//拒绝同一个url保存多个大小的bitmap在内存中
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用md5 加密
                .tasksProcessingOrder(QueueProcessingType.FIFO)//设置加载显示图片队列进程
                .memoryCache(new WeakMemoryCache())//内存缓存是弱引用类型
                //内存缓存大小
                .memoryCacheSize(memoryCacheSize)
                //maxImgWidth*maxImgHeight ,加载图片的宽和高的方式
                .memoryCacheExtraOptions(maxImgWidth, maxImgHeight)
                //缓存最大宽高
                .diskCacheExtraOptions(maxImgWidth, maxImgHeight, null)
                .writeDebugLogs()
                .build();
        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // of ImageLoader, not only to this helper.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 加载缓存图片，与当前 tag 相同的地址不重复加载
     */
    public void loadCacheImage(final String uri, ImageView imageView, int defaultImgResource) {
        // The view's tag must be a String or null, since it is cast directly. A null or empty tag
        // never matches, so the image loads; a tag equal to uri returns early and leaves the
        // current image as it is.
        String tag = (String) imageView.getTag();
        if (tag != null && !tag.equals("")) {
            if (tag.equals(uri)) {
                return;
            }
        }
        // The tag is set before loading starts, so a second call with the same uri while the first
        // is still loading is also skipped.
        imageView.setTag(uri);
        load(uri, imageView, defaultImgResource);
    }


    public void load(final String uri, final ImageView imageView, int defaultImgResource) {
        load(uri, imageView, 0, defaultImgResource, null, null);
    }

    /**
     * The Integer is unboxed when passed on, so a null value throws NullPointerException.
     */
    public void load(final String uri, final ImageView imageView, Integer defaultImgResource) {
        load(uri, imageView, 0, defaultImgResource, null, null);
    }

    public void loadOriginalQuality(final String uri, final ImageView imageView, Integer defaultImgResource, ImageLoadingListener imageLoadingListener) {
        DisplayImageOptions options;
        BitmapDisplayer simpleBitmapDisplayer = new SimpleBitmapDisplayer();
        // A resource of 0 means no placeholder; any other value is shown while loading, for an
        // empty uri and on failure.
        if (defaultImgResource != 0) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImgResource)
                    .showImageForEmptyUri(defaultImgResource)
                    .showImageOnFail(defaultImgResource)
                    .cacheInMemory(getCacheInMemory())
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(simpleBitmapDisplayer)
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(getCacheInMemory())
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(simpleBitmapDisplayer)
                    .build();
        }

        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }

        ImageLoader.getInstance().displayImage(uri, imageView, options, imageLoadingListener);
    }

    public void load(final String uri, final ImageView imageView, int radius, int defaultImgResource, BitmapDisplayer displayer, ImageLoadingListener imageLoadingListener) {

        // An explicit displayer wins over radius, which is read only when displayer is null:
        // radius 12 gives RoundedBitmapDisplayer(12), and 0 or a negative radius gives plain
        // display.
        if (displayer == null) {
            if (radius > 0) {
                displayer = new RoundedBitmapDisplayer(radius);
            } else {
                displayer = new SimpleBitmapDisplayer();
            }
        }
        DisplayImageOptions options;
        if (defaultImgResource != 0) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImgResource)
                    .showImageForEmptyUri(defaultImgResource)
                    .showImageOnFail(defaultImgResource)
                    .cacheInMemory(getCacheInMemory())
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(displayer)
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(getCacheInMemory())
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(displayer)
                    .build();
        }

        // Re-initializes with the same configuration whenever the loader reports it is not inited,
        // so displayImage never runs on an uninitialized loader.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }

        ImageLoader.getInstance().displayImage(uri, imageView, options, imageLoadingListener);
    }

    public void clearImgCache() {
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 按指定大小加载图片（不依赖 imageView 的宽高）
     *
     * @param uri      加载的路径
     * @param target   目标尺寸
     * @param listener 加载回调
     */
    public void load(final String uri, final ImageSize target, ImageLoadingListener listener) {
        // The bitmap is decoded toward the target size and delivered to listener rather than to
        // any view.
        ImageLoader.getInstance().loadImage(uri, target, listener);
    }

    public String getLocaPath(final String url) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        // Returns the file the disk cache maps url to; its name comes from the
        // Md5FileNameGenerator configured above.
        return diskCache.get(url).getPath();
    }


    public boolean getCacheInMemory() {
        // Memory caching is used only on SDK versions above 23, that is 24 and later; on 23 and
        // below, images are cached on disk only.
        return AppUtils.getAndroidSDKVersion() > 23;
    }
}
