/*
 * Resolves a String property against the JVM's system properties, falling back to an environment
 * variable of the same name, and rejects every String-keyed write to that base.
 */
package com.bradetec.esb.expression.el;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

public class SystemPropertyELResolver extends BaseELResolver
{
    public SystemPropertyELResolver()
    {
        
    }

    public SystemPropertyELResolver( boolean readOnly )
    {
        super( readOnly );
    }

    public Object getValue( ELContext context, Object base, Object property )
    {
        String result = null;
        
        if( isResolvable( context, base, property ) )
        {
            result = resolveSystemProperty( (String)property );
            // A key absent from both sources leaves the property unresolved, so other resolvers
            // can try it.
            if( result != null )
            {
                context.setPropertyResolved( true );
            }
        }
        
        return result;
    }

    public void setValue( ELContext context, Object base, Object property, Object value )
    {
        if( isResolvable( context, base, property ) )
        {
            // Thrown whether or not the resolver was built read-only.
            throw new PropertyNotWritableException( "System properties cannot be set" );
        }
    }
    
    /**
     * Properties inherits equals from Hashtable, which compares contents, so any map holding the
     * same entries as the current system properties also matches.
     */
    protected final boolean isResolvable( Object base )
    {
        // A null base is not resolvable by this resolver.
        return base != null && base.equals( System.getProperties() );
    }
    
    protected final boolean isResolvable( ELContext context, Object base, Object property )
    {
        return isResolvable( base ) && (property instanceof String);
    }
    
    private static String resolveSystemProperty( String key )
    {
        String value = null;
        
        // Any failure, such as a SecurityException from a security manager, is swallowed and
        // yields null.
        try
        {
            value = System.getProperty( key );
            if( value == null )
            {
                value = System.getenv( key );
            }
        }
        catch( Throwable ex )
        {
        }
        
        return value;
    }
}
