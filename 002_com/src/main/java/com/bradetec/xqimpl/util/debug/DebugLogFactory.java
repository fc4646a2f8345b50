package com.bradetec.xqimpl.util.debug;

import java.io.FileNotFoundException;

/** This class provides the API by which instances of the DebugLog class can be constructed.
 */
public final class DebugLogFactory
{
   /** Construct an instance of the DebugLog class that sends messages to System.err.
    *  @pre true.
    *  @post instance != null.
    *  @return an instance of a DebugLog.
    */
   public DebugLog createDebugLog()
   {
      // This form writes to System.err, so isOutputToConsole() returns true for it.
      return new DebugLogImpl();
   }


   /** Construct an instance of the DebugLog class that sends messages to a
    *  text file.
    *  The file will be created if necessary, but its parent directory
    *  must already have been created.
    *  @param filename name of the file to be opened; cannot be null.
    *  @pre (!isNull(filename)).
    *  @post instance != null.
    *  @return an instance of a DebugLog.
    *  @exception java.io.FileNotFoundException thrown if the file
    *  could not be created.
    *  @exception java.lang.NullPointerException thrown if filename is null.
    */
   public DebugLog createDebugLog(String filename)
      throws FileNotFoundException
   {
      // Overwrites any existing file, the same as createDebugLog(filename, false).
      return new DebugLogImpl(filename);
   }


   /** Construct an instance of the DebugLog class that sends messages to a
    *  text file.
    *  The file will be created if necessary, but its parent directory
    *  must already have been created.
    *  @param filename name of the file to be opened; cannot be null.
    *  @param append append to existing file (if any); false => overwrite file.
    *  @pre (!isNull(filename)).
    *  @post instance != null.
    *  @return an instance of a DebugLog.
    *  @exception java.io.FileNotFoundException thrown if the file
    *  could not be created.
    *  @exception java.lang.NullPointerException thrown if filename is null.
    */
   public DebugLog createDebugLog(String filename, boolean append)
      throws FileNotFoundException
   {
      // A FileOutputStream failure is rethrown as FileNotFoundException carrying the same message.
      return new DebugLogImpl(filename, append);
   }


   public static void main(String[] argv)
   {
   }
}
