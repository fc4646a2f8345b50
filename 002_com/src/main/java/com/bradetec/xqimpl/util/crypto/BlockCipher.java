package com.bradetec.xqimpl.util.crypto;

/**
 * Base of the block ciphers: encrypts or decrypts a whole buffer block by block
 * through the block operations of the subclass.
 */
public abstract class BlockCipher
{
	protected abstract void blockEncrypt(byte[] in, int in_offset, byte[] out, int out_offset);

	protected abstract void blockDecrypt(byte[] in, int in_offset, byte[] out, int out_offset);

	public abstract int blockLength();

	public abstract int keyLength();

	/**
	 * Encrypts in into out; in.length must be a multiple of the block length.
	 */
	public void encrypt(byte[] in, byte[] out)
	{
	    checkLengths(in, out);
	    // Block i of out is written at the same offset as block i of in. For example, 16 bytes
	    // with block length 8 run at offsets 0 and 8.
	    for (int i = 0; i < in.length; i += blockLength()) {
		blockEncrypt(in, i, out, i);
	    }
	}

	/**
	 * Decrypts in into out; in.length must be a multiple of the block length.
	 */
	public void decrypt(byte[] in, byte[] out)
	{
	    checkLengths(in, out);
	    for (int i = 0; i < in.length; i += blockLength()) {
		blockDecrypt(in, i, out, i);
	    }
	}

	private void checkLengths(byte[] in, byte[] out)
	{
	    // An empty in passes, and nothing is written.
	    if (in.length % blockLength() != 0) throw new EAssertFailure("in.length = " + in.length);
	    // out may be longer than in; its bytes past in.length are left unchanged.
	    if (out.length < in.length) throw new EAssertFailure("out.length = " + out.length);
	}
}
