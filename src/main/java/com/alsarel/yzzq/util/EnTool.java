/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns them Base64-encoded. The
 * constructor derives the key and then sets up one encrypt-mode Cipher with a fixed IV, and
 * encrypt reuses that Cipher under the object's lock.
 */
package com.alsarel.yzzq.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EnTool {
	
	private static final String SECRET_KEY = "YOUR_DES_KEY";
	private Key mKey;
	private Cipher mEncryptCipher;
	public EnTool() { 
		try {
			// initKey must run first because initCipher sets up the cipher with mKey; an exception
			// from either is printed and the object is still created.
			initKey();
			initCipher();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    //产生key 
    private synchronized void initKey() throws Exception { 
       // DESKeySpec takes the first 8 of the key bytes and throws if there are fewer.
       DESKeySpec _desKeySpec = new DESKeySpec(SECRET_KEY.getBytes("UTF-8"));
       //SecretKeyFactory returns SecretKey objects.
       SecretKeyFactory _keyFactory = SecretKeyFactory.getInstance("DES");
       mKey = _keyFactory.generateSecret(_desKeySpec);
    } 
    
    private synchronized void initCipher() throws Exception{
    	//Cipher can be used to encrypt or decrypt the plaintext or ciphertext, it uses the algorithm to transform the text.
    	//IvParameterSpec instance creates parameters with the specified IV value
    	IvParameterSpec _ivKeySpec = new IvParameterSpec(new byte[] {(byte)0x12,(byte)0x34, (byte)0x56, (byte)0x78, (byte)0x90, (byte)0xAB, (byte)0xCD, (byte)0xEF });
		mEncryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The IV is 8 bytes, the DES block size, and is the same for every instance, so with this
		// key equal inputs always encrypt to equal output.
		mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKey,_ivKeySpec);
    } 
    
    /**
     * DES加密字符串，返回Base64编码结果，失败返回null
     * @param input
     */
    public synchronized String encrypt(String input) {
    	String _encryptStr = null;
    	try {
    		// doFinal resets the Cipher to its initialised state, so the same instance serves
    		// every call; padding fills out the last 8-byte block, e.g. 5 input bytes become 8
    		// output bytes and 8 become 16.
    		byte[] _encryptByte = mEncryptCipher.doFinal(input.getBytes());
    		// Base64.DEFAULT inserts line breaks, so the result ends with a newline.
    		_encryptStr =Base64.encodeToString(_encryptByte, Base64.DEFAULT);
    		
    	} catch (IllegalBlockSizeException e) {
    		e.printStackTrace();
    	} catch (BadPaddingException e) {
    		e.printStackTrace();
    	}
    	return _encryptStr;
    }
}
