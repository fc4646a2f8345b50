package com.bradetec.xq.service.xcbr.schema;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Arguments.
 */
public class Arguments implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _argumentList
     */
    private java.util.List _argumentList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Arguments() {
        super();
        // The list is created here and never reassigned, so the accessors never see a null list;
        // an empty list gives count 0 and an empty array.
        this._argumentList = new ArrayList();
    } //-- Arguments()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addArgument
     * 
     * 
     * 
     * @param vArgument
     */
    public void addArgument(Argument vArgument)
        throws IndexOutOfBoundsException
    {
        // No null or duplicate check: the same Argument may appear more than once, and null is
        // stored as is.
        _argumentList.add(vArgument);
    } //-- void addArgument(Argument) 

    /**
     * Method addArgument
     * 
     * 
     * 
     * @param index
     * @param vArgument
     */
    public void addArgument(int index, Argument vArgument)
        throws IndexOutOfBoundsException
    {
        // Index may equal the size to append; anything outside 0..size makes the list throw
        // IndexOutOfBoundsException.
        _argumentList.add(index, vArgument);
    } //-- void addArgument(int, Argument) 

    /**
     * Method enumerateArgument
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateArgument()
    {
        // The enumeration and iterator are views over the live list, so changing the list while
        // one is in use can make it fail.
        return Collections.enumeration(_argumentList);
    } //-- java.util.Enumeration enumerateArgument() 

    /**
     * Method getArgument
     * 
     * 
     * 
     * @param index
     * @return Argument
     */
    public Argument getArgument(int index)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _argumentList.size())) {
            // For an empty list the message reads "[0..-1]", because size minus one is -1.
            throw new IndexOutOfBoundsException("getArgument: Index value '" + index + "' not in range [0.." + (_argumentList.size() - 1) + "]");
        }
        
        return (Argument) _argumentList.get(index);
    } //-- Argument getArgument(int) 

    /**
     * Method getArgument
     * 
     * 
     * 
     * @return Argument[]
     */
    public Argument[] getArgument()
    {
        int size = _argumentList.size();
        // Returns a new array each call, so resizing it does not touch the list; the Argument
        // objects themselves are shared.
        Argument[] mArray = new Argument[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Argument) _argumentList.get(index);
        }
        return mArray;
    } //-- Argument[] getArgument() 

    /**
     * Method getArgumentCount
     * 
     * 
     * 
     * @return int
     */
    public int getArgumentCount()
    {
        return _argumentList.size();
    } //-- int getArgumentCount() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // Any ValidationException becomes false; other runtime exceptions from the validator
            // still propagate.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method iterateArgument
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iterateArgument()
    {
        return _argumentList.iterator();
    } //-- java.util.Iterator iterateArgument() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAllArgument
     * 
     */
    public void removeAllArgument()
    {
        _argumentList.clear();
    } //-- void removeAllArgument() 

    /**
     * Method removeArgument
     * 
     * 
     * 
     * @param vArgument
     * @return boolean
     */
    public boolean removeArgument(Argument vArgument)
    {
        // Removes only the first equal element; returns false when no element matches.
        boolean removed = _argumentList.remove(vArgument);
        return removed;
    } //-- boolean removeArgument(Argument) 

    /**
     * Method removeArgumentAt
     * 
     * 
     * 
     * @param index
     * @return Argument
     */
    public Argument removeArgumentAt(int index)
    {
        // Unlike getArgumentAt-style checks, this relies on the list's own bounds check and its
        // exception message.
        Object obj = _argumentList.remove(index);
        return (Argument) obj;
    } //-- Argument removeArgumentAt(int) 

    /**
     * Method setArgument
     * 
     * 
     * 
     * @param index
     * @param vArgument
     */
    public void setArgument(int index, Argument vArgument)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _argumentList.size())) {
            // Set needs an existing slot, so the index must be below size, unlike the two-argument
            // add, which allows index equal to size.
            throw new IndexOutOfBoundsException("setArgument: Index value '" + index + "' not in range [0.." + (_argumentList.size() - 1) + "]");
        }
        
        _argumentList.set(index, vArgument);
    } //-- void setArgument(int, Argument) 

    /**
     * Method setArgument
     * 
     * 
     * 
     * @param vArgumentArray
     */
    public void setArgument(Argument[] vArgumentArray)
    {
        //-- copy array
        _argumentList.clear();
        
        for (int i = 0; i < vArgumentArray.length; i++) {
                _argumentList.add(vArgumentArray[i]);
        }
    } //-- void setArgument(Argument[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Arguments
     */
    public static com.bradetec.xq.service.xcbr.schema.Arguments unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new instance from XML through Castor; the result replaces nothing in existing
        // objects.
        return (com.bradetec.xq.service.xcbr.schema.Arguments) Unmarshaller.unmarshal(com.bradetec.xq.service.xcbr.schema.Arguments.class, reader);
    } //-- Arguments unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator per call keeps no state between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
