package cn.domob.android.ads;

import android.content.Context;

/**
 * A stand-in for the Domob SDK's banner listener; it does no ad work.
 */
public interface DomobAdEventListener {
	void onDomobAdReturned(DomobAdView adView);

	void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);

	void onDomobAdClicked(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);

	Context onDomobAdRequiresCurrentContext();
}
