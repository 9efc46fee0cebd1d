/*
 * Builds image URLs by plain string concatenation of a path and optional size into fixed host
 * patterns, one pattern per content kind, and converts between pixels and sp with the display
 * metrics of the given context.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;

public class ImageUtils {

    public static final String QUALITY_HIGH = "HIGH";

    /**
     * The path is appended last and unencoded; width 320 and height 180 give
     * "?w=320&h=180&crop=yes&o=yes&i=" followed by the path.
     */
    public static String getUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/i/?w=" + width + "&h=" + height + "&crop=yes&o=yes&i=" + path;
    }

    /**
     * Same path segment as getProgramaImageUrlResizer but with the extra imgProgApi parameter and
     * height before width; neither sends a crop flag.
     */
    public static String getUrlResizerWithoutCrop(String path, int width, int height) {
        return "http://img.images-host.example/p/" + path + "?imgProgApi=imgPoster&h=" + height + "&w=" + width;
    }

    public static String getVideoImageUrlResizer(String path) {
        return "http://img.images-host.example/v/" + path;
    }

    public static String getVideoImageUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/v/" + path + "?w=" + width + "&h=" + height + "&crop=si";
    }

    public static String getVideoLiveImageUrlResizer(String path) {
        // Live thumbnails come from a different host as "H_" plus the path plus ".jpg", with no
        // size parameters.
        return "http://img.images-cdn.example/resources/thumbslive/H_" + path + ".jpg";
    }

    /**
     * Size overloads add w and h before crop=si, while the one-argument overloads send only
     * crop=si; "a.jpg", 100, 50 yields ".../im/a.jpg?w=100&h=50&crop=si".
     */
    public static String getImageUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/im/" + path + "?w=" + width + "&h=" + height + "&crop=si";
    }

    public static String getImageUrlResizer(String path) {
        return "http://img.images-host.example/im/" + path + "?crop=si";
    }

    public static String getAudioImageUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/a/" + path + "?w=" + width + "&h=" + height + "&crop=si";
    }

    public static String getAudioImageUrlResizer(String path) {
        return "http://img.images-host.example/a/" + path + "?crop=si";
    }

    public static String getNoticiaImageUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/n/" + path + "?w=" + width + "&h=" + height + "&crop=si";
    }

    public static String getNoticiaImageUrlResizer(String path) {
        return "http://img.images-host.example/n/" + path + "?crop=si";
    }

    public static String getProgramaImageUrlResizer(String path, int width, int height) {
        return "http://img.images-host.example/p/" + path + "?w=" + width + "&h=" + height;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font scale density: 48 px at a scaledDensity of 3 gives 16 sp, and
        // spToPixel multiplies back.
        return px / scaledDensity;
    }

    public static float spToPixel(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
