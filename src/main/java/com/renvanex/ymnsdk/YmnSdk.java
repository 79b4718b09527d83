/*
 * init finds plug-ins with ServiceLoader, keeps them in load order, and calls onInit with the
 * activity for those whose @YPlugin entrance is ACTIVITY. invoke searches each plug-in's public
 * methods for the first @YFunction with a matching name, and calls it with the args string if it
 * takes one parameter, otherwise with none. Plug-ins report through sendResult, which reaches the
 * listener that init stored.
 */
package com.renvanex.ymnsdk;

import android.app.Activity;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The plug-in host: loads the plug-ins listed in META-INF/services, calls their functions by
 * their @YFunction name and hands their results to the listener given to init.
 */
public class YmnSdk {

    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private static final YmnSdk instance = new YmnSdk();
    /**
     * The same list the lifecycle forwarders iterate.
     */
    private final List<YmnPluginWrapper> plugins = new ArrayList<>();
    private ResultListener listener;

    public static YmnSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, ResultListener listener) {
        this.listener = listener;
        // Clearing lets a repeated init replace the plug-ins instead of adding duplicates.
        plugins.clear();
        for (YmnPluginWrapper plugin : ServiceLoader.load(YmnPluginWrapper.class, YmnPluginWrapper.class.getClassLoader())) {
            plugins.add(plugin);
            YPlugin info = plugin.getClass().getAnnotation(YPlugin.class);
            // A plug-in without this annotation is still listed and still gets lifecycle calls and
            // invoke, but never onInit, so its context stays null.
            if (info != null && info.entrance() == YPlugin.Entrance.ACTIVITY) {
                plugin.onInit(activity);
            }
        }
    }

    public List<YmnPluginWrapper> getPlugins() {
        return plugins;
    }

    public void invoke(String className, String funcName, String args) {
        for (YmnPluginWrapper plugin : plugins) {
            // getMethods includes inherited public methods, in no guaranteed order.
            for (Method method : plugin.getClass().getMethods()) {
                YFunction function = method.getAnnotation(YFunction.class);
                // Matching uses funcName alone; className appears only in the log lines.
                if (function == null || !function.name().equals(funcName)) {
                    continue;
                }
                try {
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(plugin, args);
                    } else {
                        // A method with two or more parameters lands here too, fails with
                        // IllegalArgumentException, and is logged.
                        method.invoke(plugin);
                    }
                } catch (Exception e) {
                    // For an exception the plug-in throws, getCause is that exception; for a
                    // failure of the call itself it may be null.
                    Logger.i(className + "." + funcName + " failed: " + e.getCause());
                }
                // The search stops at the first match, whether or not the call succeeded.
                return;
            }
        }
        Logger.i("no plug-in function " + className + "." + funcName);
    }

    public void sendResult(int code, String msg) {
        // Results sent before init are dropped.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
