package com.bradetec.xq.service.xcbr.schema;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Operator.
 */
public class Operator implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _distinctRuleList
     */
    private java.util.List _distinctRuleList;

    /**
     * Field _type
     */
    private java.lang.String _type;


      //----------------/
     //- Constructors -/
    //----------------/

    public Operator() {
        super();
        // Only the rule list is created here; _type stays null until setType is called.
        this._distinctRuleList = new ArrayList();
    } //-- Operator()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addDistinctRule
     * 
     * 
     * 
     * @param vDistinctRule
     */
    public void addDistinctRule(DistinctRule vDistinctRule)
        throws IndexOutOfBoundsException
    {
        // No null or duplicate check on DistinctRule entries.
        _distinctRuleList.add(vDistinctRule);
    } //-- void addDistinctRule(DistinctRule) 

    /**
     * Method addDistinctRule
     * 
     * 
     * 
     * @param index
     * @param vDistinctRule
     */
    public void addDistinctRule(int index, DistinctRule vDistinctRule)
        throws IndexOutOfBoundsException
    {
        // Index may equal the size to append; outside 0..size the list throws.
        _distinctRuleList.add(index, vDistinctRule);
    } //-- void addDistinctRule(int, DistinctRule) 

    /**
     * Method enumerateDistinctRule
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateDistinctRule()
    {
        // The enumeration and iterator are live views over the rule list.
        return Collections.enumeration(_distinctRuleList);
    } //-- java.util.Enumeration enumerateDistinctRule() 

    /**
     * Method getDistinctRule
     * 
     * 
     * 
     * @param index
     * @return DistinctRule
     */
    public DistinctRule getDistinctRule(int index)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _distinctRuleList.size())) {
            // For an empty list the message reads "[0..-1]".
            throw new IndexOutOfBoundsException("getDistinctRule: Index value '" + index + "' not in range [0.." + (_distinctRuleList.size() - 1) + "]");
        }
        
        return (DistinctRule) _distinctRuleList.get(index);
    } //-- DistinctRule getDistinctRule(int) 

    /**
     * Method getDistinctRule
     * 
     * 
     * 
     * @return DistinctRule[]
     */
    public DistinctRule[] getDistinctRule()
    {
        int size = _distinctRuleList.size();
        // A fresh array each call; the DistinctRule objects inside are shared.
        DistinctRule[] mArray = new DistinctRule[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (DistinctRule) _distinctRuleList.get(index);
        }
        return mArray;
    } //-- DistinctRule[] getDistinctRule() 

    /**
     * Method getDistinctRuleCount
     * 
     * 
     * 
     * @return int
     */
    public int getDistinctRuleCount()
    {
        return _distinctRuleList.size();
    } //-- int getDistinctRuleCount() 

    /**
     * Method getType
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getType()
    {
        // Null until setType is called; no value check happens here.
        return _type;
    } //-- java.lang.String getType() 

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
     * Method iterateDistinctRule
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iterateDistinctRule()
    {
        return _distinctRuleList.iterator();
    } //-- java.util.Iterator iterateDistinctRule() 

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
     * Method removeAllDistinctRule
     * 
     */
    public void removeAllDistinctRule()
    {
        _distinctRuleList.clear();
    } //-- void removeAllDistinctRule() 

    /**
     * Method removeDistinctRule
     * 
     * 
     * 
     * @param vDistinctRule
     * @return boolean
     */
    public boolean removeDistinctRule(DistinctRule vDistinctRule)
    {
        // Removes only the first equal element; returns false when none matches.
        boolean removed = _distinctRuleList.remove(vDistinctRule);
        return removed;
    } //-- boolean removeDistinctRule(DistinctRule) 

    /**
     * Method removeDistinctRuleAt
     * 
     * 
     * 
     * @param index
     * @return DistinctRule
     */
    public DistinctRule removeDistinctRuleAt(int index)
    {
        // Relies on the list's own bounds check, not the message used by getDistinctRule(int).
        Object obj = _distinctRuleList.remove(index);
        return (DistinctRule) obj;
    } //-- DistinctRule removeDistinctRuleAt(int) 

    /**
     * Method setDistinctRule
     * 
     * 
     * 
     * @param index
     * @param vDistinctRule
     */
    public void setDistinctRule(int index, DistinctRule vDistinctRule)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _distinctRuleList.size())) {
            // Set needs an existing slot, so the index must be below size.
            throw new IndexOutOfBoundsException("setDistinctRule: Index value '" + index + "' not in range [0.." + (_distinctRuleList.size() - 1) + "]");
        }
        
        _distinctRuleList.set(index, vDistinctRule);
    } //-- void setDistinctRule(int, DistinctRule) 

    /**
     * Method setDistinctRule
     * 
     * 
     * 
     * @param vDistinctRuleArray
     */
    public void setDistinctRule(DistinctRule[] vDistinctRuleArray)
    {
        //-- copy array
        _distinctRuleList.clear();
        
        for (int i = 0; i < vDistinctRuleArray.length; i++) {
                _distinctRuleList.add(vDistinctRuleArray[i]);
        }
    } //-- void setDistinctRule(DistinctRule[]) 

    /**
     * Method setType
     * 
     * 
     * 
     * @param type
     */
    public void setType(java.lang.String type)
    {
        // Stored without a check; any string, or null, is accepted until validate runs.
        this._type = type;
    } //-- void setType(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Operator
     */
    public static com.bradetec.xq.service.xcbr.schema.Operator unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.bradetec.xq.service.xcbr.schema.Operator) Unmarshaller.unmarshal(com.bradetec.xq.service.xcbr.schema.Operator.class, reader);
    } //-- Operator unmarshal(java.io.Reader) 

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
