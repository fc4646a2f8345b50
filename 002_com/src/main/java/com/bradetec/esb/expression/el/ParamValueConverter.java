/*
 * Type converter that unwraps a ParameterValue into the type an EL evaluation asks for; any other
 * value gives null.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.process.mapping.ParameterValue;

import de.odysseus.el.misc.TypeConverter;
import de.odysseus.el.misc.TypeConverterImpl;

import java.io.InputStream;

import javax.el.ELException;

/**
 * Converter for ParameterValue -> T (i.e. InputStream, byte[] etc).
 */
public class ParamValueConverter implements TypeConverter
{
    public <T> T convert( Object value, Class<T> type ) throws ELException
    {
        if( value instanceof ParameterValue )
        {
            return (T)coerceToType( (ParameterValue)value, type );
        }
        return null;
    }

    private Object coerceToType( ParameterValue paramVal, Class<?> type )
    {
        Object result = null;
        
        // The checks run in order, and a later match replaces an earlier one; for Object.class
        // only this branch matches, so the ParameterValue itself is returned.
        if( type.isInstance( paramVal ) )
        {
            result = paramVal;
        }
        
        if( type == InputStream.class )
        {
            result = coerceToInputStream( paramVal );
        }
        
        if( type == byte[].class )
        {
            result = coerceToByteArray( paramVal );
        }
        
        if( result == null )
        {
            // Falls back to JUEL's default coercion of the wrapped value, e.g. a String "12" asked
            // for as Integer yields 12.
            result = TypeConverterImpl.DEFAULT.convert( paramVal.getValue(), type );
        }

        return result;
    }
    
    private byte[] coerceToByteArray( ParameterValue paramVal )
    {
        Object content = paramVal.getValue();
        
        // Only content that already is a byte array is returned, as the same array; anything else
        // leaves the fallback to act.
        if( content instanceof byte[] )
        {
            return (byte[])content;
        }
        
        return null;
    }

    private InputStream coerceToInputStream( ParameterValue paramVal )
    {
        return null;
    }
}
