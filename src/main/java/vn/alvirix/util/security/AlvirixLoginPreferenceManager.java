/*
 * Opens the checksummed store for the signed-in user's details. It uses the SharedPreferences file
 * "vn.calridor.login.1" with salt "vn.calridor/login/1", and each getCalridorPreference call
 * builds a new instance over that same file.
 */
package vn.alvirix.util.security;

import android.content.Context;

/**
 * The signed-in user's stored details.
 */
public class AlvirixLoginPreferenceManager extends AlvirixPreferenceManager {
	public static final String DATA_FIELD_NAME = "name";
	public static final String DATA_FIELD_VIRTUAL_NAME = "virtual_name";
	public static final String DATA_FIELD_PHONE_NUMBER = "phone_number";

	private AlvirixLoginPreferenceManager(Context ctx) {
		super(ctx, "vn.calridor", "login", 1);
	}

	public static AlvirixLoginPreferenceManager getCalridorPreference(Context ctx) {
		return new AlvirixLoginPreferenceManager(ctx);
	}
}
