package cn.domob.android.ads;

/**
 * A stand-in for the Domob SDK's error codes; it does no ad work.
 */
public class DomobAdManager {
	public enum ErrorCode {
		NO_FILL
	}
}
