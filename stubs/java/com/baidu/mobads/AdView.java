package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A stand-in for the Baidu Mobads SDK's banner view; it does no ad work. Once attached to a
 * window it tells its listener that there is no ad, a second later as an ad request would.
 */
public class AdView extends FrameLayout {
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailed("no ad");
			}
		}, 1000L);
	}
}
