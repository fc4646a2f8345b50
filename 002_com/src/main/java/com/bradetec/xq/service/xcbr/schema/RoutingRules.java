package com.bradetec.xq.service.xcbr.schema;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class RoutingRules.
 */
public class RoutingRules implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _xcbrVersion
     */
    private java.lang.String _xcbrVersion;

    /**
     * Field _processType
     */
    private java.lang.String _processType;

    /**
     * Field _xcbrEvaluationMode
     */
    private java.lang.String _xcbrEvaluationMode;

    /**
     * Field _note
     */
    private java.lang.String _note;

    /**
     * Field _namespaces
     */
    private Namespaces _namespaces;

    /**
     * Field _routingRuleList
     */
    private java.util.List _routingRuleList;

    /**
     * Field _destinations
     */
    private Destinations _destinations;


      //----------------/
     //- Constructors -/
    //----------------/

    public RoutingRules() {
        super();
        // Only the rule list is created here; namespaces, destinations and the string fields stay
        // null until set.
        this._routingRuleList = new ArrayList();
    } //-- RoutingRules()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addRoutingRule
     * 
     * 
     * 
     * @param vRoutingRule
     */
    public void addRoutingRule(RoutingRule vRoutingRule)
        throws IndexOutOfBoundsException
    {
        // No null or duplicate check: the same RoutingRule may be added twice, and list order is
        // insertion order.
        _routingRuleList.add(vRoutingRule);
    } //-- void addRoutingRule(RoutingRule) 

    /**
     * Method addRoutingRule
     * 
     * 
     * 
     * @param index
     * @param vRoutingRule
     */
    public void addRoutingRule(int index, RoutingRule vRoutingRule)
        throws IndexOutOfBoundsException
    {
        // Index may equal the size to append; outside 0..size the list throws.
        _routingRuleList.add(index, vRoutingRule);
    } //-- void addRoutingRule(int, RoutingRule) 

    /**
     * Method enumerateRoutingRule
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateRoutingRule()
    {
        // The enumeration and iterator are live views; changing the rules during use can make them
        // fail.
        return Collections.enumeration(_routingRuleList);
    } //-- java.util.Enumeration enumerateRoutingRule() 

    /**
     * Method getDestinations
     * 
     * 
     * 
     * @return Destinations
     */
    public Destinations getDestinations()
    {
        // Returns the stored object itself, not a copy, so changes through it affect this
        // instance; null until set.
        return _destinations;
    } //-- Destinations getDestinations() 

    /**
     * Method getNamespaces
     * 
     * 
     * 
     * @return Namespaces
     */
    public Namespaces getNamespaces()
    {
        // Returns the stored object itself; null until setNamespaces is called.
        return _namespaces;
    } //-- Namespaces getNamespaces() 

    /**
     * Returns the value of field 'note'.
     * 
     * @return String
     * @return the value of field 'note'.
     */
    public java.lang.String getNote()
    {
        return this._note;
    } //-- java.lang.String getNote() 

    /**
     * Returns the value of field 'processType'.
     * 
     * @return String
     * @return the value of field 'processType'.
     */
    public java.lang.String getProcessType()
    {
        return this._processType;
    } //-- java.lang.String getProcessType() 

    /**
     * Method getRoutingRule
     * 
     * 
     * 
     * @param index
     * @return RoutingRule
     */
    public RoutingRule getRoutingRule(int index)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _routingRuleList.size())) {
            // For an empty list the message reads "[0..-1]".
            throw new IndexOutOfBoundsException("getRoutingRule: Index value '" + index + "' not in range [0.." + (_routingRuleList.size() - 1) + "]");
        }
        
        return (RoutingRule) _routingRuleList.get(index);
    } //-- RoutingRule getRoutingRule(int) 

    /**
     * Method getRoutingRule
     * 
     * 
     * 
     * @return RoutingRule[]
     */
    public RoutingRule[] getRoutingRule()
    {
        int size = _routingRuleList.size();
        // A fresh array each call, in list order; the RoutingRule objects inside are shared.
        RoutingRule[] mArray = new RoutingRule[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (RoutingRule) _routingRuleList.get(index);
        }
        return mArray;
    } //-- RoutingRule[] getRoutingRule() 

    /**
     * Method getRoutingRuleCount
     * 
     * 
     * 
     * @return int
     */
    public int getRoutingRuleCount()
    {
        return _routingRuleList.size();
    } //-- int getRoutingRuleCount() 

    /**
     * Returns the value of field 'xcbrEvaluationMode'.
     * 
     * @return String
     * @return the value of field 'xcbrEvaluationMode'.
     */
    public java.lang.String getXcbrEvaluationMode()
    {
        return this._xcbrEvaluationMode;
    } //-- java.lang.String getXcbrEvaluationMode() 

    /**
     * Returns the value of field 'xcbrVersion'.
     * 
     * @return String
     * @return the value of field 'xcbrVersion'.
     */
    public java.lang.String getXcbrVersion()
    {
        return this._xcbrVersion;
    } //-- java.lang.String getXcbrVersion() 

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
     * Method iterateRoutingRule
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iterateRoutingRule()
    {
        return _routingRuleList.iterator();
    } //-- java.util.Iterator iterateRoutingRule() 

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
     * Method removeAllRoutingRule
     * 
     */
    public void removeAllRoutingRule()
    {
        _routingRuleList.clear();
    } //-- void removeAllRoutingRule() 

    /**
     * Method removeRoutingRule
     * 
     * 
     * 
     * @param vRoutingRule
     * @return boolean
     */
    public boolean removeRoutingRule(RoutingRule vRoutingRule)
    {
        // Removes only the first equal element; returns false when none matches.
        boolean removed = _routingRuleList.remove(vRoutingRule);
        return removed;
    } //-- boolean removeRoutingRule(RoutingRule) 

    /**
     * Method removeRoutingRuleAt
     * 
     * 
     * 
     * @param index
     * @return RoutingRule
     */
    public RoutingRule removeRoutingRuleAt(int index)
    {
        // Relies on the list's own bounds check, not the message used by getRoutingRule(int).
        Object obj = _routingRuleList.remove(index);
        return (RoutingRule) obj;
    } //-- RoutingRule removeRoutingRuleAt(int) 

    /**
     * Method setDestinations
     * 
     * 
     * 
     * @param destinations
     */
    public void setDestinations(Destinations destinations)
    {
        // Stores the reference as given; null is accepted.
        this._destinations = destinations;
    } //-- void setDestinations(Destinations) 

    /**
     * Method setNamespaces
     * 
     * 
     * 
     * @param namespaces
     */
    public void setNamespaces(Namespaces namespaces)
    {
        this._namespaces = namespaces;
    } //-- void setNamespaces(Namespaces) 

    /**
     * Sets the value of field 'note'.
     * 
     * @param note the value of field 'note'.
     */
    public void setNote(java.lang.String note)
    {
        this._note = note;
    } //-- void setNote(java.lang.String) 

    /**
     * Sets the value of field 'processType'.
     * 
     * @param processType the value of field 'processType'.
     */
    public void setProcessType(java.lang.String processType)
    {
        this._processType = processType;
    } //-- void setProcessType(java.lang.String) 

    /**
     * Method setRoutingRule
     * 
     * 
     * 
     * @param index
     * @param vRoutingRule
     */
    public void setRoutingRule(int index, RoutingRule vRoutingRule)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _routingRuleList.size())) {
            // Set needs an existing slot, so the index must be below size.
            throw new IndexOutOfBoundsException("setRoutingRule: Index value '" + index + "' not in range [0.." + (_routingRuleList.size() - 1) + "]");
        }
        
        _routingRuleList.set(index, vRoutingRule);
    } //-- void setRoutingRule(int, RoutingRule) 

    /**
     * Method setRoutingRule
     * 
     * 
     * 
     * @param vRoutingRuleArray
     */
    public void setRoutingRule(RoutingRule[] vRoutingRuleArray)
    {
        //-- copy array
        _routingRuleList.clear();
        
        for (int i = 0; i < vRoutingRuleArray.length; i++) {
                _routingRuleList.add(vRoutingRuleArray[i]);
        }
    } //-- void setRoutingRule(RoutingRule[]) 

    /**
     * Sets the value of field 'xcbrEvaluationMode'.
     * 
     * @param xcbrEvaluationMode the value of field
     * 'xcbrEvaluationMode'.
     */
    public void setXcbrEvaluationMode(java.lang.String xcbrEvaluationMode)
    {
        // Stored without a check; validation happens only in validate.
        this._xcbrEvaluationMode = xcbrEvaluationMode;
    } //-- void setXcbrEvaluationMode(java.lang.String) 

    /**
     * Sets the value of field 'xcbrVersion'.
     * 
     * @param xcbrVersion the value of field 'xcbrVersion'.
     */
    public void setXcbrVersion(java.lang.String xcbrVersion)
    {
        this._xcbrVersion = xcbrVersion;
    } //-- void setXcbrVersion(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return RoutingRules
     */
    public static com.bradetec.xq.service.xcbr.schema.RoutingRules unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new instance from XML through Castor, nested children included.
        return (com.bradetec.xq.service.xcbr.schema.RoutingRules) Unmarshaller.unmarshal(com.bradetec.xq.service.xcbr.schema.RoutingRules.class, reader);
    } //-- RoutingRules unmarshal(java.io.Reader) 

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
