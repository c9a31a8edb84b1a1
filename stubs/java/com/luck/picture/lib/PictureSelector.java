// Stand-in for PictureSelector (com.luck.picture.lib), a photo picker no registry serves. The picker is the phone's
// gallery: here it opens nothing. forResult notes what the screen asked for (opened); the photos a user chooses come
// back to that screen's onActivityResult(requestCode, RESULT_OK, opened.result(files)) — the runner's pick: step or a
// test delivers them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The picker the app opened last and whose photos are not delivered yet, or null. */
    public static PictureSelectionModel opened;

    private PictureSelector() {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    /** The chosen photos of the picker's result intent. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, (Serializable) data);
    }
}
