package com.bradetec.xq.service.xcbr.schema;

/**
 * Class RoutingException. The exception a routing list raises: the exception class and message.
 */
public class RoutingException implements java.io.Serializable {

    /**
     * The exception's class name as text, not a Class. It is named clazz because a getClass()
     * getter would clash with Object.getClass(), which is final.
     */
    private java.lang.String _clazz;
    /**
     * The message to raise with; null until set.
     */
    private java.lang.String _message;

    public RoutingException() {
        super();
    } //-- RoutingException()

    /**
     * Returns the value of field 'clazz'.
     */
    public java.lang.String getClazz()
    {
        return this._clazz;
    } //-- java.lang.String getClazz() 

    /**
     * Sets the value of field 'clazz'.
     */
    public void setClazz(java.lang.String clazz)
    {
        this._clazz = clazz;
    } //-- void setClazz(java.lang.String) 

    /**
     * Returns the value of field 'message'.
     */
    public java.lang.String getMessage()
    {
        return this._message;
    } //-- java.lang.String getMessage() 

    /**
     * Sets the value of field 'message'.
     */
    public void setMessage(java.lang.String message)
    {
        this._message = message;
    } //-- void setMessage(java.lang.String) 

}
