package com.bradetec.esb.process.model;

/**
 * Unchecked, so model errors need no throws clauses.
 */
public class ProcessModelException extends RuntimeException {
    
    /**
     * Kept fixed so serialized instances stay compatible.
     */
    static final long serialVersionUID = 23388776L;

    /** Constructor.
     * @param reason the informative message to be used in diagnostics.
     */
    public ProcessModelException(String reason) {
        
        super(reason);
    }
    
    public ProcessModelException(Throwable e, String reason) {
        super(reason, e);
    }
}
