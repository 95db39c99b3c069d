package demo;

/**
 * The player the SDK login returned. AdSdkUtil sets the fields on login success; while playerId
 * is null the next doLogin goes through the SDK login.
 */
public class DeviceIdUtil {
	public static String playerId = null;
	public static String playerName = null;
	public static String playerImg = null;
}
