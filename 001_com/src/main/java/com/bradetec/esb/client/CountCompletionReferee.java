package com.bradetec.esb.client;

/**
 * Completes when at least m_count outs have arrived, or as soon as any fault or an RME is present,
 * whichever comes first.
 */
public class CountCompletionReferee implements CompletionReferee {
    
    /**
     * Threshold of outs; a value of zero or below makes any non-null Output with a non-null outs
     * list count as complete.
     */
    protected int m_count;
    
    /**
     * Creates a new CountCompletionReferee, which fires when one response was
     * received. Same as calling
     * <code>CountCompletionReferee(1)</code>.
     * 
     * @see com.bradetec.esb.client.CountCompletionReferee#CountCompletionReferee(int)
     */
    public CountCompletionReferee() {
        m_count = 1;
    }
    
    /**
     * Creates a new CountCompletionReferee, which fires when at least n
     * responses from the Exchange have been set.
     * 
     * @param count
     *            How many outs once reached the Exchange is considered complete
     */
    public CountCompletionReferee(int count) {
        m_count = count;
    }

    /**
     * Checks outs first, then faults, then RME; a null Output, or one where none of the three is
     * set, is never complete.
     */
    public boolean isComplete(Exchange xchange) {
        Output out = xchange.getOutput();
        if (out == null) {
            // nothing set yet
            return false;
        }
        // Uses >= so extra outs beyond the count still report completion; a null outs list skips
        // this test instead of failing.
        if (out.getOuts() != null && out.getOuts().size() >= m_count) {
            // we've got the desired number of responses
            return true;
        }
        
        // A single fault completes the Exchange even if fewer than m_count outs have arrived.
        if (out.getFaults() != null && out.getFaults().size() > 0) {
            // if we've got a fault, consider it a response
            return true;
        }
        
        if (out.getRME() != null) {
            // if we end up with an RME, consider it a response
            return true;
        }

        return false;
    }
    
}
