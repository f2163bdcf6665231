package vn.alvirix.util.security;

import android.content.Context;
import android.content.SharedPreferences;

import vn.alvirix.util.Utils;

/**
 * Stores string values in SharedPreferences named from folder, name and version. Each value is
 * saved with an MD5 checksum of key and value, so a value changed outside this class is refused.
 */
public class AlvirixPreferenceManager {
	private static final String CHECKSUM_SUFFIX = ".checksum";
	private SharedPreferences mPrefs;
	private String mSalt;

	public AlvirixPreferenceManager(Context ctx, String folder, String name, int version) {
		mSalt = folder + "/" + name + "/" + version;
		mPrefs = ctx.getSharedPreferences(folder + "." + name + "." + version, Context.MODE_PRIVATE);
	}

	public void saveValue(String key, String value) {
		mPrefs.edit().putString(key, value)
				.putString(key + CHECKSUM_SUFFIX, checksum(key, value)).commit();
	}

	/**
	 * Returns defaultValue when nothing is stored under key, and throws when the stored value does
	 * not match its checksum.
	 */
	public String getStringValue(String key, String defaultValue) throws InvalidChecksumException {
		if (!mPrefs.contains(key))
			return defaultValue;
		String value = mPrefs.getString(key, null);
		if (!checksum(key, value).equals(mPrefs.getString(key + CHECKSUM_SUFFIX, null)))
			throw new InvalidChecksumException(key);
		return value;
	}

	private String checksum(String key, String value) {
		return Utils.hashMd5(key + "=" + value, mSalt);
	}
}
