package droid.timelock.timevault;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class HashUtil {

	/** The SHA-256 digest of the text, as 64 lower-case hex characters. */
	public static String hash(String text) throws NoSuchAlgorithmException {
		return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** A password or answer as it is kept: "salt:key" in hex, PBKDF2 over a new random salt. */
	public static String hashPassword(String password) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hex(salt) + ":" + pbkdf2(password, salt);
	}

	/** Whether the password is the one that hashPassword kept as stored; a null stored matches none. */
	public static boolean matches(String password, String stored) {
		int colon = stored == null ? -1 : stored.indexOf(':');
		if (colon < 0) {
			return false;
		}
		byte[] salt = new byte[colon / 2];
		for (int i = 0; i < salt.length; i++) {
			salt[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
		}
		return MessageDigest.isEqual(stored.substring(colon + 1).getBytes(StandardCharsets.UTF_8),
				pbkdf2(password, salt).getBytes(StandardCharsets.UTF_8));
	}

	// PBKDF2 with HMAC-SHA1 is on every Android version that the app supports.
	private static String pbkdf2(String password, byte[] salt) {
		try {
			return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
