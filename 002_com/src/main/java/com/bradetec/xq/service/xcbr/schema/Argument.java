package com.bradetec.xq.service.xcbr.schema;

/**
 * Class Argument. A named argument of a distinct rule; its content is the argument's value.
 */
public class Argument implements java.io.Serializable {

    /**
     * Null until setName is called; the class sets no defaults.
     */
    private java.lang.String _name;
    /**
     * The argument's value as text, null until set.
     */
    private java.lang.String _content;

    /**
     * Fields are filled through the setters after construction.
     */
    public Argument() {
        super();
    } //-- Argument()

    /**
     * Returns the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Sets the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Returns the value of field 'content'.
     */
    public java.lang.String getContent()
    {
        return this._content;
    } //-- java.lang.String getContent() 

    /**
     * Sets the value of field 'content'.
     */
    public void setContent(java.lang.String content)
    {
        this._content = content;
    } //-- void setContent(java.lang.String) 

}
