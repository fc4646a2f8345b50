package com.bradetec.xqimpl.service.debug;

/**
 * This class defines some constants for ESB XQ services.
 */
public class Constants {

   
   /**
    * Name of the ESB test context property on the digested message part.
    */  
   public static final String ESB_TEST_CONTEXT = "SonicESB.TEST_CONTEXT";

   /**
    * Name of the ESB test context property holding the serialized test context.
    */  
   public static final String ESB_TEST_CONTEXT_BYTES = "SonicESB.TEST_CONTEXT_BYTES";


}
