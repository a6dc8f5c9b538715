/*
 * Turns a username, password and source IP into a hex token and back again, and also hashes
 * strings to hex MD5. encryptStatelessSession serializes a Hashtable of the login values and
 * encrypts it with AES-GCM under the process-wide SESSION_KEY. It puts the 12-byte IV in front of
 * the result. decryptStatelessSession reads those first 12 bytes back as the IV, then decrypts and
 * deserializes the rest. Both methods must use the same key, so a token outlives a restart only
 * when the key property is set.
 */
package net.taldatec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class Encoding {
	/**
	 * RANDOM is declared before SESSION_KEY, so static initialization creates it before sessionKey
	 * uses it; if the two were swapped, RANDOM would still be null during key creation.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Key of the session tokens: the SHA-256 of the system property net.taldatec.util.Encoding.key,
	 * or, where it is not set, a random key that lasts as long as this process.
	 */
	private static final Key SESSION_KEY = sessionKey(System.getProperty("net.taldatec.util.Encoding.key"));

	/**
	 * Hashing the secret always gives 32 bytes, so the result is an AES-256 key whatever the
	 * length of the secret.
	 */
	private static Key sessionKey(String secret) {
		byte[] key = new byte[32];
		if (secret == null) {
			RANDOM.nextBytes(key);
		} else {
			try {
				key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return new SecretKeySpec(key, "AES");
	}

	/**
	 * The string's bytes in the platform default charset are hashed, and each of the 16 digest
	 * bytes becomes two lowercase hex digits, giving 32 characters; the 0xFF mask drops the sign,
	 * so byte -1 becomes 255 and prints "ff".
	 */
	public static String md5(String input) throws Exception {
		      MessageDigest md = MessageDigest.getInstance("MD5");
		      md.reset();
		      md.update(input.getBytes());
		      byte[] digest = md.digest();
		    
		      StringBuffer hexString = new StringBuffer();
		    
		      for (int i=0; i<digest.length; i++) {
		         hexString.append(String.format("%02x", 0xFF & digest[i]));
		      }
		    return hexString.toString();
	}
	
	/**
	 * Creates a stateless session, encrypting the login params into a string (AES-GCM, the random IV first).
	 */
	public static String encryptStatelessSession(final String username, String password, String sourceIP) {
		try {
			 Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    	     // GCM needs an IV that is never repeated under the same key, so each call draws a
    	     // fresh one.
    	     byte[] iv = new byte[12];
    	     RANDOM.nextBytes(iv);
    	     cipher.init(Cipher.ENCRYPT_MODE, SESSION_KEY, new GCMParameterSpec(128, iv)); 
    	     ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    	     // The IV is written in the clear, ahead of the cipher stream, so decryption can take
    	     // it from the first 12 bytes.
    	     byteOut.write(iv);
    	     CipherOutputStream cipherOut = new CipherOutputStream(byteOut, cipher);
    	     ObjectOutputStream objOut = new ObjectOutputStream(cipherOut);
    	     Hashtable<String,String> stateLess = new Hashtable<String,String>();
    	     stateLess.put("u", username); // u = username
    	     stateLess.put("p", password); // p = password
    	     // Hashtable rejects null values, so a null source IP is replaced; a null username or
    	     // password throws NullPointerException, which none of the catches handle.
    	     stateLess.put("i", sourceIP == null ? "1.2.3.4" : sourceIP); // i = source IP
    	     stateLess.put("r", Math.random()+""); // r = random value

    	     objOut.writeUnshared(stateLess);
    	     objOut.flush();
    	     // Closing the cipher stream runs the final step that appends the 16-byte tag, so
    	     // toByteArray must come after the closes.
    	     objOut.close();
    	     cipherOut.close();
    	     byteOut.close();	     
    	     Hex b = new Hex();
    	     // Every byte of IV, ciphertext and tag becomes two hex characters.
    	     return new String(b.encode(byteOut.toByteArray()));
    	     

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}	
		// Any caught failure is printed and gives null.
		return null;
	}

	
	/**
	 * Create a session from a stateless string; a token that was altered, or holds anything but
	 * a Hashtable of Strings, gives an empty session.
	 */
	public static Hashtable<String,String> decryptStatelessSession(final String session) {
		Hashtable<String,String> stateLess = new Hashtable<String, String>();
		try {
			System.err.println("Session ID received");
		     Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding"); 
    	     Hex d = new Hex();
    	     // Hex that has odd length or holds non-hex characters throws DecoderException, which
    	     // gives an empty table; a null session throws NullPointerException, which is not
    	     // caught.
    	     ByteArrayInputStream byteIn = new ByteArrayInputStream(d.decode(session.getBytes()));
    	     // The first 12 decoded bytes are the IV, and the 128-bit tag length must match the
    	     // one used by encryptStatelessSession.
    	     cipher.init(Cipher.DECRYPT_MODE, SESSION_KEY, new GCMParameterSpec(128, byteIn.readNBytes(12)));
    	     CipherInputStream cipherIn = new CipherInputStream(byteIn, cipher);
    	     ObjectInputStream objIn = new ObjectInputStream(cipherIn);
    	     // The filter is set before the first read, so any class other than Hashtable,
    	     // Map$Entry or String is rejected with an IOException, which is caught here.
    	     objIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*"));
    	     Object o = objIn.readUnshared();
    	     // Any result that is not a Hashtable is ignored; the cast is unchecked and relies on
    	     // the filter to keep the contents as Strings.
    	     if(o != null && o instanceof Hashtable) {
    	    	 stateLess = (Hashtable<String,String>) o;
    	     }    	     
    	     objIn.close();
    	     cipherIn.close();
    	     byteIn.close();	 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (DecoderException e) {
			e.printStackTrace();
		}	
		
		// Never null: any caught failure leaves the empty table.
		return stateLess;
	}
		
	
}
