/*
 * Error type for the crypto package; its static helper prints a fixed notice about the native
 * security library, then the given throwable, to standard output.
 */
package com.bradetec.xqimpl.util.crypto;

/**
 * Unrecoverable error in the crypto utilities.
 */
public class CryptoError extends Error
{
    
    private static final String s_msg =
         "\nNative Security Library could not be loaded. Pure Java implementation will be used."; 

    private CryptoError() {super("I thought this error was impossible to create!");}
    CryptoError(String reason)
    {
        super(reason);
    }

    protected static void logNativeLibraryLoadFailure(Throwable t)
    {
        System.out.println(s_msg);
        System.out.println("Reason = " + t);
    }
}
