package com.bradetec.xqimpl.util.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES on single 8-byte blocks (ECB), done by the JDK's DES cipher.
 */
public final class JavaDes
{
	private Cipher m_encryptor;
	private Cipher m_decryptor;

	public JavaDes(DesKey key)
	{
	    SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "DES");
	    try {
		// Each call handles exactly one 8-byte block with no padding. There is one cipher per
		// direction, so neither is re-initialised between calls.
		m_encryptor = Cipher.getInstance("DES/ECB/NoPadding");
		m_encryptor.init(Cipher.ENCRYPT_MODE, spec);
		m_decryptor = Cipher.getInstance("DES/ECB/NoPadding");
		m_decryptor.init(Cipher.DECRYPT_MODE, spec);
	    } catch (GeneralSecurityException e) {
		throw new CryptoError(e.toString());
	    }
	}

	/**
	 * Encrypts (or decrypts) the 8 bytes at input[input_offset] into output[output_offset].
	 */
	public void ecb_encrypt(byte[] input, int input_offset, byte[] output, int output_offset, boolean encrypt)
	{
	    // doFinal leaves the cipher ready for the next block. 8 bytes must fit from both offsets.
	    try {
		(encrypt ? m_encryptor : m_decryptor).doFinal(input, input_offset, 8, output, output_offset);
	    } catch (GeneralSecurityException e) {
		throw new CryptoError(e.toString());
	    }
	}
}
