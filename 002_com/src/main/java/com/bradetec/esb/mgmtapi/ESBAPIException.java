package com.bradetec.esb.mgmtapi;

/**
 * A runtime exception class for the management API.
 */
public class ESBAPIException extends RuntimeException {
    private static final long serialVersionUID = -3517979588339437030L;

    /**
     * Every constructor assigns a context, so getContext() never returns null unless null is
     * passed in explicitly.
     */
    private ESBAPIContext context;

    /**
     * Constructs a new instance with the specified cause and context.
     * 
     * @param cause
     *        the exception that caused this one.
     * @param context
     *        the context the exception occurred in.
     */
    public ESBAPIException(Exception cause, ESBAPIContext context) {
        super(cause);
        this.context = context;
    }

    public ESBAPIException(String message, ESBAPIContext context) {
        super(message);
        this.context = context;
    }

    /**
     * Uses the context description as the message, so the context must not be null here.
     */
    public ESBAPIException(ESBAPIContext context) {
        super(context.getDescr());
        this.context = context;
    }

    /**
     * Wrapping only a cause still attaches an empty-description context so callers can read
     * getContext() without a null check.
     */
    public ESBAPIException(Exception cause) {
        super(cause);
        context = new ESBAPIContext("");
    }

    /**
     * The message is also copied into the context description, so both report the same text.
     */
    public ESBAPIException(String message) {
        super(message);
        context = new ESBAPIContext(message);
    }

    /**
     * @return Context the exception occured in.
     */
    public ESBAPIContext getContext() {
        return context;
    }
}
