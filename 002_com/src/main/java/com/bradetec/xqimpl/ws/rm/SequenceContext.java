package com.bradetec.xqimpl.ws.rm;

import com.bradetec.esb.ws.rm.IWSRMSequenceContext;

/**
 * Represents a "context" within the SequenceMap that enables it to serialize a textual
 * string (such as the current "Process" name) to store in the SequenceList to associate an
 * Offer_ID with some "group" context.
 */
public class SequenceContext implements IWSRMSequenceContext {
        private String m_processName = null;
        
        public SequenceContext(String processName){
            this.m_processName = processName;
        }
        
        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            // Two contexts are equal when their process names are equal. Only instances of exactly
            // this class compare equal.
            if ((obj != null) && (this.getClass() == obj.getClass())) {
                return ((SequenceContext)obj).m_processName.equals(this.m_processName);
            }
            return false;
        }
        
        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode(){
            // Kept consistent with equals. A null process name throws here and in equals.
            return m_processName.hashCode(); 
        }
        
        public String toString(){
            return m_processName;
        }
}
