package com.drameria.dabeifu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drameria.dabeifu.callback.ImageCallback;

final class ImageLoadCallbackImpl implements ImageCallback {
    final TestMediaPlayer player;

    ImageLoadCallbackImpl(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void imageLoaded(Bitmap bitmap, String imageUrl) {
        // Each image container in the flipper is tagged with its URL. A URL with no matching view
        // changes nothing.
        RelativeLayout imageRl = (RelativeLayout) player.viewFlipper
                .findViewWithTag(imageUrl);
        ImageView imageView = null;
        LinearLayout progressBar = null;
        if (null != imageRl) {
            imageView = (ImageView) imageRl.findViewById(R.id.load_img_pic);
            progressBar = (LinearLayout) imageRl
                    .findViewById(R.id.imageLoadLayout);
        }

        // A null bitmap keeps the current image, but the loading indicator is still hidden
        // whenever it is found.
        if (imageView != null && bitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
        }

        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }

    }
}
