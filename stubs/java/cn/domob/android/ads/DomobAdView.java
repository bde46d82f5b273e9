package cn.domob.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A stand-in for the Domob SDK's banner view; it does no ad work. Once attached to a window it
 * tells its listener that there is no ad, a second later as an ad request would.
 */
public class DomobAdView extends FrameLayout {
	private DomobAdEventListener listener;

	public DomobAdView(Context context) {
		super(context);
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onDomobAdFailed(DomobAdView.this, DomobAdManager.ErrorCode.NO_FILL);
			}
		}, 1000L);
	}
}
