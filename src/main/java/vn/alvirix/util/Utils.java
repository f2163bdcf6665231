/*
 * Static helpers: logging that only runs when debugMode is set, a client ID kept in preferences,
 * upper-case MD5 hex hashing of joined strings, bitmap and text loading from assets or classpath
 * resources, and a descending Integer comparator. getClientID and setClientID each build a new
 * preference manager over the same folder and name, so a value saved by one is read back by the
 * other.
 */
package vn.alvirix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Random;

public class Utils {
	public static final Random random = new Random();
	public static boolean debugMode = false;
	
	/**
	 * Logs under the fixed tag "yocity", and only while debugMode is true.
	 */
	public static final void log(String msg, int priority){
		if(debugMode)
			Log.println(priority, "yocity", msg);
	}
	
	public static final void log(String tag, String msg, int priority){
		if(debugMode)
			Log.println(priority, tag, msg);
	}
	
	public static final vn.alvirix.util.security.AlvirixPreferenceManager getPrefecenceManager(Context ctx){
		return new vn.alvirix.util.security.AlvirixPreferenceManager(ctx, "vn.alvirix", "prefs", 1);
	}
	
	/**
	 * Returns null when no ID has been saved or when the stored value fails its checksum.
	 */
	public static final String getClientID(Context ctx){
		vn.alvirix.util.security.AlvirixPreferenceManager pm = getPrefecenceManager(ctx);
		String id = null;
		try {
			id = pm.getStringValue("client_id", null);
		} catch (vn.alvirix.util.security.InvalidChecksumException e) {
		}
		
		return id;
	}
	
	public static final void setClientID(Context ctx, String clientId){
		vn.alvirix.util.security.AlvirixPreferenceManager pm = getPrefecenceManager(ctx);
		pm.saveValue("client_id", clientId);
	}
	
	/**
	 * Argument order changes the hash. A null field is dropped rather than hashed as empty, so a
	 * missing IMEI joins only the other four values.
	 */
	public static String getAlvirixHashCode(String alvirixCode, String androidId, String IMEI, String MAC, String model){
		return hash(new String[]{alvirixCode, androidId, IMEI, MAC, model});
	}
	
	/**
	 * joins the non-null params with "+" and hashes the result with MD5
	 * 
	 * @param params values to hash
	 * @return upper-case hex MD5 of the joined params
	 */
	public static String hash(String...params) {
		String code = "";
		// Nulls are skipped: ("a", null, "b") joins to "a+b", and all-null input hashes the empty
		// string.
		for(String param : params){
			if(param != null)
				code += param + "+";
		}
		
		// Removes the trailing "+" left by the loop.
		if(code.length() > 0){
			code = code.substring(0, code.length() - 1);
		}
		return hashMd5(code);
	}
	
	public static String hashMd5(String str) {
		return hashMd5(str, null);
	}
	
	/**
	 * The salt is appended before hashing, and the bytes come from the platform default charset.
	 * Each digest byte becomes two hex digits, so the result is always 32 characters long.
	 */
	public static String hashMd5(String str, String salt) {
		if(salt != null)
			str += salt;
		MessageDigest m = null;
		try {
			m = java.security.MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(str.getBytes());
		byte[] md5Data = m.digest();
		String result = new String();
		for (int i = 0; i < md5Data.length; i++) {
			int b = (int) (0xFF & md5Data[i]);
			// Pads values up to 0xF so that, for example, 0x0A becomes "0a" before upper-casing
			// rather than "a".
			if (b <= 0xF)
				result += "0";
			result += Integer.toHexString(b);
		}
		return result.toUpperCase();
	}
	
	/**
	 * A scale of zero or less is treated as 1, and a 200x100 asset at 0.5 becomes 100x50. An
	 * IOException gives null, and the stream is closed in the finally block on every path.
	 */
	public static Bitmap getBitmapFromAsset(Context context,
			String fileName, float scale) {
		InputStream ims = null;
		try {
			ims = context.getAssets().open(fileName);
			Bitmap tmp = BitmapFactory.decodeStream(ims);
			if (scale <= 0)
				scale = 1f;
			return Bitmap.createScaledBitmap(tmp,
					(int) (tmp.getWidth() * scale),
					(int) (tmp.getHeight() * scale), true);
		} catch (IOException ex) {
			return null;
		} finally {
			if(ims != null)
				try {
					ims.close();
				} catch (IOException e) {
				}
		}
	}
	
	/**
	 * The name is resolved by Class.getResourceAsStream, and a missing resource gives null.
	 * Scaling follows the same rule as getBitmapFromAsset.
	 */
	public static Bitmap getBitmapFromPackage(Class clazz, String fileName, float scale) {
		InputStream ims = clazz.getResourceAsStream(fileName);
		if (ims == null) {
			return null;
		}
		Bitmap tmp = BitmapFactory.decodeStream(ims);
		if (scale <= 0)
			scale = 1f;
		
		try {
			ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Bitmap.createScaledBitmap(tmp,
				(int) (tmp.getWidth() * scale),
				(int) (tmp.getHeight() * scale), true);
	}

	/**
	 * The buffer is sized with available() and filled in one read, then decoded with the platform
	 * default charset; any exception is printed and null is returned.
	 */
	public static String getStringFromTextAsset(Context context, String fileName) {
		String s;
		try {
			InputStream ims = context.getAssets().open(fileName);
			int size;
			size = ims.available();
			byte[] buffer = new byte[size];
			ims.read(buffer);
			ims.close();
			s = new String(buffer);
		} catch (Exception e) {
			System.out.println(e);
			s = null;
		}

		return s;
	}
	
	/**
	 * Sorts larger values first, so [3, 7, 5] becomes [7, 5, 3].
	 */
	public static class DescendingComparator implements Comparator<Integer> {

		public int compare(Integer lhs, Integer rhs) {
			return lhs > rhs ? -1 : (lhs < rhs) ? 1 : 0;
		}

	}
}
