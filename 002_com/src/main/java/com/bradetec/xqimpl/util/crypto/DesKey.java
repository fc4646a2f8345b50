package com.bradetec.xqimpl.util.crypto;

import java.security.InvalidKeyException;

import javax.crypto.spec.DESKeySpec;

/**
 * An 8-byte DES key.
 */
public final class DesKey
{
	private byte[] m_key;

	/**
	 * @param key the key; its first 8 bytes are used
	 * @param checkWeak whether a weak or semi-weak key is refused
	 */
	public DesKey(byte[] key, boolean checkWeak)
	{
	    // Fewer than 8 bytes is refused here; bytes past the first 8 are ignored.
	    if (key.length < 8) throw new EAssertFailure("key.length = " + key.length);
	    m_key = new byte[8];
	    // The key is copied, so later writes to the caller's array leave this key unchanged.
	    System.arraycopy(key, 0, m_key, 0, 8);
	    try {
		if (checkWeak && DESKeySpec.isWeak(m_key, 0)) throw new EAssertFailure("Weak DES key");
	    } catch (InvalidKeyException e) {
		throw new EAssertFailure(e.toString(), e);
	    }
	}

	byte[] getBytes()
	{
	    return m_key;
	}
}
