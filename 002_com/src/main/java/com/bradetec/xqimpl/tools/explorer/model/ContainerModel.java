/*
 * Wraps one container configuration as an editable explorer model, passing each property straight
 * through to the XQContainerConfig or its metrics and Actional sub-configurations. A static
 * registry per config manager maps container names to models. On first access it is filled by
 * reading every "XQ_CONTAINER" configuration and building a model that registers itself.
 * recordInstance and unrecordInstance edit that registry and notify listeners registered on the
 * class. decacheDomain forgets both the registry and its loaded flag, so the next access reads the
 * configurations again.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;
import com.bradetec.xqimpl.tools.explorer.IXQContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.util.ChangeEventSupport;

public final class ContainerModel extends DefaultConfigModel
    implements
        Serializable
{

    /**
     * Builds a model around a brand-new container configuration and does not register it, so it
     * stays out of getModel and getModels until recordInstance is called.
     */
    public ContainerModel( IXQContract xqConnection ) {
        this(   xqConnection.getXQConfigMgr(),
                new XQContainerConfig( xqConnection.getXQConfigMgr() ),
                false);
    }

    public ContainerModel( XQConfigManager configManager,
                           XQContainerConfig containerConfig, 
                           boolean recordInDomainExtent ) {
        super( configManager, containerConfig );
        m_containerConfig = containerConfig;
        if ( recordInDomainExtent ) {
            recordInstance();
        }
    }

    /**
     * The first call for a config manager loads all its containers; an unknown name returns null.
     */
    public static ContainerModel getModel( XQConfigManager configManager, String name ) {
        return getDomainExtent( configManager ).get( name );
    }

    public boolean getUseIntraContainer() {
        return m_containerConfig.useIntraContainer();
    }


    public void setUseIntraContainer( boolean uic ) {
        m_containerConfig.setUseIntraContainer( uic );
    }


    public boolean isActionalEnabled() {
        return m_containerConfig.getActionalConfig().isInterceptorEnabled();
    }


    public void setActionalEnabled( boolean state ) {
        m_containerConfig.getActionalConfig().setInterceptorEnabled( state );
    }


    public boolean isPayloadReportingEnabled() {
        return m_containerConfig.getActionalConfig().isPayloadReportingEnabled();
    }


    public void setPayloadReportingEnabled( boolean epr ) {
        m_containerConfig.getActionalConfig().setPayloadReportingEnabled( epr );
    }


    public int getRefreshInterval() {
        // get metrics config
        return m_containerConfig.getMetricsConfig().getRefreshInterval();
    }


    public void setRefreshInterval( int value ) {
        //   set metrics config
        m_containerConfig.getMetricsConfig().setRefreshInterval(value);
    }


    public int getCollectionInterval() {
        //   get metrics config
        return m_containerConfig.getMetricsConfig().getCollectionInterval();
    }


    public void setCollectionInterval( int value ) {
        //   set metrics config
        m_containerConfig.getMetricsConfig().setCollectionInterval ( value );
    }


    public boolean getRepeatAlertNotifications() {
        //  metrics config
        return m_containerConfig.getMetricsConfig().getRepeatAlertNotifications();
    }


    public void setRepeatAlertNotifications( boolean value ) {
        //  metrics config
        m_containerConfig.getMetricsConfig().setRepeatAlertNotifications ( value );
    }


    public String getJMSDefaultConnection() {
        return m_containerConfig.getJMSDefaultConnection();
    }


    public void setJMSDefaultConnection( String val ) {
        m_containerConfig.setJMSDefaultConnection( val );
    }


    public String getHTTPDefaultConnection() {
        return m_containerConfig.getHTTPDefaultConnection();
    }


    public void setHTTPDefaultConnection( String val ) {
        m_containerConfig.setHTTPDefaultConnection( val );
    }


    /**
     * Copies the registry values into a new list, so changing the returned list never alters the
     * registry.
     */
    public static List<ContainerModel> getModels( XQConfigManager configManager ) {
        Collection<ContainerModel> types = getDomainExtent( configManager ).values();
        List<ContainerModel> result = new ArrayList<ContainerModel>();
        for ( Iterator<ContainerModel> i = types.iterator(); i.hasNext(); ) {
            result.add( i.next() );
        }
        return result;
    }


    public static Map<String, ContainerModel> getDomainExtent( XQConfigManager configManager ) {
        // The flag is set before load runs because each model that load builds calls
        // recordInstance, which re-enters this method; with the flag still false that call would
        // start another load.
        if ( ! getInitialized( configManager ) ) {
            setInitialized( configManager, true );
            load( configManager );
        }
        Map<String, ContainerModel> domainExtent = domainExtentMap.get( configManager );
        // During a load the first recordInstance creates the map here; a manager with no
        // containers still gets an empty map.
        if ( domainExtent == null ) {
            domainExtent = new HashMap<String, ContainerModel>();
            domainExtentMap.put( configManager, (HashMap<String, ContainerModel>) domainExtent );
        }
        return domainExtent;
    }


    @Override
    public final void recordInstance() {
        // The entry is keyed by the name at the time of this call, so a second model with the same
        // name replaces the first, and unrecordInstance finds the entry only if the name has not
        // changed since.
        getDomainExtent( getDomainContext() ).put( getName(), this );
        fireChangeEvent();
    }


    @Override
    public void unrecordInstance() {
        getDomainExtent( getDomainContext() ).remove( getName() );
        fireChangeEvent();
    }


    /**
     * Support is created lazily under the class lock; until a listener is added, events from
     * recordInstance and unrecordInstance are silently dropped.
     */
    public static synchronized void addChangeListener( ChangeListener listener ) {
        if ( changeEventSupport == null ) {
            changeEventSupport = new ChangeEventSupport( ContainerModel.class );
        }
        changeEventSupport.addChangeListener( listener );
    }


    public static void removeChangeListener( ChangeListener listener ) {
        if ( changeEventSupport != null ) {
            changeEventSupport.removeChangeListener( listener );
        }
    }


    /**
     * The event source is this model, so one listener can tell which container was added or
     * removed.
     */
    private void fireChangeEvent() {
        if ( changeEventSupport != null ) {
            changeEventSupport.fireChangeEvent( new ChangeEvent( this ) );
        }
    }


    /**
     * Models already handed out keep working but are no longer reachable through getModel or
     * getModels.
     */
    public static void decacheDomain( XQConfigManager configManager ) {
        domainExtentMap.remove( configManager );
        domainInitializationMap.remove( configManager );
    }


    /**
     * Each configuration is cast to XQContainerConfig and registered by its constructor.
     */
    private static void load( XQConfigManager configManager ) {
        try {
            IConfiguration[] allContainers = configManager.getAllConfigurations( "XQ_CONTAINER" );
            for ( int i = 0; i < allContainers.length; i++ ) {
                XQContainerConfig container = (XQContainerConfig) allContainers[ i ];
                new ContainerModel( configManager, container, true );
            }
        } catch ( XQConfigurationException e ) {
            // A failure is only logged: containers built before it stay registered, and the loaded
            // flag stays true, so no retry happens until decacheDomain.
            GuiUtil.logException(e);
        }
    }


    public static void setInitialized( XQConfigManager configManager, boolean isInitialized ) {
        domainInitializationMap.put( configManager, Boolean.valueOf( isInitialized ) );
    }


    /**
     * A manager with no entry counts as not loaded.
     */
    public static boolean getInitialized( XQConfigManager configManager ) {
        Boolean b = domainInitializationMap.get( configManager );
        return ( b == null ? false : b.booleanValue() );
    }


    public static void printListeners() {
        System.out.println( "ContainerModel Listeners : " + changeEventSupport );
    }


    /**
     * Both maps are HashMaps keyed by config manager, so lookups rely on that class's equals and
     * hashCode.
     */
    private static Map<XQConfigManager, Boolean> domainInitializationMap = new HashMap<XQConfigManager, Boolean>();
    private static Map<XQConfigManager, HashMap<String, ContainerModel>> domainExtentMap = new HashMap<XQConfigManager, HashMap<String, ContainerModel>>();
    private static ChangeEventSupport changeEventSupport;
    private final XQContainerConfig m_containerConfig;
}
