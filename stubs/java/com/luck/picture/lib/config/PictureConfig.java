// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): see PictureSelector.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
}
