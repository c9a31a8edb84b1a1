// Stand-in for youth Banner 1.4 (com.youth.banner), which no registry serves: only the members the app calls.
package com.youth.banner;

/** The style and gravity values the app passes. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
