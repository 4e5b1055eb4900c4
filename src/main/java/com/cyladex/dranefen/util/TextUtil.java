/*
 * Decrypts a Base64 string with AES in CBC mode. The key comes from a passphrase that embeds the
 * given id, and the IV is fixed. Any failure in decoding, in the key or in the padding is thrown
 * to the caller.
 */
package com.cyladex.dranefen.util;

import android.util.Base64;

import com.cyladex.dranefen.data.GlobalData;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TextUtil {

    public static String decrypt(String input, int id) throws Exception {
        byte[] encodedBytes;
        encodedBytes =  Base64.decode(input.getBytes(), Base64.NO_CLOSE);

        String pass = String.format("YOUR_SECRET_%d_PASSPHRASE", id);
        // The bytes of the string returned by GlobalData.md5 become the AES key, so that string's
        // length decides the key size.
        String hashNih = GlobalData.md5(pass);
        
        byte[] keyBytes = hashNih.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        // Instantiate the cipher
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        String notes = "YOUR_IV_16_BYTES";
        byte[] keyNotes = notes.getBytes();
        
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keyNotes));

        byte[] results = cipher.doFinal(encodedBytes);
        
        // Turns the plaintext bytes into text with the platform default charset.
        String result = new String(results);
        
        return result;
        
    }
    
}
