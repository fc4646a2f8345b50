package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * XQ Hybrid Config: config store access
 *
 * Configuration data for the XQServer "application" as it exists in a central storage
 * location(s).
 *
 * Lookup methods return named elements as typed configuration proxies.
 */
public interface IXQConfigManager
{

    /**
     * Obtains and validates the named configuration item.
     */
    IConfiguration lookupSafe( String type, String elementName ) throws XQConfigurationException;

    /**
     * Obtain a XQ Type-specific Configuration proxy for the indicated element.
     */
    IConfiguration lookup( String type, String elementName ) throws XQConfigurationException;

    /**
     * Obtain a XQ Type-specific Configuration proxy for the indicated element.
     */
    IConfiguration lookup( String type, String elementName, boolean useMFCache ) throws XQConfigurationException;

    /**
     * Resolves an endpoint type by its unqualified name; the manager supplies the repository path,
     * so callers pass no folder.
     */
    XQEndpointTypeConfig lookupEndpointTypeConfig( String unqualifiedName ) throws XQConfigurationException;

    XQEndpointConfig lookupEndpointConfig( String unqualifiedName ) throws XQConfigurationException;

    XQConnectionTypeConfig lookupConnectionTypeConfig( String unqualifiedName ) throws XQConfigurationException;

    /**
     * Connection lookups take the same unqualified-name form as the other typed lookups here.
     */
    XQConnectionConfig lookupConnectionConfig( String unqualifiedName ) throws XQConfigurationException;

    XQServiceTypeConfig lookupServiceTypeConfig( String unqualifiedName ) throws XQConfigurationException;

    XQServiceConfig lookupServiceConfig( String unqualifiedName ) throws XQConfigurationException;

    XQProcessConfig lookupProcessConfig( String unqualifiedName ) throws XQConfigurationException;

    /**
     * Global config has a single instance, so this lookup takes no name.
     */
    XQGlobalConfig lookupGlobalConfig() throws XQConfigurationException;

    XQAccessorConfig lookupAccessorConfig( String unqualifiedName ) throws XQConfigurationException;

    XQContainerConfig lookupContainerConfig( String unqualifiedName ) throws XQConfigurationException;

    /**
     * Lists the named objects in the XQ repository
     *
     * @param path  a String containing a full path describing the repository item to list
     * @return returns  a Map of names
     * @throws XQConfigurationException thrown if a listing cannot be done
     */
    Map<String, String> listElementsName( String path ) throws XQConfigurationException;

    /**
     * Lists the XQ directory objects in the XQ repository
     *
     * @param path  a String containing a full path describing the repository item to list
     * @return returns  a Map containing the names of subdirectories under the given path
     * @throws XQConfigurationException throw if a listing cannot be done
     */
    Map<String, String> listSubdirectories( String path ) throws XQConfigurationException;


    /**
     * Delivers all configurations below the specified path.
     *
     * @param path The search path
     * @return An array with all found configurations
     * @throws XQConfigurationException
     */
    IConfiguration[] getAllConfigurations( String path ) throws XQConfigurationException;

    /**
     * URL of the configuration provider that backs lookups and listings.
     */
    String getProviderURL();

    String getDomain();

    /**
     * This method returns the named Object that is bound to the JNDI Repository
     *
     * @param jndiName     the name of the entry that needs to be looked up
     * @return Object      a java.lang.Object matching this name from JNDI
     * @throws XQConfigurationException
     *               if a JNDI lookup fails
     */
    Object lookupJNDIEntry( String jndiName ) throws XQConfigurationException;

    /**
     * Returns the connection URLs resolved for the given connection type, as one string.
     */
    public String getResolvedConnectionURLs( String connectionType ) throws XQConfigurationException;

    /**
     * Returns the element at path and file name with its contents cleared.
     */
    public IElement getEmptiedElement( String path, String fileName ) throws XQConfigurationException;

    /**
     * Declares no checked exception, so implementations report a failed check as false rather than
     * throwing.
     */
    public boolean doesElementExist( String path, String fileName );

    /**
     * Loads the input stream for given file resource.
     *
     * @param resourcePath      Full path to resource (incl. filename).
     */
    InputStream fetchFile( String resourcePath ) throws IOException;


}
