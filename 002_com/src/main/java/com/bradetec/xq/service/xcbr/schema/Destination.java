package com.bradetec.xq.service.xcbr.schema;

/**
 * Class Destination. A destination of a routing list: its name and type.
 */
public class Destination implements java.io.Serializable {

    /**
     * Null until setName is called; no default is given.
     */
    private java.lang.String _name;
    /**
     * The type as text, not checked against any list here.
     */
    private java.lang.String _type;

    /**
     * Both fields start null and are filled through the setters.
     */
    public Destination() {
        super();
    } //-- Destination()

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
     * Returns the value of field 'type'.
     */
    public java.lang.String getType()
    {
        return this._type;
    } //-- java.lang.String getType() 

    /**
     * Sets the value of field 'type'.
     */
    public void setType(java.lang.String type)
    {
        this._type = type;
    } //-- void setType(java.lang.String) 

}
