package vn.alvirix.util.ads;

/**
 * What an AlvirixAdView tells the app.
 */
public interface AdEventInterface {
	public enum ErrorCode {
		NO_ADS, NETWORK_ERROR
	}

	public void onAdViewClose();

	public void onLoadAdError(ErrorCode errorCode);

	public void onAdViewLoaded();
}
