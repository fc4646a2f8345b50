/*
 * Holds a service type's parameter values apart from any service configuration, reading and
 * writing them through the type's parameter descriptors. The public constructor wraps a given
 * parameter set as it is. The copy constructor builds an independent copy, so later edits to one
 * leave the other's values unchanged. The type model is transient, and only its name survives
 * serialization. A deserialized object therefore needs setServiceTypeModel before any parameter
 * access.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.Serializable;
import java.util.Iterator;

public class ServiceRuntimeParameters implements Serializable
{
    public ServiceRuntimeParameters( ServiceTypeModel serviceTypeModel, XQParametersImpl xqParams )
    {
        // The given parameter object is held directly, not copied, so writes through setParameter
        // are visible to other holders of it.
        this(serviceTypeModel, xqParams, false);
    }

    public ServiceRuntimeParameters( ServiceRuntimeParameters original )
    {
        // Copies through the original's descriptors, so both objects share the type model but not
        // the parameter set.
        this(original.getServiceTypeModel(), original.getParameters(), true);
    }

    private ServiceRuntimeParameters( ServiceTypeModel serviceTypeModel, XQParametersImpl xqParams, boolean copyParams )
    {
        this.serviceTypeModel = serviceTypeModel;
        this.serviceTypeName = serviceTypeModel.getTypeName();
        this.xqParams = copyParams ? copyParameters( xqParams ) : xqParams;
    }
    
    public ServiceTypeModel getServiceTypeModel()
    {
        return this.serviceTypeModel;
    }

    public void setServiceTypeModel( ServiceTypeModel serviceTypeModel )
    {
        this.serviceTypeModel = serviceTypeModel;
        // The name is updated together with the model so that the serializable name never falls
        // out of step with it.
        this.serviceTypeName = serviceTypeModel.getTypeName();
    }
    
    public String getServiceTypeName()
    {
        return this.serviceTypeName;
    }
    
    public XQParametersImpl getParameters()
    {
        return this.xqParams;
    }

    public void setParameters( XQParametersImpl xqParams )
    {
        this.xqParams = xqParams;
    }
    
    public ParameterDesc[] getParameterDescs()
    {
        return serviceTypeModel.getParameterDescs();
    }    
    public Object getParameter( String key )
    {
        ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( key );
        if ( paramDesc == null )
        {
             throw new IllegalArgumentException( "unknown parameter name: " + key );
        }

        return paramDesc.getParameterValue( this.xqParams );
    }
    public void setParameter( String key, Object value )
    {
        // Only names the service type declares are accepted; anything else throws
        // IllegalArgumentException.
        ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( key );
        if ( paramDesc == null )
        {
             throw new IllegalArgumentException( "unknown parameter name: " + key );
        }
        
        if ( this.xqParams == null )
        {
            // A lazily created set belongs to this object alone and, unlike in ServiceModel, is
            // attached to no service config.
            this.xqParams = new XQParametersImpl();
        }

        paramDesc.setParameterValue( this.xqParams, value );
    }
    /*----------------------------------------------------------------
     * runtime vs. new service instance
     *----------------------------------------------------------------*/
    private XQParametersImpl copyParameters( XQParametersImpl orig )
    {
        // A null original yields an empty parameter set, never null.
        XQParametersImpl copy = new XQParametersImpl();
        if ( orig != null )
        {
            // copy each of the three parameter types
            copyParameterValues( orig, copy, 1 );
            copyParameterValues( orig, copy, 2 );
            copyParameterValues( orig, copy, 3 );
        }

        return copy;
    }
    private void copyParameterValues( XQParametersImpl orig, XQParametersImpl copy, int type )
    {
        String name;
        for ( Iterator i = orig.getNames( type ); i.hasNext(); /* no incr. */ )
        {
            name = (String)i.next();
            ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( name );
            // Names with no descriptor in the current type are dropped from the copy.
            if ( paramDesc != null )
            {
                paramDesc.setParameterValue( copy,  paramDesc.getParameterValue( orig ) );
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        
        collectParams( buf, 1 );
        collectParams( buf, 2 );
        collectParams( buf, 3 );
        
        // Two parameters x=1 and y=2 render as "RuntimeParams[x=1, y=2]"; with no parameters the
        // result is "RuntimeParams[]".
        return "RuntimeParams[" + buf + "]";
    }
    
    private void collectParams( StringBuilder buf, int type )
    {
        if (xqParams != null) {
            Iterator paramsIter = xqParams.getNames( type );
            while ( paramsIter.hasNext() )
            {
                if ( buf.length() > 0 )
                {
                    buf.append( ", " );
                }

                String name = (String)paramsIter.next();
                ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( name );
                if ( paramDesc != null )
                {
                    buf.append( name ).append( "=" );
                    buf.append( paramDesc.getParameterValue( xqParams ) );
                }
            }
        }
    }
    
    /**
     * Kept alongside the transient model so the type remains identifiable after deserialization.
     */
    private String serviceTypeName;
    private XQParametersImpl xqParams;
        
    // model state
    private transient ServiceTypeModel serviceTypeModel;
}
