package com.bradetec.esb.client;

/**
 * Selects which fault and RME listeners are registered for an Exchange or output listener.
 */
public enum FaultAndRMEReceiveOption {
    
   /** Register fault listener only */ 
   FAULTS,
   
   /** Register fault and RME listeners */
   FAULTS_AND_RMES,
   
   /** Register RME listener only */
   RMES,
   
   /** Register neither faults  nor RMEs listeners  */
   NONE

}
