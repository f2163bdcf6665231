package vn.alvirix.util.security;

/**
 * Thrown when a stored value no longer matches the checksum saved with it.
 */
public class InvalidChecksumException extends Exception {
	public InvalidChecksumException(String key) {
		super("Invalid checksum: " + key);
	}
}
