/*
 * Exposes one endpoint configuration as an editable model, resolving parameters through the
 * descriptors of its endpoint type. A static registry per config manager maps endpoint names to
 * models. On first access it is filled from every "endpoint" configuration, with each model
 * registering itself there and with its EndpointTypeModel. Registry changes notify class-wide
 * change listeners. decacheDomain drops a manager's registry so the next access reloads it.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.util.ChangeEventSupport;

public class EndpointModel implements AddressModel {

    public EndpointModel( XQConfigManager configManager, 
            XQEndpointConfig xqEndpoint ) {
        this( configManager, xqEndpoint, true );
    }
    
    
    /**
     * The endpoint type must already be known to the config manager, or construction fails.
     * Passing false builds an unregistered new endpoint and preselects its connection through
     * initializeNewInstance.
     */
    public EndpointModel( XQConfigManager configManager, 
            XQEndpointConfig xqEndpoint, boolean recordInExtent ) {
        this.configManager = configManager;
        this.xqEndpoint = xqEndpoint;
        // The parameters may be null here; setParameter creates and attaches them on first write.
        xqParams = xqEndpoint.getParameters();
        
        String endpointTypeName = xqEndpoint.getEndpointType();
        endpointTypeModel = EndpointTypeModel.getEndpointTypeModel( 
                configManager, endpointTypeName );
        if ( endpointTypeModel == null ) {
            throw new IllegalStateException( "no EndpointTypeModel for " + 
                    endpointTypeName );
        }

        if ( recordInExtent ) {
            recordInstance();
        } else {
            initializeNewInstance();
        }
    }
    
    
    public XQConfigManager getDomainContext() {
        return this.configManager;
    }
    
    
    public XQEndpointConfig getConfigModel() {
        return xqEndpoint;
    }
    
    
    public String getEndpointName() {
        return xqEndpoint.getName();
    }

    
    public void setEndpointName( String endpointName ) {
        xqEndpoint.setName( endpointName );
    }

    
    public String getQualityOfService() {
        return xqEndpoint.getQOS();
    }

    
    public void setQualityOfService( String qos ) {
        xqEndpoint.setQOS( qos );
    }

    
    public String getConnectionName() {
        return xqEndpoint.getConnection();
    }

    
    public void setConnectionName( String connectionName ) {
        xqEndpoint.setConnection( connectionName );
    }

    
    public EndpointTypeModel getEndpointTypeModel() {
        return endpointTypeModel;
    }

    
    /**
     * The instance is registered with the type model it had at recordInstance, while
     * unrecordInstance uses the current one, so unrecord before switching types.
     */
    public void setEndpointTypeModel( EndpointTypeModel endpointTypeModel ) {
        this.endpointTypeModel = endpointTypeModel;
    }
    
    
    public String getTypeName() {
        return endpointTypeModel.getTypeName();
    }
    
    
    public String getEndpointTypeName() {
        return endpointTypeModel.getTypeDisplayName();
    }
    
    
    /**
     * The key must be described by the endpoint type, or an IllegalArgumentException is thrown. If
     * the endpoint has no value, for example because it never set that key, the type's own
     * parameters supply the default.
     */
    public Object getParameter( String key ) {
        ParameterDesc paramDesc = endpointTypeModel.getParameterDesc( key );
        if ( paramDesc == null ) {
            throw new IllegalArgumentException( "unknown parameter name: " + key );
        }
        Object obj = paramDesc.getParameterValue( xqParams );
        if ( obj == null ) { // fall back to the endpoint type's parameters
            obj = paramDesc.getParameterValue( 
                    ( (XQEndpointTypeConfig) endpointTypeModel.getConfigModel() ).getParameters() );
        }
        return obj;
    }


    /**
     * Values are written only to the endpoint's parameters, never to the type's, so they override
     * the type default that getParameter falls back on.
     */
    public void setParameter( String key, Object value ) {
        ParameterDesc paramDesc = endpointTypeModel.getParameterDesc( key );
        if ( paramDesc == null ) {
            throw new IllegalArgumentException( "unknown parameter name: " + key );
        }
        if ( xqParams == null ) {
            xqParams = new XQParametersImpl();
            xqEndpoint.setParameters( xqParams );
        }
        paramDesc.setParameterValue( xqParams, value );
    }
    
    
	public String getAddressName() {
		return getEndpointName();
	}


	public String getAddressType() {
		return "Endpoint";
	}

	/**
	 * A fixed code of 0 for every endpoint, which feeds into hashCode.
	 */
	public int getAddressTypeCode() {
		return 0;
	}


	public String getTypeDisplayName() {
		return getEndpointTypeName();
	}

    
    public String getWsdlURL() {
        return xqEndpoint.getWSDLUrl();
    }

    
    public void setWsdlURL( String url ) {
        xqEndpoint.setWSDLUrl( url );
    }

    
    public String toString() {
        return getEndpointName();
    }


    /**
     * True once the registry has been accessed, even if loading failed part way.
     */
    public static boolean endpointsAreLoaded( XQConfigManager configManager ) {
        return domainExtentMap.containsKey( configManager );
    }

    
    public static EndpointModel getModel( XQConfigManager configManager, String name ) {
        return getDomainExtent( configManager ).get( name );
    }
    
    
    public static Collection<EndpointModel> getEndpoints( XQConfigManager configManager ) {
        Map<String, EndpointModel> domainExtent = getDomainExtent( configManager );
        return domainExtent.values();
    }
    
    
    /**
     * The empty map is stored before loading because each constructor call registers through this
     * method; storing it later would make those calls start another load. A configuration error is
     * logged, and the endpoints built before it stay registered.
     */
    private static Map<String, EndpointModel> getDomainExtent( XQConfigManager configManager ) {
        Map<String, EndpointModel> domainExtent = domainExtentMap.get( configManager );
        if ( domainExtent == null ) {
            domainExtent = new HashMap<String, EndpointModel>();
            domainExtentMap.put( configManager, domainExtent );
            try {
                IConfiguration[] endpoints = configManager.getAllConfigurations( "endpoint" );
                for ( int i = 0; i < endpoints.length; i++ ) {
                    new EndpointModel( configManager, (XQEndpointConfig) endpoints[ i ] );
                }
            } catch ( XQConfigurationException e ) {
                    GuiUtil.logException(e);
            }
        }
        return domainExtent;
    }

    
    /**
     * The same name is used in both registries; a duplicate name replaces the earlier model.
     */
    public final void recordInstance() {
        getDomainExtent( configManager ).put( getEndpointName(), this );
        endpointTypeModel.recordInstance( getEndpointName(), this );
        fireChangeEvent();
    }

    
    public void unrecordInstance() {
        getDomainExtent( configManager ).remove( getEndpointName() );
        endpointTypeModel.unrecordInstance( getEndpointName() );
        fireChangeEvent();
    }

    
    /**
     * Double-checked locking on the volatile field creates the support only once, even across
     * threads.
     */
    public static void addChangeListener( ChangeListener listener ) {
        if ( changeEventSupport == null ) {
            synchronized( EndpointModel.class ) {
                if ( changeEventSupport == null ) {
                    changeEventSupport = new ChangeEventSupport( EndpointModel.class );
                }
            }
        }
        changeEventSupport.addChangeListener( listener );
    }


    public static void removeChangeListener( ChangeListener listener ) {
        if ( changeEventSupport != null ) {
            changeEventSupport.removeChangeListener( listener );
        }
    }


    private void fireChangeEvent() {
        if ( changeEventSupport != null ) {
            changeEventSupport.fireChangeEvent( new ChangeEvent( this ) );
        }
    }
    
  
    /**
     * The connection type is looked up under the endpoint type's name. If there is no such type or
     * no default connection, the connection name is left as the configuration has it.
     */
    final void initializeNewInstance() {
        String cnxnTypeName = endpointTypeModel.getTypeName();
        ConnectionTypeModel cnxnType = ConnectionTypeModel.getConnectionTypeModel(
                configManager, cnxnTypeName );
        ConnectionModel cnxnModel = cnxnType == null
                    ? null : cnxnType.getDefaultConnection();
        if ( cnxnModel != null ) {
            setConnectionName( cnxnModel.getConnectionName() );
        }
    }
    
    
    @Override
    public boolean equals( Object obj ) {
        if ( obj instanceof AddressModel ) {
            AddressModel that = (AddressModel) obj;
            return  getAddressName().equals( that.getAddressName() ) &&
                    getAddressType().equals( that.getAddressType() );
        } else {
            return super.equals( obj );
        }
    }


    /**
     * Same formula as DisplayAddressModel, so an equal display model hashes alike.
     */
    @Override
    public int hashCode() {
        String name = getAddressName();
        // A null name adds 0 here instead of throwing.
        return ( name == null ? 0 : name.hashCode() ) + getAddressTypeCode() * 19;
    }

    
    /**
     * Models already handed out keep working, but the next registry access reads the endpoint
     * configurations again.
     */
    public static void decacheDomain( XQConfigManager configManager ) {
        domainExtentMap.remove( configManager );
    }
    

    public static void printListeners() {
        System.out.println( "EndpointModel Listeners : " + changeEventSupport );
    }


    private final XQConfigManager configManager;
    private final XQEndpointConfig xqEndpoint;
    /**
     * Not final, because setParameter may replace a missing parameter set with a new one.
     */
    private XQParametersImpl xqParams;
    private EndpointTypeModel endpointTypeModel;
    
    private static Map<XQConfigManager, Map<String, EndpointModel>> domainExtentMap = new HashMap<XQConfigManager, Map<String, EndpointModel>>();
    private static volatile ChangeEventSupport changeEventSupport;
}
