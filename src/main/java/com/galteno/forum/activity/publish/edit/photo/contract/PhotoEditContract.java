/*
 * Defines the two sides of the photo edit screen: a view that displays a photo path, and a
 * presenter that discards or confirms it.
 */
package com.galteno.forum.activity.publish.edit.photo.contract;

import android.app.Activity;

import com.galteno.forum.base.mvp.BasePresenter;

public class PhotoEditContract {

    public interface PhotoEditView {
        void showPhoto(String photoPath);
    }

    public interface PhotoEditPresenter extends BasePresenter {
        void discardPhoto();

        void confirmPhoto(Activity activity);
    }

}
