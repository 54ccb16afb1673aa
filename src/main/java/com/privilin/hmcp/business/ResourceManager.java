/*
 * Resolves string and plural resources in a chosen language rather than the device's, optionally
 * reading them from a package file given as a path. One shared instance holds the application
 * context, that path and a Resources object built for the static current language. The static
 * getString and getQuantityString delegate to it and return an empty string when no instance
 * exists. init builds the Resources once, updateLanguage rebuilds them when the language config
 * changes, and lookups rebuild them lazily if they are missing. Below API 17, lookups instead
 * switch the locale of the app's own Resources around each call and then restore it.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.privilin.hmcp.beans.Language;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 该类主要用于自定义资源语言的获取
 */
public class ResourceManager {

    public static final String TAG = "ResourceManager";

    /**
     * Created lazily by getInstance; the static lookups treat null as not set up and return an
     * empty string.
     */
    private static ResourceManager mResourceManager;
    /**
     * Static, so every use of the class sees the same language; updateLanguage replaces it, and
     * every Resources built afterwards uses its locale.
     */
    private static Language sCurrentLanguage = Language.getDefaultLanguage();
    /**
     * Saved by getResources(Context, String) so that lookups and updateLanguage can later rebuild
     * mResources from the same inputs.
     */
    private Context mContext;
    /**
     * Language-specific Resources; null until a build succeeds, and the lookups treat null as the
     * signal to rebuild.
     */
    private Resources mResources;
    private String resPath;

    private ResourceManager() {

    }

    /**
     * Calls AssetManager's hidden addAssetPath through reflection so the manager reads from the
     * file at strPath. If newInstance throws, the result is null; if only the invoke throws, it is
     * an instance without the path. Either failure is only logged.
     */
    private AssetManager createAssetManager(String strPath) {
        AssetManager assetMag = null;
        try {
            assetMag = AssetManager.class.newInstance();
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.invoke(assetMag, strPath);
        } catch (Exception e) {
            LogUtils.e(TAG, "createAssetManager Exception", e);
        }
        return assetMag;
    }

    /**
     * Copies the app's current configuration and overrides only its locale, so display metrics and
     * every other setting stay the device's. Needs mContext to be set first, which
     * getResources(Context, String) does before calling this.
     */
    private Context getContextConfigurationContext() {
        Configuration newConfiguration = new Configuration(mContext.getResources().getConfiguration());
        newConfiguration.locale = sCurrentLanguage.getLocale();
        return mContext.createConfigurationContext(newConfiguration);
    }

    /**
     * Hex form of a resource id, used only in log lines; for example, 2131689472 gives "7f0f0000".
     */
    private static String getHexResId(int resId) {
        return Integer.toHexString(resId);
    }

    /**
     * Lazy singleton: the first call creates the instance, and later calls return that same one.
     */
    public static ResourceManager getInstance() {
        if (mResourceManager == null) {
            mResourceManager = new ResourceManager();
        }
        return mResourceManager;
    }

    /**
     * Same hex formatting as getHexResId, used for plural ids in logs.
     */
    private static String getPluralsResId(int resId) {
        return Integer.toHexString(resId);
    }

