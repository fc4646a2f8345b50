/*
 * Parameter value backed by a java.util.List, read one element at a time through getEach and grown
 * through setAppend.
 */
package com.bradetec.esb.process.mapping;

import java.util.List;

public class ListParameterValue extends ParameterValue 
{
    /**
     * Index of the next element getEach returns. It is separate from the base class's private
     * counter, and the resetFetchCounter below resets this one.
     */
    protected int fetchCounter = 0;
    /**
     * Typed reference to the same list that is handed to the superclass. setValue keeps the two in
     * step.
     */
    List listValue = null;
    
    public ListParameterValue(String collectionName, List<?> value)
    {
        super(collectionName, value);
        listValue = value;
    } 
    
    @Override
    public Object getEach() 
    {
        if (listValue != null)
        { 
            // Once every element has been returned, getEach keeps returning null until
            // resetFetchCounter is called; for a two-element list the calls give item 0, item 1,
            // then null.
            if (fetchCounter < listValue.size())
            {
                return listValue.get(fetchCounter++);
            }
        }
        return null;
    }
    
    @Override
    public void setValue(Object value)
    {
        // A null value also fails instanceof, so null is rejected here before either copy is
        // changed.
        if (!(value instanceof List))
        {
            throw new IllegalArgumentException("The value can only be a java.util.List object");
        }
        listValue = (List)value;
        super.setValue(value);
    }

    public Object getAppend() 
    {
        // dummy implementation
        return null;
    }
    
    public void setAppend(Object value) 
    {
        if (listValue == null)
        {
            throw new IllegalArgumentException("List value is null");
        }
        // Adds to the shared list object, so the value returned by getValue grows as well; throws
        // if the list is null.
        listValue.add(value);
    }
    
    public void resetFetchCounter()
    {
        fetchCounter = 0;
    }
}
