/*
 * Hands out one shared Gson and one image-display helper for the whole process. On first use the
 * helper initialises the Universal Image Loader singleton with its default configuration, built
 * from the application context, and then shows the URL's image in the given view.
 */
package com.renvanex.thridlibrary;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The third-party libraries behind one entry: Gson and Universal Image Loader. */
public class ThridSdk {
    private static final Gson gson = new Gson();
    private static final ImageLoad imageLoad = new ImageLoad();

    public static Gson getGson() {
        return gson;
    }

    public static ImageLoad getImageLoad() {
        return imageLoad;
    }

    public static class ImageLoad {
        public void displayImage(Context context, String url, ImageView imageView) {
            ImageLoader loader = ImageLoader.getInstance();
            // Only the first call initialises; later calls reuse the configured loader.
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            loader.displayImage(url, imageView);
        }
    }
}
