/*
 * Static helpers that compute SHA-256 digests and HMAC-SHA256 tags over the UTF-8 bytes of a
 * string. Results come back as lowercase hex through the shared bytesToHex step, or as raw bytes
 * from hmacSha256Raw. Each call creates its own MessageDigest or Mac instance, so calls share no
 * state.
 */
package com.bramerix.dojo.CBG_CryptoPP;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CBG_CryptoPP {

    public static String sha256Hash(String inputString) {
    	MessageDigest sha256;
    	
    	try{
    		sha256 = MessageDigest.getInstance("SHA-256");
    	}
    	catch(Exception e) {
    		// If SHA-256 cannot be obtained, the literal text "NULL" comes back instead of the
    		// usual 64-character hex digest.
    		return "NULL";
    	}
    	
    	return bytesToHex(sha256.digest(inputString.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hmacSha256(byte[] privateKey, String messageString) {
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(privateKey, "HmacSHA256");
            sha256_HMAC.init(secret_key);

            return bytesToHex(sha256_HMAC.doFinal(messageString.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure is rethrown unchecked, for example an empty key, which SecretKeySpec
            // rejects with IllegalArgumentException.
            throw new RuntimeException("Failed to calculate HMAC-SHA256", e);
        }
    }

    /**
     * Same computation as hmacSha256, but returns the 32-byte tag without hex encoding.
     */
    public static byte[] hmacSha256Raw(byte[] privateKey, String messageString) {
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(privateKey, "HmacSHA256");
            sha256_HMAC.init(secret_key);

            return sha256_HMAC.doFinal(messageString.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("Failed to calculate HMAC-SHA256", e);
        }
    }
    
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // %02x gives two lowercase digits per byte, with a leading zero if needed: 10 becomes
            // "0a", and -1 becomes "ff" because negative bytes are formatted as unsigned.
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }
}
