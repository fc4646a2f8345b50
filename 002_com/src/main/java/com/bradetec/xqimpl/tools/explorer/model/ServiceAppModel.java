/*
 * Wraps a service application configuration for the explorer. Name, instance count, concurrent
 * calls and startup priority pass straight through to that configuration. It can also link a
 * ServiceModel for the service the application runs. The constructor takes that model from the
 * per-manager service extent, or creates and registers one when none is cached. With no service
 * given, the service-related getters return fallbacks instead of delegating.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

public class ServiceAppModel
{
    public ServiceAppModel( XQConfigManager configManager, XQServiceApplicationConfig xqServiceApp, XQServiceConfig xqService )
    {
        this.configManager = configManager;
        this.xqServiceApp = xqServiceApp;

        // With a null xqService, referencedService stays null for the object's whole life, because
        // nothing else assigns it.
        if ( xqService != null )
        {
            String serviceName = xqService.getName();
            String serviceTypeName = xqService.getServiceType();

            // make sure ServiceTypeModel has been created
            ServiceTypeModel.getServiceTypeModel( configManager, serviceTypeName );

            // getModel loads the manager's whole service extent on first use. A name already there
            // reuses that model, so several applications naming one service share a single
            // ServiceModel.
            this.referencedService = ServiceModel.getModel( configManager, serviceName );
            if ( referencedService == null )
            {
                // The new model registers itself under its service name, so later lookups of that
                // name find it. Its constructor throws IllegalStateException when no
                // ServiceTypeModel exists for the type.
                this.referencedService = new ServiceModel( configManager, xqService, true );
            }
        }
    }

    public String getServiceAppName()
    {
        return xqServiceApp.getServiceApplicationName();
    }

    public void setServiceAppName( String serviceAppName )
    {
        xqServiceApp.setServiceApplicationName( serviceAppName );
    }

    public XQServiceApplicationConfig getConfigModel()
    {
        return this.xqServiceApp;
    }

    public XQConfigManager getDomainContext()
    {
        return this.configManager;
    }

    /*
     * ServiceAppConfig parameters
     */
    public int getInstanceCount()
    {
        return xqServiceApp.getInstances();
    }

    public void setInstanceCount( int count )
    {
        xqServiceApp.setInstances( count );
    }

    public int getConcurrentCalls()
    {
        return xqServiceApp.getConcurrentCallCount();
    }

    public void setConcurrentCalls( int count )
    {
        xqServiceApp.setConcurrentCallCount( count );
    }

    public int getStartupPriorityLevel()
    {
        return xqServiceApp.getStartupPriorityLevel();
    }

    public void setStartupPriorityLevel ( int startupPriorityLevel )
    {
        xqServiceApp.setStartupPriorityLevel( startupPriorityLevel );
    }

    /*
     * ServiceConfig parameters
     */
    public String getServiceName()
    {
        // With no linked service the application name stands in, so the result is null only if
        // that name is null.
        if ( referencedService == null )
        {
            // no referenced service yet: fall back to the
            // Service App Name
            return getServiceAppName();
        }

        return referencedService.getServiceName();
    }
    public String getServiceTypeName()
    {
        if ( referencedService == null )
        {
            return "";
        }

        return referencedService.getTypeDisplayName();
    }

    /**
     * A missing service and a service with no entry endpoint both yield "", never null.
     */
    public String getEntryEndpointName()
    {
        if ( referencedService == null )
        {
            return "";
        }

        String epName = referencedService.getEntryEndpointName();
        return (epName == null) ? "" : epName;
    }

    public ServiceModel getReferencedService()
    {
        return this.referencedService;
    }
    public ServiceTypeModel getServiceTypeModel()
    {
        // Callers must expect null here whenever the application was built without a service.
        if ( referencedService == null )
        {
            return null;
        }

        return referencedService.getServiceTypeModel();
    }
    /**
     * Returns null with no linked service. Otherwise it delegates: an undefined name throws
     * IllegalArgumentException, and an unset value falls back to the type's default.
     */
    public Object getParameter( String paramName )
    {
        if ( referencedService == null )
        {
            return null;
        }

        return referencedService.getParameter( paramName );
    }

    // attributes
    private final XQConfigManager configManager;
    private final XQServiceApplicationConfig xqServiceApp;

    // model state
    private ServiceModel referencedService;
}
