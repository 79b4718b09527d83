/*
 * Gathers small Android helpers as nested classes, each held in one static instance that its
 * getter returns. Callers use them for logging, app config such as the web pay app id that the pay
 * params set, locking the orientation, resetting the display density, going full screen, looking
 * up resource ids by name, timestamps and MD5 signing.
 */
package com.renvanex.utilslib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/** The small helpers that the game room and pay code share. */
public class UtilsSdk {
    private static final Logger logger = new Logger();
    private static final AppConfig appConfig = new AppConfig();
    private static final ActivityHook activityHook = new ActivityHook();
    private static final DensityUtils densityUtils = new DensityUtils();
    private static final FullScreen fullScreen = new FullScreen();
    private static final ResourceManger resourceManger = new ResourceManger();
    private static final SystemUtil systemUtil = new SystemUtil();

    public static Logger getLogger() {
        return logger;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static ActivityHook getActivityHook() {
        return activityHook;
    }

    public static DensityUtils getDensityUtils() {
        return densityUtils;
    }

    public static FullScreen getFullScreen() {
        return fullScreen;
    }

    public static ResourceManger getResourceManger() {
        return resourceManger;
    }

    public static SystemUtil getSystemUtil() {
        return systemUtil;
    }

    public static SignMd5Utils getSignMd5() {
        return SignMd5Utils.getInstance();
    }

    public static class Logger {
        public void i(String msg) {
            Log.i("UtilsSdk", msg);
        }
    }

    public static class AppConfig {
        /**
         * The text that getSdkVersion returns.
         */
        private static final String SDK_VERSION = "1.0.0";
        /**
         * Null until setWebPayAppId is called.
         */
        private String webPayAppId;

        public String getSdkVersion() {
            return SDK_VERSION;
        }

        public String getWebPayAppId() {
            return webPayAppId;
        }

        public void setWebPayAppId(String webPayAppId) {
            this.webPayAppId = webPayAppId;
        }
    }

    public static class ActivityHook {
        /** Locks the activity to the orientation the screen has when it opens. */
        public void hookOrientation(Activity activity) {
            // Only landscape is checked; every other orientation value locks to portrait.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static class DensityUtils {
        /** Puts the activity's display density back to the system's. */
        public void setDefault(Activity activity) {
            // System metrics carry no app-level scaling; copying these three fields into the
            // activity's metrics object in place undoes any such scaling.
            DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            metrics.density = system.density;
            metrics.densityDpi = system.densityDpi;
            metrics.scaledDensity = system.scaledDensity;
        }
    }

    public static class FullScreen {
        public void setFullScreen(Activity activity) {
            // requestWindowFeature must run before setContentView, or Android throws.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static class ResourceManger {
        /** The id of "R.type.name" in the context's package. */
        public int getId(Context context, String name) {
            // For example "R.id.gameroom_close" splits into R, id and gameroom_close, giving type
            // id and name gameroom_close; fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and an unknown name gives 0.
            String[] parts = name.split("\\.");
            return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
        }
    }

    public static class SystemUtil {
        public String getSystemCurrentTime() {
            // Milliseconds since the epoch, as decimal text.
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
