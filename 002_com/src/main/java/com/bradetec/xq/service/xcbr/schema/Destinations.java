package com.bradetec.xq.service.xcbr.schema;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Destinations.
 */
public class Destinations implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _choiceValue
     */
    private java.lang.Object _choiceValue;

    /**
     * Field _routingException
     */
    private RoutingException _routingException;

    /**
     * Field _destinationList
     */
    private java.util.List _destinationList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Destinations() {
        super();
        // The list is created here and never reassigned, so the accessors never see a null list.
        this._destinationList = new ArrayList();
    } //-- Destinations()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addDestination
     * 
     * 
     * 
     * @param vDestination
     */
    public void addDestination(Destination vDestination)
        throws IndexOutOfBoundsException
    {
        // No null or duplicate check: the same Destination may be added more than once.
        _destinationList.add(vDestination);
    } //-- void addDestination(Destination) 

    /**
     * Method addDestination
     * 
     * 
     * 
     * @param index
     * @param vDestination
     */
    public void addDestination(int index, Destination vDestination)
        throws IndexOutOfBoundsException
    {
        // Index may equal the size to append; outside 0..size the list throws
        // IndexOutOfBoundsException.
        _destinationList.add(index, vDestination);
    } //-- void addDestination(int, Destination) 

    /**
     * Method enumerateDestination
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateDestination()
    {
        // The enumeration and iterator are live views; changing the list during use can make them
        // fail.
        return Collections.enumeration(_destinationList);
    } //-- java.util.Enumeration enumerateDestination() 

    /**
     * Method getChoiceValue
     * 
     * 
     * 
     * @return Object
     */
    public java.lang.Object getChoiceValue()
    {
        // Holds whichever choice member was last set; only setRoutingException assigns it, so
        // adding destinations leaves it unchanged.
        return _choiceValue;
    } //-- Object getChoiceValue() 

    /**
     * Method getDestination
     * 
     * 
     * 
     * @param index
     * @return Destination
     */
    public Destination getDestination(int index)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _destinationList.size())) {
            // For an empty list the message reads "[0..-1]", because size minus one is -1.
            throw new IndexOutOfBoundsException("getDestination: Index value '" + index + "' not in range [0.." + (_destinationList.size() - 1) + "]");
        }
        
        return (Destination) _destinationList.get(index);
    } //-- Destination getDestination(int) 

    /**
     * Method getDestination
     * 
     * 
     * 
     * @return Destination[]
     */
    public Destination[] getDestination()
    {
        int size = _destinationList.size();
        // A fresh array each call; the Destination objects inside are shared with the list.
        Destination[] mArray = new Destination[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Destination) _destinationList.get(index);
        }
        return mArray;
    } //-- Destination[] getDestination() 

    /**
     * Method getDestinationCount
     * 
     * 
     * 
     * @return int
     */
    public int getDestinationCount()
    {
        return _destinationList.size();
    } //-- int getDestinationCount() 

    /**
     * Method getRoutingException
     * 
     * 
     * 
     * @return RoutingException
     */
    public RoutingException getRoutingException()
    {
        return _routingException;
    } //-- RoutingException getRoutingException() 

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
            // Any ValidationException becomes false; other runtime exceptions still propagate.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method iterateDestination
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iterateDestination()
    {
        return _destinationList.iterator();
    } //-- java.util.Iterator iterateDestination() 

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
     * Method removeAllDestination
     * 
     */
    public void removeAllDestination()
    {
        _destinationList.clear();
    } //-- void removeAllDestination() 

    /**
     * Method removeDestination
     * 
     * 
     * 
     * @param vDestination
     * @return boolean
     */
    public boolean removeDestination(Destination vDestination)
    {
        // Removes only the first equal element; returns false when none matches.
        boolean removed = _destinationList.remove(vDestination);
        return removed;
    } //-- boolean removeDestination(Destination) 

    /**
     * Method removeDestinationAt
     * 
     * 
     * 
     * @param index
     * @return Destination
     */
    public Destination removeDestinationAt(int index)
    {
        // Relies on the list's own bounds check and exception message, unlike getDestination(int).
        Object obj = _destinationList.remove(index);
        return (Destination) obj;
    } //-- Destination removeDestinationAt(int) 

    /**
     * Method setDestination
     * 
     * 
     * 
     * @param index
     * @param vDestination
     */
    public void setDestination(int index, Destination vDestination)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _destinationList.size())) {
            // Set needs an existing slot, so the index must be below size.
            throw new IndexOutOfBoundsException("setDestination: Index value '" + index + "' not in range [0.." + (_destinationList.size() - 1) + "]");
        }
        
        _destinationList.set(index, vDestination);
    } //-- void setDestination(int, Destination) 

    /**
     * Method setDestination
     * 
     * 
     * 
     * @param vDestinationArray
     */
    public void setDestination(Destination[] vDestinationArray)
    {
        //-- copy array
        _destinationList.clear();
        
        for (int i = 0; i < vDestinationArray.length; i++) {
                _destinationList.add(vDestinationArray[i]);
        }
    } //-- void setDestination(Destination[]) 

    /**
     * Method setRoutingException
     * 
     * 
     * 
     * @param routingException
     */
    public void setRoutingException(RoutingException routingException)
    {
        // Both fields are set together, so getChoiceValue reports the routing exception as the
        // chosen member; passing null clears both.
        this._routingException = routingException;
        this._choiceValue = routingException;
    } //-- void setRoutingException(RoutingException) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Destinations
     */
    public static com.bradetec.xq.service.xcbr.schema.Destinations unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new instance from XML through Castor.
        return (com.bradetec.xq.service.xcbr.schema.Destinations) Unmarshaller.unmarshal(com.bradetec.xq.service.xcbr.schema.Destinations.class, reader);
    } //-- Destinations unmarshal(java.io.Reader) 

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
