/*
 * EL resolver for the named parameter values of an invocation. A read looks the name up in the
 * input, output or fault parameter map of the InvocationContext held in the ELContext, and a write
 * updates or adds the entry. The map is chosen by the mode fixed at construction, and the base of
 * the property must itself be a ParamValueMapResolver, so the instance used as the base decides
 * which map is used. Fault mode reads the fault name stored in the context under the
 * FaultMapperHelper key. A write first uses a map stored in the context under the
 * ParameterValueMap key, and uses the invocation context only when none is stored there.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.model.XQMessageBulkOperation;
import com.bradetec.esb.itinerary.mapping.FaultMapperHelper;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.ListParameterValue;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueMap;
import com.bradetec.xq.XQMessageException;

import java.util.List;

import javax.el.ELContext;

public class ParamValueMapResolver extends BaseELResolver
{
    static private int INPUT_PARAM = 0;
    static private int OUTPUT_PARAM = 1;
    static private int FAULT_PARAM = 2;
    
    /**
     * One of INPUT_PARAM, OUTPUT_PARAM or FAULT_PARAM; any other number makes get and put throw
     * ExpressionException.
     */
    private int m_paramType;
    
    ParamValueMapResolver()
    {
        // Defaults to reading and writing input parameters.
        this(INPUT_PARAM );
    }
    
	ParamValueMapResolver(int paramType)
    {
        m_paramType = paramType;
    }

	Object get(ELContext context, InvocationContext invContext, String name)
	{
        if( invContext == null )
        {
            throw new ExpressionException( "The invocation context is not available" );
        }

        ParameterValueMap paramValMap = null;
        if( m_paramType == INPUT_PARAM )
        {
            paramValMap = invContext.getInputParameterValues();
        }
        else if( m_paramType == OUTPUT_PARAM )
        {
            paramValMap = invContext.getOutputParameterValues();
        }
        else if( m_paramType == FAULT_PARAM )
        {
            String faultName = (String)context.getContext( FaultMapperHelper.class );
            paramValMap = invContext.getFaultParameterValues( faultName );
        }
        else
        {
            throw new ExpressionException( "Invalid parameter type " + m_paramType );
        }

        if( paramValMap == null )
        {
            throw new ExpressionException( "Parameter value map is not accessible" );
        }

        // If the map yields null for the name, getValue leaves the property unresolved.
        ParameterValue paramVal = paramValMap.getParameterValue(name);
        
        if (paramVal instanceof ListParameterValue)
        {
        	// A list-valued parameter is also stored in the context under the ListParameterValue
        	// key, replacing whatever was stored there before.
        	context.putContext(ListParameterValue.class, paramVal);
        }
        
		return paramVal;
	}

    void put(ELContext context, InvocationContext invContext, String name, Object value)
    {
        if( invContext == null )
        {
            throw new ExpressionException( "The invocation context is not available" );
        }

        // A null value writes nothing, yet the property is still marked resolved below, so a null
        // assignment ends here instead of reaching other resolvers.
        if (value != null)
        {
            ParameterValueMap paramValMap = (ParameterValueMap) context.getContext(ParameterValueMap.class);
            if (paramValMap == null)
            {   
                if( m_paramType == INPUT_PARAM )
                {
                    paramValMap = invContext.getInputParameterValues();
                }
                else if( m_paramType == OUTPUT_PARAM )
                {
                    paramValMap = invContext.getOutputParameterValues();
                }
                else if( m_paramType == FAULT_PARAM )
                {
                    String faultName = (String)context.getContext( FaultMapperHelper.class );
                    paramValMap = invContext.getFaultParameterValues( faultName );
                }
                else
                {
                    throw new ExpressionException( "Invalid parameter type " + m_paramType );
                }
            }

            if( paramValMap == null )
            {
                throw new ExpressionException( "Parameter value map is not accessible" );
            }

            ParameterValue paramVal = paramValMap.getParameterValue(name);
            // A new entry takes its class from the value: assigning an ArrayList creates a
            // ListParameterValue, while a String creates a plain ParameterValue. An existing entry
            // keeps its class and only has its value replaced.
            if (paramVal == null)
            {   
                if (value instanceof List)
                {
                    paramVal = new ListParameterValue(name, (List)value);
                }
                else
                {
                    paramVal = new ParameterValue(name, value);
                }
                paramValMap.add(paramVal);
            }
            else
            {
                paramVal.setValue(value);
            }
        }
        context.setPropertyResolved(true);
    }
    
    protected boolean isResolvable(Object base)
    {
        return (base != null) && (base instanceof ParamValueMapResolver);
    }
    
    
    public Object getValue( ELContext context, Object base, Object property )
    {
        Object result = null;

        if( isResolvable( context, base, property ) )
        {
            ParamValueMapResolver paramValueResolver = (ParamValueMapResolver)base;
            InvocationContext invCtx = (InvocationContext)context.getContext( InvocationContext.class );
            result = paramValueResolver.get( context, invCtx, (String)property );
        }

        // Only a non-null result marks the property resolved, so under the EL resolver chain rules
        // a missing parameter lets later resolvers try.
        if (result != null)
        {
            context.setPropertyResolved( true );
        }

        return result;
    }

    public void setValue( ELContext context, Object base, Object property, Object value )
    {
        if( isResolvable( context, base, property ) )
        {
            ParamValueMapResolver paramValueResolver = (ParamValueMapResolver)base;
            InvocationContext invCtx = (InvocationContext)context.getContext( InvocationContext.class );

            // special case for bulk ops
            if( value instanceof XQMessageBulkOperation )
            {
                try
                {
                    // A bulk operation is stored as the collection it yields, so a List result
                    // becomes a ListParameterValue through put.
                    Object collection = ((XQMessageBulkOperation)value).getValue();
                    paramValueResolver.put( context, invCtx, (String)property, collection );
                }
                catch( XQMessageException e )
                {
                    // When the collection cannot be produced, the failure is only logged at debug
                    // level; nothing is written and the property stays unresolved.
                    s_log.logDebug( "Ignoring the following exception" );
                    s_log.logDebug( e );
                }
            }
            else
            {
                paramValueResolver.put( context, invCtx, (String)property, value );
            }
        }
    }
}