    /**
     * Returns "" if getInstance has never been called; in every case it logs the language, hex id,
     * format arguments and result.
     */
    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        String quantityString = "";
        if (mResourceManager != null) {
            quantityString = mResourceManager.getResourceQuantityString(resId, quantity, formatArgs);
        }
        LogUtils.d(TAG, "ResourceManager::getQuantityString language = " + sCurrentLanguage
                + ", resId = " + getPluralsResId(resId) + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs) + " , result = " + quantityString);
        return quantityString;
    }

    /**
     * API 16 and lower: sets the current language's locale on the app's shared Resources, reads
     * the plural, then puts the original locale back. The swap is skipped when the two locales
     * already match, and "" is returned when there is no context.
     */
    private String getQuantityStringLowerApi17(int resId, int quantity, Object[] formatArgs) {
        Locale locale = sCurrentLanguage.getLocale();
        if (mContext == null) {
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(resId) + ", mContext == null return empty");
            return "";
        }
        Resources res = mContext.getResources();
        Locale oriLocale = res.getConfiguration().locale;
        String result;
        if (!locale.equals(oriLocale)) {
            // Edits the configuration object owned by res in place and then applies it; the paired
            // updateConfiguration calls bracket the lookup so the app's locale ends as it began.
            res.getConfiguration().locale = locale;
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
            result = res.getQuantityString(resId, quantity, formatArgs);
            res.getConfiguration().locale = oriLocale;
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(resId) + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs)
                    + "oriLocale = " + oriLocale + " locale = " + locale + " result = " + result);
        } else {
            result = res.getQuantityString(resId, quantity, formatArgs);
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(resId) + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs) + "oriLocale and current is same " + oriLocale + " result = " + result);
        }
        return result;
    }

    /**
     * @param resId 资源id
     * @return String 返回指定语言的字符串
     */
    private String getResourceQuantityString(int resId, int quantity, Object... formatArgs) {
//        最坏情况下防止
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // createConfigurationContext only exists from API 17, so older versions cannot hold a
            // separate language-specific Resources.
            return getQuantityStringLowerApi17(resId, quantity, formatArgs);
        }
        if (mResources != null) {
            return mResources.getQuantityString(resId, quantity, formatArgs);
        } else if (mContext != null) {
//            重新init
            getResources(mContext, resPath);
            // mResources is missing but a context was saved, so this rebuilds from the saved
            // context and path and retries. The rebuild assigns mResources, so the retry takes the
            // first branch.
            return getResourceQuantityString(resId, quantity, formatArgs);
        }
        // Neither built Resources nor a saved context exists, so there is nothing to look up.
        return "";
    }

    /**
     * 获取对应语言下的字符串信息
     *
     * @param resId 资源id
     * @return String 返回指定语言的字符串
     */
    private String getResourceString(int resId) {
//        最坏情况下防止
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Same three-way choice as getResourceQuantityString: a locale swap below API 17, the
            // built Resources, or a rebuild followed by a retry.
            return getResourceStringLowerApi17(resId);
        }
        if (mResources != null) {
            return mResources.getString(resId);
        } else if (mContext != null) {
//            重新init
            getResources(mContext, resPath);
            return getResourceString(resId);
        }
        return "";
    }

    /**
     * String counterpart of getQuantityStringLowerApi17: it swaps the shared locale around
     * getString and then restores it.
     */
    private String getResourceStringLowerApi17(int resId) {
        Locale locale = sCurrentLanguage.getLocale();
        if (mContext == null) {
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(resId) + ", mContext == null return empty");
            return "";
        }
        Resources res = mContext.getResources();
        Locale oriLocale = res.getConfiguration().locale;
        String result;
        if (!locale.equals(oriLocale)) {
            res.getConfiguration().locale = locale;
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
            result = res.getString(resId);
            res.getConfiguration().locale = oriLocale;
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(resId) + "oriLocale = " + oriLocale + " locale = " + locale + " result = " + result);
        } else {
            result = res.getString(resId);
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(resId) + "oriLocale and current is same " + oriLocale + " result = " + result);
        }
        return result;
    }

    /**
     * Returns "" when no instance exists, and logs the language, hex id and result on every call.
     */
    public static String getString(int resId) {
        String value = "";
        if (mResourceManager != null) {
            value = mResourceManager.getResourceString(resId);
        }
        LogUtils.d(TAG, "ResourceManager::getString language = " + sCurrentLanguage
                + ", resId = " + getHexResId(resId) + " , result = " + value);
        return value;
    }

    /**
     * True only when the singleton exists and has built its Resources; init uses it so that only
     * the first build takes effect.
     */
    private boolean hasInit() {
        return mResourceManager != null && mResourceManager.mResources != null;
    }

    /**
     * Looks up an id by name and type in the fixed package com.privilin.me.plugin through the
     * built Resources, so it needs a prior init; getIdentifier returns 0 when nothing matches.
     */
    public int getResourceId(Context context, String type, String name) {
        return getResources().getIdentifier(name, type, "com.privilin.me.plugin");
    }

    /**
     * Returns mResources as it is, which is null before init.
     */
    public Resources getResources() {
        return mResources;
    }

    /**
     * 未初始化则init
     *
     * @param context 上下文
     */
    public void init(Context context, String strPath) {
        // A null context leaves all state unchanged.
        if (context == null) {
            LogUtils.e(TAG, "init context can't be null,return");
            return;
        }
        // A later init, even with a different path, is only logged and does not rebuild anything.
        if (!hasInit()) {
            mResources = getResources(context, strPath);
            LogUtils.i(TAG, "ResourceManager init success! resPath= " + strPath);
        } else {
            LogUtils.i(TAG, "ResourceManager already init! resPath= " + strPath);
        }
    }

    /**
     * Ignores a null language or one with the same config string. Before any init mContext is
     * null, so the rebuild returns at once and only the language is stored; the next init then
     * builds with it.
     */
    public void updateLanguage(Language language) {
        if (language == null) {
            LogUtils.d(TAG, "updateLanguage language == null,return");
            return;
        }
        if (TextUtils.equals(sCurrentLanguage.getConfig(), language.getConfig())) {
            LogUtils.d(TAG, "updateLanguage " + language + "and current is same ,return");
            return;
        }
        sCurrentLanguage = language;
//        更新多语言
        getResources(mContext, resPath);
    }

    /**
     * Saves the application context and path, then builds and stores mResources. With no path, it
     * uses the app's own resources in the current locale. With a path, it reads resources from
     * that file, using the device's display metrics and a configuration that carries the current
     * locale. For a null context it returns null and changes nothing.
     */
    private Resources getResources(Context context, String strPath) {
        if (context == null) {
            LogUtils.d(TAG, "context can not be null!,return");
            return null;
        }
        // Keeps the application context instead of the passed one; later rebuilds and the below-17
        // lookups use it.
        mContext = context.getApplicationContext();
        this.resPath = strPath;
        // TextUtils.isEmpty treats null and "" the same way: both select the app's own resources.
        if (TextUtils.isEmpty(strPath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mResources = getContextConfigurationContext().getResources();
            } else {
                // Has no locale override, but lookups below API 17 do not read mResources; they
                // swap the locale on each call instead.
                mResources = context.getResources();
            }
        } else {
            AssetManager assetMag = createAssetManager(strPath);
//          API 17 过后都应该用 createConfigurationContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Only the metrics and configuration are taken from this context; the strings come
                // from the file's AssetManager.
                Context configurationContext = getContextConfigurationContext();
//                手机是以原手机默认的为准至于多语言以传文件为准。
                mResources = new Resources(assetMag, configurationContext.getResources().getDisplayMetrics(), configurationContext.getResources().getConfiguration());
            } else {
                mResources = new Resources(assetMag, mContext.getResources().getDisplayMetrics(), mContext.getResources().getConfiguration());
            }
        }
        return mResources;
    }
}
