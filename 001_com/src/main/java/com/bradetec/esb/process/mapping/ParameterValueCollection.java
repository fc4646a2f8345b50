/*
 * Parameter value whose value is a list of either ParameterValue or ParameterValueHolder objects,
 * kept in the base class's value slot.
 */
package com.bradetec.esb.process.mapping;

import java.util.List;

public class ParameterValueCollection extends ParameterValue
{
    public ParameterValueCollection(String collectionName, List<ParameterValue> value)
    {
        super(collectionName, value);
    } 
    
    public void setParameterValues(List<ParameterValue> paramVals)
    {
        setValue(paramVals);
    }
    
    /**
     * The cast is unchecked, so if the list's element type differs from the one asked for, a
     * ClassCastException appears only when an element is read.
     */
    @SuppressWarnings("unchecked")
    public List<ParameterValue> getParameterValues()
    {
        return (List<ParameterValue>)getValue();
    }
    
    public void setParameterValueHolders(List<ParameterValueHolder> paramValHolders)
    {
        setValue(paramValHolders);
    }
    
    @SuppressWarnings("unchecked")
    public List<ParameterValueHolder> getParameterValueHolders()
    {
        return (List<ParameterValueHolder>)getValue();
    }
}
