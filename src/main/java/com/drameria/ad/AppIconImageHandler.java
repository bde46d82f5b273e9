/*
 * Receives a finished icon on the handler's thread, finds the list row ImageView tagged with the
 * icon's URL, sets the drawable on it and keeps it softly in the activity's imageCache under that
 * URL.
 */
package com.drameria.ad;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class AppIconImageHandler extends Handler {
    final AppListAdapter adapter;

    AppIconImageHandler(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        // Expected payload: { tag (image url), drawable }
        Object[] payload = (Object[]) message.obj;
        // The obj must be an Object[] of tag and drawable; a null array or one of another length
        // is ignored after normal dispatch.
        if (payload != null && payload.length == 2) {
            ImageView imageView = (ImageView) this.adapter.listView.findViewWithTag(payload[0]);
            // A row scrolled away or reused with another tag yields no view, so the icon is then
            // neither shown nor cached.
            if (payload[1] != null && imageView != null) {
                imageView.setImageDrawable((Drawable) payload[1]);
                this.adapter.activity.imageCache.put(payload[0].toString(), new SoftReference(payload[1]));
            }
        }

    }
}
