package demo;

/**
 * Singleton for the full-screen video placement, served as an interstitial like InterVideo.
 */
public class InterAllScreenVideo extends InterVideo {

	private static InterAllScreenVideo instance;
	public static InterAllScreenVideo Instance() {
		if (instance == null) {
			instance = new InterAllScreenVideo();
		}
		return instance;
	}

	@Override
	protected String placementId() {
		return AdSdkUtil.allScreenVideoId;
	}
}
