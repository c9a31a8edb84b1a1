// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): see PictureSelector.
package com.luck.picture.lib;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    public int requestCode;
    public int maxSelectNum = 9;
    private boolean compress;

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Opens the gallery: here only noted, see PictureSelector. */
    public void forResult(int requestCode) {
        this.requestCode = requestCode;
        PictureSelector.opened = this;
    }

    /** The result intent for the files a user chose (at most maxSelectNum; compressed ones are the files themselves). */
    public android.content.Intent result(String... paths) {
        List<LocalMedia> chosen = new ArrayList<>();
        for (int i = 0; i < paths.length && i < maxSelectNum; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(new File(paths[i]).getAbsolutePath());
            media.setCompressed(compress);
            media.setCompressPath(compress ? media.getPath() : null);
            chosen.add(media);
        }
        PictureSelector.opened = null;
        return PictureSelector.putIntentResult(chosen);
    }
}
