/*
 * Declares a DES cipher contract: init takes a direction and a key, and doFinal transforms input
 * bytes into the output array.
 */
package com.bradetec.xqimpl.util.crypto;

/**
 * Simple block cipher interface for DES.
 */
public interface IDES {

	public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;
	/**
	 * DES keys and blocks are both eight bytes long.
	 */
	public static final int KEY_SIZE = 8;
	public static final int BLOCK_LENGTH = 8;
	public static final int KEY_LENGTH = 8;
	public void init(int cipherOperation, byte[] key);
	public void doFinal(byte[] inputBlock, int inputOffset,	int inputLength, byte[] outputBlock, int outputOffset);
}
