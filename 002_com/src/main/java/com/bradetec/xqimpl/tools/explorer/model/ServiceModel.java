/*
 * Models one configured service for the explorer. Name, endpoints, WSDL URL, parameters and class
 * loading settings pass through to its XQServiceConfig, and parameters are resolved through its
 * ServiceTypeModel. A static per-manager extent maps service names to models. The first lookup for
 * a manager preloads every "service" configuration, and each recorded model registers itself both
 * there and with its type model. Registration changes fire a ChangeEvent to listeners held
 * statically for the whole class, so every listener hears about every model.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.config.ClassLoaderConfigImpl;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.util.ChangeEventSupport;

public class ServiceModel implements AddressModel
{
    public ServiceModel( XQConfigManager configManager, XQServiceConfig xqService )
    {
        // Always records the new model, replacing any model already held in the extent under the
        // same service name.
        this( configManager, xqService, true);
    }
    
    public ServiceModel( XQConfigManager configManager, XQServiceConfig xqService, boolean recordInExtent )
    {
        this.configManager = configManager;
        this.xqService = xqService;
        // May be null when the service has no parameters; setParameter creates and attaches one on
        // first write.
        this.xqParams = (XQParametersImpl)xqService.getParameters();
        
        String serviceTypeName = xqService.getServiceType();
        this.serviceTypeModel = ServiceTypeModel.getServiceTypeModel( configManager, serviceTypeName );

        // Failing here keeps the rule that every model has a type model. getTypeName,
        // getTypeDisplayName and getParameter rely on that without checking.
        if ( serviceTypeModel == null )
        {
            throw new IllegalStateException( "no ServiceTypeModel for " + serviceTypeName );
        }

        // With false, the model stays detached: getModel and getServices cannot find it until
        // recordInstance is called.
        if ( recordInExtent )
        {
            recordInstance();
        }
    }

    public XQConfigManager getDomainContext()
    {
        return this.configManager;
    }
    
    public XQServiceConfig getConfigModel()
    {
        return this.xqService;
    }

    public String getServiceName()
    {
        return xqService.getName();
    }
    
    public void setServiceName( String serviceName )
    {
        xqService.setName( serviceName );
    }
    
    // AddressModel-related methods
    private AddressModel getAddressModel( XQAddress address )
    {
        return DisplayAddressModel.newDisplayModel( address );
    }

    private XQAddress makeAddressFromAddressModel( AddressModel addrModel )
    {
        // Goes through AddressRefAddressModel to turn any AddressModel back into the XQAddress the
        // config stores.
        return new AddressRefAddressModel( addrModel ).toAddress();
    }
    
    public AddressModel getEntryEndpoint()
    {
        String name = getEntryEndpointName();
        // Null when no entry endpoint is configured; otherwise a fresh display model built from
        // the endpoint name.
        return (name == null) ? null : new DisplayAddressModel( name, 0 );
    }
    
    public String getEntryEndpointName()
    {
        return xqService.getEntryEndpoint();
    }
    
    public void setEntryEndpoint( AddressModel endpointModel )
    {
        // A null model clears the entry endpoint in the config.
        String name = (endpointModel == null) ? null : endpointModel.getAddressName();
        xqService.setEntryEndpoint( name );
    }
    
    public AddressModel[] getExitAddressModels()
    {
        Set<XQAddress> addrs = xqService.getExitEndpoints();
        // Null, not an empty array, when the config holds no exit set.
        if ( addrs == null )
        {
            return null;
        }

        int numAddrs = addrs.size();
        AddressModel models[] = new AddressModel[numAddrs];
        Iterator<XQAddress> exits = addrs.iterator();
        // Array order follows the set's iterator, not the order in which the endpoints were set.
        for (int i=0; exits.hasNext(); ++i)
        {
            models[i] = getAddressModel( exits.next() );
        }

        return models;
    }
    
    public void setExitAddressModels( AddressModel[] exitAddressModels )
    {
        // Null and an empty array both clear the exits, storing null rather than an empty set.
        if ( exitAddressModels == null
             || exitAddressModels.length == 0 )
        {
            xqService.setExitEndpoints( null );
        }
        else
        {
            // The HashSet collapses addresses that convert to equal XQAddress values and keeps no
            // order, so reading back may give fewer models in a different order.
            Set<XQAddress> addrs = new HashSet<XQAddress>( exitAddressModels.length );
            for ( AddressModel exitAddressModel : exitAddressModels )
            {
                addrs.add( makeAddressFromAddressModel( exitAddressModel ) );
            }

            xqService.setExitEndpoints( addrs );
        }
    }
    
    public AddressModel getFaultAddressModel()
    {
        return getAddressModel( xqService.getFaultEndpoint() );
    }
    public void setFaultAddressModel( AddressModel addressModel )
    {
        xqService.setFaultEndpoint( makeAddressFromAddressModel( addressModel ) );
    }

    public AddressModel getRejectedMsgAddressModel()
    {
        return getAddressModel( xqService.getRejectedMessageEndpoint() );
    }
    public void setRejectedMsgAddressModel( AddressModel addressModel )
    {
        xqService.setRejectedMessageEndpoint( makeAddressFromAddressModel( addressModel ) );
    }

    public String getWsdlURL()
    {
        return xqService.getWSDLUrl();
    }
    public void setWsdlURL( String url )
    {
        xqService.setWSDLUrl( url );
    }

    
    // service type parameters
    public Object getParameter( String key )
    {
        // Only names the service type declares are accepted; anything else throws
        // IllegalArgumentException.
        ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( key );
        if ( paramDesc == null )
        {
             throw new IllegalArgumentException( "unknown parameter name: " + key );
        }
        Object obj = paramDesc.getParameterValue( this.xqParams );
        // For example, if this service sets no value for a key but the type config has one, the
        // first lookup yields null and the type's value is returned. If neither has a value, the
        // result is null.
        if ( obj == null ) {
        	// if the value is null, get the default value for the parameter
        	obj = paramDesc.getParameterValue( ((XQServiceTypeConfig)serviceTypeModel.getConfigModel()).getParameters() );
        }
        return obj;                
    }
    public void setParameter( String key, Object value )
    {
        ParameterDesc paramDesc = serviceTypeModel.getParameterDesc( key );
        if ( paramDesc == null )
        {
             throw new IllegalArgumentException( "unknown parameter name: " + key );
        }
        
        // The new parameter set is created lazily and attached to the service config, so written
        // values are stored in the configuration, not only in this model.
        if ( this.xqParams == null )
        {
            this.xqParams = new XQParametersImpl();
            this.xqService.setParameters( xqParams );
        }

        paramDesc.setParameterValue( this.xqParams, value );
    }

    public ServiceTypeModel getServiceTypeModel()
    {
    	return this.serviceTypeModel;
    }

    public void setServiceTypeModel( ServiceTypeModel serviceTypeModel )
    {
    	// Only this field changes: the service config's type name and the model's registration
    	// with the old type model stay as they were.
    	this.serviceTypeModel = serviceTypeModel;
    }

    public String getTypeName()
    {
        return serviceTypeModel.getTypeName();
    }

    /*
     * AddressModel-related methods
     */
    @Override
    public String getAddressName()
    {
        return getServiceName();
    }

    @Override
    public String getAddressType()
    {
        return "Service";
    }
    
    @Override
    public int getAddressTypeCode()
    {
        return 1;
    }

    @Override
    public String getTypeDisplayName()
    {
        return serviceTypeModel.getTypeDisplayName();
    }

    public static boolean servicesAreLoaded( XQConfigManager configManager )
    {
        // True once any lookup has built the extent for this manager, even if preloading stopped
        // partway.
        return domainExtentMap.containsKey( configManager );
    }
    
    /**
     * retrieve specific service from list of loaded services.
     */
    public static ServiceModel getModel( XQConfigManager configManager, String name )
    {
        // Triggers the preload on first use; returns null for a name not in the extent.
        return getDomainExtent( configManager ).get( name );
    }

    /**
     * retrieve list of service models, optionally including those
     * whose service type is ignored.
     */
    public static Collection<ServiceModel> getServices( XQConfigManager configManager, boolean includeIgnored )
    {
        Map<String, ServiceModel> domainExtent = getDomainExtent( configManager );

        Collection<ServiceModel> services = null;
        if ( includeIgnored )
        {
            // This is the extent map's live values view, so later registrations and removals show
            // through it.
            services = domainExtent.values();
        }
        else
        {
            // A snapshot list holding only models whose type is not marked as ignored.
            List<ServiceModel> list = new ArrayList<ServiceModel>();
            ServiceModel model;
            Iterator<ServiceModel> iter = domainExtent.values().iterator();
            while ( iter.hasNext() )
            {
                model = iter.next();
                if ( !model.getServiceTypeModel().isIgnoredService() )
                {
                    list.add( model );
                }
            }

            services = list;
        }

        return services;
    }

    // single point where instances are loaded and registered
    private static Map<String, ServiceModel> getDomainExtent( XQConfigManager configManager )
    {
        // Each manager instance gets its own name-to-model map, built once and then reused.
        Map<String, ServiceModel> domainExtent = domainExtentMap.get( configManager );
        if ( domainExtent == null )
        {
            Set<String> missingTypes = new HashSet<String>();
            domainExtent = new HashMap<String, ServiceModel>();
            // The map is stored before preloading because each constructor calls recordInstance,
            // which calls back into this method. Storing it first makes that call find this map
            // rather than start another preload.
            domainExtentMap.put( configManager, domainExtent );

            // preload instances
            try {
                IConfiguration[] services = configManager.getAllConfigurations("service");
                for (IConfiguration service : services) {
                    XQServiceConfig xqService = (XQServiceConfig)service;

                    // make sure ServiceTypeModel is available
                    String typeName = xqService.getServiceType();
                    ServiceTypeModel typeModel = ServiceTypeModel.getServiceTypeModel( configManager, typeName );
                    // Services whose type cannot be resolved are skipped and collected, so one
                    // missing type neither stops the rest loading nor is reported more than once.
                    if ( typeModel == null )
                    {
                        missingTypes.add( typeName );
                    }
                    else {
                        // the constructor records the new model in the extent
                        new ServiceModel( configManager, xqService );
                    }
                }
            }
            catch ( XQConfigurationException ex )
            {
                // A configuration error is only logged. The extent stays cached with whatever
                // loaded before the failure, and later calls do not retry.
                GuiUtil.logException( ex );
            }
            
            if ( missingTypes.size() > 0 )
            {
                GuiUtil.logException(new IllegalStateException( "Missing Service Type(s): " + missingTypes ) );
            }
        }
        return domainExtent;
    }
    
    // register instance
    public final void recordInstance()
    {
        // Entries are keyed by the service name at the time of the call, so a later setServiceName
        // leaves this model under its old key.
        getDomainExtent( configManager ).put( this.getServiceName(), this );
        serviceTypeModel.recordInstance( getServiceName(), this );
        
        // Listeners are told after both registrations are in place, so a listener that queries the
        // extent sees the new model.
        fireChangeEvent();
    }

    // unregister instance
    public void unrecordInstance()
    {
        // Removal looks up the current name, so it finds this model only if the name has not
        // changed since recordInstance.
        getDomainExtent( configManager ).remove( this.getServiceName() );
        serviceTypeModel.unrecordInstance( getServiceName() );
        
        fireChangeEvent();
    }

    // change listener support
    public static synchronized void addChangeListener( ChangeListener listener ) {
        // Support is created lazily under the class lock on the first listener.
        if ( changeEventSupport == null ) {
            changeEventSupport = new ChangeEventSupport( ServiceModel.class );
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
            // The event source is this model. Nothing is fired before the first listener is added.
            changeEventSupport.fireChangeEvent( new ChangeEvent( this ) );
        }
    }

    // as Service Model is an endpoint spec, define equivalency
    // as name and type match
    @Override
    public boolean equals( Object obj )
    {
        if ( obj instanceof AddressModel )
        {
            AddressModel that = (AddressModel) obj;
            // Any AddressModel with the same name and type string matches. For example, another
            // model reporting name "Orders" and type "Service" equals the ServiceModel named
            // "Orders".
            return this.getAddressName().equals( that.getAddressName() )
                && this.getAddressType().equals( that.getAddressType() );
        }
        
        return super.equals( obj );
    }

    /**
     * remove cached domain extent for specified Configuration Manager
     */
    public static void decacheDomain( XQConfigManager configManager )
    {
        // The next access through getDomainExtent reloads every service for this manager. Models
        // built earlier stay registered with their type models.
        domainExtentMap.remove( configManager );
    }
    
    public String getTypeClasspath()
        {
            return getClasspathString((ClassLoaderConfigImpl)xqService.getTypeClasspath());
        }

    private String getClasspathString(ClassLoaderConfigImpl info){
        StringBuilder classpath = new StringBuilder();

        // A null loader config yields "".
        if (info == null) 
            return "";
        String[] classpathURLs = info.getClasspathURLs();
                        
        if(classpathURLs != null){
            // URLs are joined with ";" between them, so ["a.jar", "b.jar"] gives "a.jar;b.jar". A
            // null or empty array gives "".
            for(int i = 0; i < classpathURLs.length ; i++)
            {       
                classpath.append(classpathURLs[i]);
                if(i < classpathURLs.length - 1)
                    classpath.append(";");
            }
        }       
        return classpath.toString();
    }
    
    public void setTypeClasspath(String typeClasspath)
    {
        ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getTypeClasspath();
        if(info == null)
        {
            info = new ClassLoaderConfigImpl(true);
        }
        // Existing URLs are cleared first, so the string replaces the whole list rather than
        // adding to it.
        info.setClasspathURLs(new String[0]);
                        
        // Entries are trimmed and blank ones skipped, so "a.jar; ;b.jar " yields [a.jar, b.jar].
        StringTokenizer stringTokens = new StringTokenizer(typeClasspath, ";");
        while (stringTokens.hasMoreTokens()) 
        {
          String next = stringTokens.nextToken();
          next = next.trim();
          if(next.length() != 0)
              info.addClasspathURL(next);
        }       
        // The config is stored back on the service so that a newly created loader config takes
        // effect.
        xqService.setServiceTypeClassLoadingInfo(info);
    }
    
    public String getContainerClasspath()
        {
            return getClasspathString((ClassLoaderConfigImpl)xqService.getContainerClasspath());
        }
           
    public void setContainerClasspath(String containerClasspath)
    {
        ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getContainerClasspath();
        if(info == null)
        {
            info = new ClassLoaderConfigImpl(true);
        }
        // Same replace-then-parse steps as setTypeClasspath, applied to the container classpath.
        info.setClasspathURLs(new String[0]);
                        
        StringTokenizer stringTokens = new StringTokenizer(containerClasspath, ";");
        while (stringTokens.hasMoreTokens()) 
        {
          String next = stringTokens.nextToken();
          next = next.trim();
          if(next.length() != 0)
              info.addClasspathURL(next);
        }
        xqService.setContainerClassLoadingInfo(info);
    }
        
    public String getInstanceClasspath()
    {
        return getClasspathString((ClassLoaderConfigImpl)xqService.getInstanceClasspath());
    }
    
    public void setInstanceClasspath(String instanceClasspath)
    {
        ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getInstanceClasspath();
        if(info == null)
        {
            info = new ClassLoaderConfigImpl(true);
        }
        // Same replace-then-parse steps as setTypeClasspath, applied to the instance classpath.
        info.setClasspathURLs(new String[0]);

        StringTokenizer stringTokens = new StringTokenizer(instanceClasspath, ";");
        while (stringTokens.hasMoreTokens()) 
        {
          String next = stringTokens.nextToken();
          next = next.trim();
          if(next.length() != 0)
              info.addClasspathURL(next);
        }
        xqService.setServiceInstanceClassLoadingInfo(info);
    }
    
    public String getTypeClassLoading()
    {
        IServiceTypeConfig serviceTypeConfig = getTypeConfig();
        // Reads the service type's config, not this service's own classpath. A missing config,
        // missing classpath or non-self-first loader all mean "Parent First".
        if( (serviceTypeConfig == null) ||
            (serviceTypeConfig.getTypeClasspath() == null) ||
            (serviceTypeConfig.getTypeClasspath().isSelfFirst() == false) )
        {
            return "Parent First";
        }
        else
        {
            return "Self First";
        }
    }

    public String getInstanceClassLoading()
    {
        IServiceTypeConfig serviceTypeConfig = getTypeConfig();
        // Also reads from the service type config: an absent instance classpath or one not set to
        // self first gives "Parent First".
        if( (serviceTypeConfig.getInstanceClasspath() == null) ||
            (serviceTypeConfig.getInstanceClasspath().isSelfFirst() == false) )
        {
            return "Parent First";
        }
        else
        {
            return "Self First";
        }
    }
    
    private IServiceTypeConfig getTypeConfig()
    {
        return (IServiceTypeConfig)getServiceTypeModel().getConfigModel();    
    }

    public String getTypeExclusionList()
    {
        StringBuilder exclusionList = new StringBuilder();
        ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getTypeClasspath();
        if ((info != null) && (info.getExclusionList() != null))
        {
            // Joined with ";" like the classpath getters, so ["org.x", "org.y"] gives
            // "org.x;org.y".
            for (int i = 0 ; i < info.getExclusionList().length ; i++)
            {
                exclusionList.append(info.getExclusionList()[i]);
                if(i < info.getExclusionList().length - 1)
                   exclusionList.append(";");
            }
        }
        return exclusionList.toString();
    }
    
    public void setTypeExclusionList(String typeExclustionList)
    {
        ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getTypeClasspath();
        if (info == null) 
        {
            info = new ClassLoaderConfigImpl(true);
        }
        // Existing exclusions are cleared first, so the string replaces the whole list.
        info.setExclusionList(new String[0]);

        StringTokenizer stringTokens = new StringTokenizer(typeExclustionList, ";");
        // Any token switches the loader to self first, even " " which trims to blank and adds
        // nothing. An empty string adds no token and leaves the setting as it was, so this never
        // turns self first off.
        if (stringTokens.countTokens() > 0)
        {
            info.enableSelfFirst();
        }
        while (stringTokens.hasMoreTokens()) 
        {
          String next = stringTokens.nextToken();
          next = next.trim();
          if(next.length() != 0)
              info.addExclusionList(next);
        }
        xqService.setServiceTypeClassLoadingInfo(info);
    }

    public String getInstanceExclusionList()
        {
            StringBuilder exclusionList = new StringBuilder();
            ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getInstanceClasspath();
            if ((info != null) && (info.getExclusionList() != null))
            {
                for (int i = 0 ; i < info.getExclusionList().length ; i++)
                {
                    exclusionList.append(info.getExclusionList()[i]);
                    if(i < info.getExclusionList().length - 1)
                       exclusionList.append(";");
                }
            }
            return exclusionList.toString();
        }
        
        public void setInstanceExclusionList(String instanceExclustionList)
        {
            ClassLoaderConfigImpl info = (ClassLoaderConfigImpl)xqService.getInstanceClasspath();
            if (info == null) 
            {
                info = new ClassLoaderConfigImpl(true);
            }
            info.setExclusionList(new String[0]);

            StringTokenizer stringTokens = new StringTokenizer(instanceExclustionList, ";");
            // Same rules as setTypeExclusionList, applied to the instance classpath config.
            if (stringTokens.countTokens() > 0)
            {
                info.enableSelfFirst();
            }
            while (stringTokens.hasMoreTokens()) 
            {
              String next = stringTokens.nextToken();
              next = next.trim();
              if(next.length() != 0)
                  info.addExclusionList(next);
            }
            xqService.setServiceInstanceClassLoadingInfo(info);
        }
    // attributes
    private final XQConfigManager configManager;
    private final XQServiceConfig xqService;
    /**
     * Null until setParameter first creates it, when the service config had no parameters.
     */
    private XQParametersImpl xqParams;
    
    // class extent information
    private static Map<XQConfigManager, Map<String, ServiceModel>> domainExtentMap
    	= new HashMap<XQConfigManager, Map<String, ServiceModel>>();
    /**
     * Shared by all models and null until the first addChangeListener; fireChangeEvent and
     * removeChangeListener check for that.
     */
    private static ChangeEventSupport changeEventSupport;

    // model state
    private ServiceTypeModel serviceTypeModel;

    public static void printListeners() {
        // String.valueOf prints "null" when no listener has ever been added.
        System.out.println( "ServiceModel Listeners : " + String.valueOf(changeEventSupport ) );
    }
 
}
