/*
 * Key type pairing a name with a direction, used in HashMaps and lists of registered values. Two
 * keys are equal when the names are equal and the directions are either equal strings or both
 * null.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.io.Serializable;

/**
 * This class holds the name and direction of a script parameter.
 * Equals and hascode implemeted.
 */
public class ScriptParamInfo implements Serializable 
{
    private static final long serialVersionUID = 6585038661307250854L;

    private String parameterName;
    
    private String parameterDirection;
    
    public ScriptParamInfo(String parameterName, String parameterDirection)
    {
        this.parameterName = parameterName;
        this.parameterDirection = parameterDirection;
    }
    
    public String getParameterName()
    {
        return parameterName;
    }
    
    public void setParameterName(String parameterName)
    {
        this.parameterName = parameterName;
    }
    
    public String getParameterDirection()
    {
        return parameterDirection;
    }
    
    public void setParameterDirection(String parameterDirection)
    {
        this.parameterDirection = parameterDirection;
    }
    
    public boolean equals(Object obj)
    {
        // Requires an exact class match, so an instance of a subclass never equals a
        // ScriptParamInfo.
        if( obj == null || getClass() != obj.getClass() )
            return false;
        
        // The other object's name must be non-null, because equals is called on it.
        ScriptParamInfo paramInfo = (ScriptParamInfo) obj;
        
        // Compare parameterName
        if( paramInfo.getParameterName().equals( this.getParameterName() ) )
        {
            // Compare the Parameter Direction
            String direction = paramInfo.getParameterDirection();
            // ("a", null) never equals ("a", "IN"); a null direction matches only another null
            // direction.
            if( direction != null && parameterDirection != null )
            {
                if( direction.equals(parameterDirection) )
                    return true;
            }
            else if( direction == null && parameterDirection == null )
            {
                return true;
            }
        }
        
        return false;
    }
    
    public int hashCode()
    {
        // Each part is multiplied by 37, and a null direction adds 37 instead of 0, so (null,
        // null) hashes to 37. Changing a key through its setters after it is in a HashMap leaves
        // it filed under its old hash.
        return ( parameterName != null ? parameterName.hashCode() * 37 : 0 )
        		+ ( parameterDirection != null ? parameterDirection.hashCode() * 37 : 37 );
    }
}
