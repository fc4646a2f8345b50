package com.bradetec.xq.service.xcbr.schema;

/**
 * Class DistinctRule. A single routing test of a given type with its arguments.
 */
public class DistinctRule implements java.io.Serializable {

    /**
     * The name of the routing test to apply, kept as text and not checked here.
     */
    private java.lang.String _type;
    /**
     * Null until setArguments, so a rule built without arguments has none.
     */
    private Arguments _arguments;

    public DistinctRule() {
        super();
    } //-- DistinctRule()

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

    /**
     * Returns the value of field 'arguments'.
     */
    public Arguments getArguments()
    {
        return this._arguments;
    } //-- Arguments getArguments() 

    /**
     * Sets the value of field 'arguments'.
     */
    public void setArguments(Arguments arguments)
    {
        this._arguments = arguments;
    } //-- void setArguments(Arguments) 

}
