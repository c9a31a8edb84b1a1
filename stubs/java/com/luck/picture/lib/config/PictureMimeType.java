// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): see PictureSelector.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
