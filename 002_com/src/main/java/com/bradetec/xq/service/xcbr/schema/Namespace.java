package com.bradetec.xq.service.xcbr.schema;

/**
 * Class Namespace. A namespace prefix declaration used by the rules' XPath expressions.
 */
public class Namespace implements java.io.Serializable {

    private java.lang.String _prefix;
    private java.lang.String _URI;

    public Namespace() {
        super();
    } //-- Namespace()

    /**
     * Returns the value of field 'prefix'.
     */
    public java.lang.String getPrefix()
    {
        return this._prefix;
    } //-- java.lang.String getPrefix() 

    /**
     * Sets the value of field 'prefix'.
     */
    public void setPrefix(java.lang.String prefix)
    {
        this._prefix = prefix;
    } //-- void setPrefix(java.lang.String) 

    /**
     * Returns the value of field 'URI'.
     */
    public java.lang.String getURI()
    {
        return this._URI;
    } //-- java.lang.String getURI() 

    /**
     * Sets the value of field 'URI'.
     */
    public void setURI(java.lang.String URI)
    {
        this._URI = URI;
    } //-- void setURI(java.lang.String) 

}
