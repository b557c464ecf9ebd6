/*
 * Drives the photo edit screen for the single photo path given at construction, which it shows
 * right away. Discarding deletes that file on a background I/O thread. Confirming asks the media
 * scanner to index the file, returns the path to the calling screen as the result, and finishes
 * the activity.
 */
package com.galteno.forum.activity.publish.edit.photo.presenter;

import android.app.Activity;
import android.content.Context;

import com.galteno.forum.activity.publish.edit.photo.contract.PhotoEditContract;
import com.galteno.forum.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class PhotoEditPresenterImpl implements PhotoEditContract.PhotoEditPresenter {

    private Context context;
    private PhotoEditContract.PhotoEditView view;
    private String photoPath;

    public PhotoEditPresenterImpl(Context context, PhotoEditContract.PhotoEditView view, String photoPath) {
        this.context = context;
        this.view = view;
        this.photoPath = photoPath;
        // The view gets the photo during construction, so it must be ready to display before the
        // presenter is created.
        view.showPhoto(photoPath);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void discardPhoto() {
        // The delete runs on the io scheduler, so this method returns before the file is gone.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File photoFile = new File(photoPath);
                if(photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void confirmPhoto(Activity activity) {
        DensityUtil.notifyMediaScanner(context, photoPath);
        // The result reuses the activity's own launch intent with the path added under photo_path,
        // so callers read it from that key.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("photo_path", photoPath));
        activity.finish();
    }
}
