/*
 * Encrypts and decrypts 8-byte blocks through a JavaDes engine built from a DesKey. init picks the
 * direction and key and must run before doFinal or the block methods, which use the engine and
 * flag it leaves behind. encryptLong and decryptLong turn a long value and key into little-endian
 * bytes, reinitialise and convert the 8-byte result back.
 */
package com.bradetec.xqimpl.util.crypto;

 public final class DES
 extends BlockCipher
 implements IDES
 {
	private static boolean DEBUG = false;
	
	/**
	 * Set by init; doFinal reads it to pick blockDecrypt when true or blockEncrypt when false.
	 */
	private boolean		m_decrypting;

	private DesKey javaDesKey;
	private JavaDes javaDesOb;

	// operation: 1 = encrypt, 2 = decrypt
	public void init(int operation, byte[] key)
	{
	    switch (operation) {
		case 2: m_decrypting = true; break;
		case 1: m_decrypting = false; break;
		default: 	throw new EAssertFailure("Invalid operation: " + operation);
	    }
	    
	    // Keys shorter than 8 bytes are refused; longer arrays pass this check.
	    if (key.length < 8) throw new EAssertFailure("key.length = " + key.length);

	    javaDesKey = new DesKey(key, false);
	    javaDesOb = new JavaDes(javaDesKey);
	}

       
        protected void blockEncrypt(byte[] in, int in_offset, byte[] out, int out_offset) {
	    javaDesOb.ecb_encrypt(in, in_offset, out, out_offset, true);
	}


	protected void blockDecrypt(byte[] in, int in_offset, byte[] out, int out_offset) {
            javaDesOb.ecb_encrypt(in, in_offset, out, out_offset, false);
	}

        public int blockLength() { return 8; }
        public int keyLength() { return 8; }

        public static int computePad(int dataSize) {
            int pad  = 0;
            // Example: dataSize 13 gives 13 % 8 = 5 and pad 3, filling one block up to 16; a
            // multiple of 8 gives 0.
            int invpad = dataSize % 8;
            if (invpad > 0) {
                    pad  = (8 - invpad);
            }
            return pad;
        }
	 /**
	  * Encrypts or decrypts inputLength bytes block by block;
	  * inputLength must be a multiple of the block length.
	  */
	 public void doFinal(byte[] input, int inputOffset, int inputLength,
			      byte[] output, int outputOffset)
	 {
	     if (output.length - outputOffset < inputLength)
	 	throw new EAssertFailure(
	 		"output.length = " + output.length + ", " +
	 		"outputOffset = " + outputOffset + ", " +
			"inputLength = " + inputLength);
	     if (input.length - inputOffset < inputLength)
	 	throw new EAssertFailure(
	 		"input.length = " + input.length + ", " +
	 		"inputOffset = " + inputOffset + ", " +
			"inputLength = " + inputLength);

             // Example: inputLength 24 gives 3 blocks at offsets 0, 8 and 16 from each start; a
             // length of 20 is refused because 4 bytes remain.
             int iterations = inputLength / 8;
	     int remBytes = inputLength % 8; // should be 0, since padded
 	     if (remBytes > 0) throw new EAssertFailure("remBytes = " + remBytes);

	     try {

		 for (int i = 0; i < iterations; i++) {
		     if (m_decrypting) {
			 blockDecrypt(input, inputOffset + i*8, output, outputOffset + i*8);
		     } else {
			 blockEncrypt(input, inputOffset + i*8, output, outputOffset + i*8);
		     }
		 }
		 
	     } catch (Exception e) {
	      // Any exception from the engine is printed and rethrown as EAssertFailure, so callers
	      // see an Error, not a checked exception.
	      e.printStackTrace();
              throw new EAssertFailure(e.toString());
	     }
	     
	 }

	 public long encryptLong(long value, long key)
	 {
	     // Each call re-runs init, so the instance's direction and key follow the latest call.
	     init(1, long2Bytes(key));
	     byte[] output = new byte[8];

	     debug("Encrypting");
	     encrypt(long2Bytes(value), output);
	     return bytes2Long(output);
	 }

	 public long decryptLong(long value, long key)
	 {
	     init(2, long2Bytes(key));
	     byte[] output = new byte[8];

	     debug("Decrypting");
	     decrypt(long2Bytes(value), output);
	     return bytes2Long(output);
	 }

	 private byte[] long2Bytes(long value)
	 {
	     byte[] ret = new byte[8];

	     debug("long2Bytes: " + Long.toHexString(value));
	     long mask = 0xFF;
	     debug("Mask = " + Long.toHexString(mask));
	     
	     for (int i = 0; i < 8; i++) {
	       
		 // Byte i takes bits i*8 to i*8+7, so the least significant byte comes first: 0x0102 gives
		 // ret[0] = 0x02 and ret[1] = 0x01.
		 long shifted = (value >> i*8) & mask;
		 ret[i] = (new Long(shifted & mask)).byteValue();

		 debug("byte[" + i + "]: " + Long.toHexString(ret[i]) + " -- " + ret[i]);
		 debug("Shifted: " + Long.toHexString(shifted) + " -- " + shifted);
	     }

	     return ret;
	 }

	 private long bytes2Long(byte[] bytes)
	 {
	     long ret = 0;

	     debug("bytes2Long: ");
	     long mask = 0xFF;

	     for (int i = 0; i < 8; i++) {
		 // Masking with 0xFF undoes sign extension: byte 0xFF widens to -1, and the mask turns it
		 // back into 255 before shifting.
		 long masked = ((long) bytes[i]) & mask;

		 debug("masked: " + Long.toHexString(masked));
		 long shifted = (long) (masked << (i * 8));

		 debug("shifted: " + Long.toHexString(shifted));

		 ret |= shifted;

		 debug("Ret: " + Long.toHexString(ret));
	     }
	     return ret;
	 }

	 public static void main(String[] argv)
	 {
	     DES des = new DES();

             long value	 = System.currentTimeMillis();
             // The int key is widened to long; encryptLong and decryptLong must get the same key
             // for the round trip to give back value.
             int key	 = 0xD17;
	     
	     System.out.println("Encrypting: " + value);
	     long result = des.encryptLong(value, key);
	     System.out.println("Encrypted as: " + result);

	     System.out.println("Decrypted as: " + des.decryptLong(result, key));
	     System.out.println("Original was: " + value);
	 }


                                // debugger function
        private static void debug(String str)
        {
            if (DEBUG)
                System.out.println(str);
        }
}
