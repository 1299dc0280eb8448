/*
 * Stores two boolean settings, whether to continue to the next item and whether to go full screen,
 * in a private SharedPreferences file named by the package name given. One instance is created on
 * the first getInstance call and reused, so later calls ignore their context and name arguments.
 */
package top.hits.fiftycent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 处理默认配置的专属工具类
 */
public class SharedPreferenceUtils {
    private SharedPreferences mSharedPreference;
    private static SharedPreferenceUtils mInstance;

    private String SETTING_NEXT = "setting_next";
    private String SETTING_FULLSCREEN = "setting_fullscreen";
    private boolean NEXT_DEFAULT = true;
    private boolean FULLSCREEN_DEFAULT = false;

    /** 初始化即创建对象 需要 package name **/
    private SharedPreferenceUtils(Context context, String pkgName) {
        // The application context keeps this long-lived singleton from holding on to a
        // shorter-lived context such as an activity.
        this.mSharedPreference = context.getApplicationContext()
                .getSharedPreferences(pkgName, Context.MODE_PRIVATE);
    }
    /** 获取单例，保证内存中唯一 **/
    public static SharedPreferenceUtils getInstance (Context context, String pkName) {
        if (mInstance == null) {
            mInstance = new SharedPreferenceUtils(context, pkName);
        }
        return mInstance;
    }
    /** 设置全屏 不全屏 **/
    public void set_IsFullScreen(boolean check) {
        SharedPreferences.Editor editor = this.mSharedPreference.edit();
        editor.putBoolean(this.SETTING_FULLSCREEN, check);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }
    /** 设置结束是否继续 **/
    public void set_EnableNext(boolean check) {
        SharedPreferences.Editor editor = this.mSharedPreference.edit();
        editor.putBoolean(this.SETTING_NEXT, check);
        editor.commit();
    }
    /** 获取 是否继续 **/
    public boolean get_EnableNext() {
        // Gives true until set_EnableNext has stored a value.
        return this.mSharedPreference.getBoolean(SETTING_NEXT, NEXT_DEFAULT);
    }
    /** 获取 是否全屏 **/
    public boolean get_IsFullScreen() {
        // Gives false until set_IsFullScreen has stored a value.
        return this.mSharedPreference.getBoolean(this.SETTING_FULLSCREEN, FULLSCREEN_DEFAULT);
    }

}
