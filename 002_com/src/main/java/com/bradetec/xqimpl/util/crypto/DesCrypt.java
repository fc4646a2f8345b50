package com.bradetec.xqimpl.util.crypto;

/**
 * This interface declares a set of DES methods. Classes that implement this 
 * interface can be used as alternate implementations of the methods. For instance,
 * to use native DES methods, write a class that implements this interface with native 
 * implementations of the methods.
 */
interface DesCrypt {

	/**
	 * Reads and writes exactly one 8-byte block at the given offsets; the flag picks the
	 * direction.
	 */
	public void ecb_encrypt(byte[] input, int input_offset, // 8 bytes
							byte[] output, int output_offset, // 8 bytes 
							boolean encrypt);

	public void cbc_encrypt(byte[] input, int input_offset,
							int input_len,
							byte[] output, int output_offset,
							byte[] input_schedule,
							boolean encrypt);

	/**
	 * num is an array so an implementation can hand an updated value back to the caller; a plain
	 * int would be copied.
	 */
	public void cfb64_encrypt(byte[] input, int input_offset,
							  int out_total_length,
							  byte output[], int output_offset,
							  byte[] input_schedule,
							  int[] num,
							  boolean encrypt);
	public void ofb64_encrypt(byte[] input, int input_offset,
							  int out_total_length,
							  byte output[], int output_offset,
							  byte[] schedule,
							  int[] num);
  
}
