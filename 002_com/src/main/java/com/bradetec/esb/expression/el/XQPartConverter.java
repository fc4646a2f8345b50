/*
 * Converts between XQPart message parts and other types for EL. A part is turned into the type
 * asked for, and when XQPart itself is asked for, any other value is wrapped in a new part. A
 * value that is neither kind gives null.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.envelope.XQPartImpl;

import de.odysseus.el.misc.TypeConverter;
import de.odysseus.el.misc.TypeConverterImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.el.ELException;

/**
 * Converter for XQPart -> T (i.e. InputStream, byte[] etc).
 */
public class XQPartConverter implements TypeConverter
{
    public static final String DEFAULT_CONTENT_TYPE = "text/plain";
    
    public <T> T convert( Object value, Class<T> type ) throws ELException
    {
        // The single-argument path uses this default, so a non-byte value wrapped there becomes a
        // text/plain part.
        return convert( value, type, DEFAULT_CONTENT_TYPE );
    }

    public <T> T convert( Object value, Class<T> type, String contentType ) throws ELException
    {
        if( value instanceof XQPart )
        {
            return (T)coerceToType( (XQPart)value, type );
        }
        
        if( type == XQPart.class )
        {
            return (T)coerceToXQPart( value, contentType );
        }
        
        return null;
    }
    
    private XQPart coerceToXQPart( Object obj, String contentType )
    {
        if( obj instanceof byte[] )
        {
            // Byte arrays always become octet-stream parts, whatever content type was passed.
            return new XQPartImpl( obj, "application/octet-stream" );
        }
        
        // Other values are first turned into a String: the Integer 42 becomes a part with content
        // "42" and the given type, or text/plain when that type is null.
        return new XQPartImpl( TypeConverter.DEFAULT.convert( obj, String.class ),
            (contentType == null) ? DEFAULT_CONTENT_TYPE : contentType );
    }

    private Object coerceToType( XQPart part, Class<?> type )
    {
        if( type.isInstance( part ) )
        {
            return part;
        }
        
        if( type == InputStream.class )
        {
            return coerceToInputStream( part );
        }
        
        if( type == byte[].class )
        {
            return coerceToByteArray( part );
        }
        
        // Any other target type is coerced from the part's raw content by JUEL's default rules.
        return TypeConverterImpl.DEFAULT.convert( part.getContent(), type );
    }
    
    private byte[] coerceToByteArray( XQPart part )
    {
        Object content = part.getContent();
        
        // Byte content is handed back as the same array; other content is serialized through the
        // part's DataHandler.
        if( content instanceof byte[] )
        {
            return (byte[])content;
        }
        
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        
        try
        {
            part.getDataHandler().writeTo( bOut );
        }
        catch( IOException excp )
        {
            throw new ELException( "Failed to convert XQPart to byte[]: ", excp );
        }
        
        return bOut.toByteArray();
    }

    private InputStream coerceToInputStream( XQPart part )
    {
        try
        {
            return part.getDataHandler().getInputStream();
        }
        catch( IOException excp )
        {
            throw new ELException( "Failed to convert XQPart to InputStream: ", excp );
        }
    }
}
