package com.bradetec.xq.service.xcbr.schema;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Namespaces.
 */
public class Namespaces implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _namespaceList
     */
    private java.util.List _namespaceList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Namespaces() {
        super();
        // The list is created here and never reassigned, so the accessors never see a null list.
        this._namespaceList = new ArrayList();
    } //-- Namespaces()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addNamespace
     * 
     * 
     * 
     * @param vNamespace
     */
    public void addNamespace(Namespace vNamespace)
        throws IndexOutOfBoundsException
    {
        // No null or duplicate check: the same Namespace may be added twice.
        _namespaceList.add(vNamespace);
    } //-- void addNamespace(Namespace) 

    /**
     * Method addNamespace
     * 
     * 
     * 
     * @param index
     * @param vNamespace
     */
    public void addNamespace(int index, Namespace vNamespace)
        throws IndexOutOfBoundsException
    {
        // Index may equal the size to append; outside 0..size the list throws
        // IndexOutOfBoundsException.
        _namespaceList.add(index, vNamespace);
    } //-- void addNamespace(int, Namespace) 

    /**
     * Method enumerateNamespace
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateNamespace()
    {
        // The enumeration and iterator are live views over the list.
        return Collections.enumeration(_namespaceList);
    } //-- java.util.Enumeration enumerateNamespace() 

    /**
     * Method getNamespace
     * 
     * 
     * 
     * @param index
     * @return Namespace
     */
    public Namespace getNamespace(int index)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _namespaceList.size())) {
            // For an empty list the message reads "[0..-1]".
            throw new IndexOutOfBoundsException("getNamespace: Index value '" + index + "' not in range [0.." + (_namespaceList.size() - 1) + "]");
        }
        
        return (Namespace) _namespaceList.get(index);
    } //-- Namespace getNamespace(int) 

    /**
     * Method getNamespace
     * 
     * 
     * 
     * @return Namespace[]
     */
    public Namespace[] getNamespace()
    {
        int size = _namespaceList.size();
        // A fresh array each call; the Namespace objects inside are shared.
        Namespace[] mArray = new Namespace[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Namespace) _namespaceList.get(index);
        }
        return mArray;
    } //-- Namespace[] getNamespace() 

    /**
     * Method getNamespaceCount
     * 
     * 
     * 
     * @return int
     */
    public int getNamespaceCount()
    {
        return _namespaceList.size();
    } //-- int getNamespaceCount() 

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
     * Method iterateNamespace
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iterateNamespace()
    {
        return _namespaceList.iterator();
    } //-- java.util.Iterator iterateNamespace() 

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
     * Method removeAllNamespace
     * 
     */
    public void removeAllNamespace()
    {
        _namespaceList.clear();
    } //-- void removeAllNamespace() 

    /**
     * Method removeNamespace
     * 
     * 
     * 
     * @param vNamespace
     * @return boolean
     */
    public boolean removeNamespace(Namespace vNamespace)
    {
        // Removes only the first equal element; returns false when none matches.
        boolean removed = _namespaceList.remove(vNamespace);
        return removed;
    } //-- boolean removeNamespace(Namespace) 

    /**
     * Method removeNamespaceAt
     * 
     * 
     * 
     * @param index
     * @return Namespace
     */
    public Namespace removeNamespaceAt(int index)
    {
        // Relies on the list's own bounds check, not the message used by getNamespace(int).
        Object obj = _namespaceList.remove(index);
        return (Namespace) obj;
    } //-- Namespace removeNamespaceAt(int) 

    /**
     * Method setNamespace
     * 
     * 
     * 
     * @param index
     * @param vNamespace
     */
    public void setNamespace(int index, Namespace vNamespace)
        throws IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index >= _namespaceList.size())) {
            // Set needs an existing slot, so the index must be below size.
            throw new IndexOutOfBoundsException("setNamespace: Index value '" + index + "' not in range [0.." + (_namespaceList.size() - 1) + "]");
        }
        
        _namespaceList.set(index, vNamespace);
    } //-- void setNamespace(int, Namespace) 

    /**
     * Method setNamespace
     * 
     * 
     * 
     * @param vNamespaceArray
     */
    public void setNamespace(Namespace[] vNamespaceArray)
    {
        //-- copy array
        _namespaceList.clear();
        
        for (int i = 0; i < vNamespaceArray.length; i++) {
                _namespaceList.add(vNamespaceArray[i]);
        }
    } //-- void setNamespace(Namespace[]) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Namespaces
     */
    public static com.bradetec.xq.service.xcbr.schema.Namespaces unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.bradetec.xq.service.xcbr.schema.Namespaces) Unmarshaller.unmarshal(com.bradetec.xq.service.xcbr.schema.Namespaces.class, reader);
    } //-- Namespaces unmarshal(java.io.Reader) 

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
