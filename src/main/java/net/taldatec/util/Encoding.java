package net.taldatec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class Encoding {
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
	 * Creates a stateless session, encrypting the login params into a string.
	 */
	public static String encryptStatelessSession(final String username, String password, String sourceIP) {
		try {
			 Cipher cipher = Cipher.getInstance("DES");
    	     Key key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
    	     cipher.init(Cipher.ENCRYPT_MODE, key); 
    	     ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    	     CipherOutputStream cipherOut = new CipherOutputStream(byteOut, cipher);
    	     ObjectOutputStream objOut = new ObjectOutputStream(cipherOut);
    	     Hashtable<String,String> stateLess = new Hashtable<String,String>();
    	     stateLess.put("u", username); // u = username
    	     stateLess.put("p", password); // p = password
    	     stateLess.put("i", sourceIP == null ? "1.2.3.4" : sourceIP); // i = source IP
    	     stateLess.put("r", Math.random()+""); // r = random value

    	     objOut.writeUnshared(stateLess);
    	     objOut.flush();
    	     objOut.close();
    	     cipherOut.close();
    	     byteOut.close();	     
    	     Hex b = new Hex();
    	     return new String(b.encode(byteOut.toByteArray()));
    	     

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}	
		return null;
	}

	
	/**
	 * Create a session from a stateless string.
	 */
	public static Hashtable<String,String> decryptStatelessSession(final String session) {
		Hashtable<String,String> stateLess = new Hashtable<String, String>();
		try {
			System.err.println("Session ID received");
		     Cipher cipher = Cipher.getInstance("DES"); 
    	     Key key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
    	     cipher.init(Cipher.DECRYPT_MODE, key);
    	     Hex d = new Hex();
    	     ByteArrayInputStream byteIn = new ByteArrayInputStream(d.decode(session.getBytes()));
    	     CipherInputStream cipherOut = new CipherInputStream(byteIn, cipher);
    	     ObjectInputStream objOut = new ObjectInputStream(cipherOut);
    	     Object o = objOut.readUnshared();
    	     if(o != null && o instanceof Hashtable) {
    	    	 stateLess = (Hashtable<String,String>) o;
    	     }    	     
    	     objOut.close();
    	     cipherOut.close();
    	     byteIn.close();	 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (DecoderException e) {
			e.printStackTrace();
		}	
		
		return stateLess;
	}
		
	
}
