/*
 * Holds the task enum whose single constant names the client-id request.
 */
package vn.alvirix.util.ads.helpers;

public class GetClientIdConstant {
	public enum Tasks {
		REQUEST_CLIENT_ID
	}
}
