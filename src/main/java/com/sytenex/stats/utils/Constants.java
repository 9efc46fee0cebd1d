package com.sytenex.stats.utils;

public class Constants {

    /** Prefix of the app's name in the stats. */
    public static final String ANDROID = "Android";
}
