package com.bradetec.xqimpl.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.IConnectionListener;
import com.bradetec.mx.config.IConfigElement;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

/**
 * Interface de mediation entre l'acces aux elements propres a XQ et
 * MF (IDirElement).
 * */
public interface IConfigSPI
    {

    /**
     * Type de bean de configuration, identifie par son nom.
     * */
    public static class ConfigBeanType
        {
        /**
         * Only the nested private constructor can build instances, so each bean type exists once
         * as a constant and can be compared by identity.
         */
        private String name;
        private ConfigBeanType( String name )
            {
            this.name = name;
            }
        public String getName()
            {
            return name;
            }
        }

    /**
     * Definit le type de bean "MFContainer".
     * */
    public static final ConfigBeanType MFCONTAINER_BEAN = new ConfigBeanType( "MFContainer" );


    /**
     * Definit l'url de connexion.
     * */
    public void setUrl( String url );

    /**
     * Definit l'utilisateur de connexion.
     * */
    public void setUser( String user );

    /**
     * Definit le mot de passe de connexion.
     * */
    public void setPassword( String password );

    /**
    * Definit le nom du domaine.
    * */
    public void setDomainName( String domain );

    /** 
     * Retourne le nom du domaine.
     * */
    public String getDomainName();

    /**
     * Delai utilise lors d'un appel a la connexion MF.
     */
    public void setRequestTimeout( long seconds );

    /**
     * Etablit la connexion vers la configuration.
     * */
    public void connect();

    /**
     * Ferme la connexion etablie par connect.
     * */
    public void disconnect();

    /** 
     * Retourne un bean de configuration.
     * 
     * @param type    le type de bean
     * @param beanUrl l'url du bean
     * */
    public IMgmtBeanBase getBean( ConfigBeanType type, String beanUrl );


    /**
     * Retourne l'element situe a "fullPathName".
     * 
     * @param fullPathName     le nom complet de l'element
     * @param includeSubDir    indicateur supplementaire de lecture
     * */
    public IDirElement getElement( String fullPathName, boolean includeSubDir );

    /**
     * Persist the element onto MF.
     * */
    public void setElement( IDirElement elem, boolean isForceUpdate );

    /**
     * Supprime l'element a l'adresse represente par fullPathName.
     * */
    public void deleteElement( String fullPathName );


    /**
     * Charge l'element de configuration situe a "fullPathName".
     * */
    public IConfigElement loadConfigElement( String fullPathName );

    /**
     * Creates a new configuration element.
     * */
    public IConfigElement createConfigBean( String name, String parent, String type );


    /** 
     * Stocke l'element de configuration.
     * */
    public void storeConfigElement( IConfigElement celement );


    /**
     *
     * @return les meta-attributs de l'element "fullPathName"
     */
    public Map getMetaAttributes( String fullPathName );

    
    /**
     * Persists the given meta-attributes on the element
     * represented by fullPathName.
     */
    public void setMetaAttributes( String fullPathName, Map vcCollection );
    

    /**
    * Import a local file to a remote one inside the MF
    *
    * @param sLocalFilePath   path of the local file
    * @param sRemotePath      MF path
    * @param isForceUpdate    whether to overwrite an existing file
    */
    public void importFile( String sLocalFilePath, String sRemotePath, boolean isForceUpdate );

    
    
    /**
     * Exports an MF file to a local location.
     * 
     * @param sLocalPath      local location to write to
     * @param sRemotePath     path of the item in the MF
     * @param isForceUpdate   whether to overwrite an existing file
     */
    public void exportFile( String sLocalPath, String sRemotePath, boolean isForceUpdate );

    
    
    /**
     * @return true if a runtime connection is available
     */
    public boolean hasRuntimeConnection();

    
    /**
     * Converts a storage name to its logical name.
     */
    public String storageToLogical( final String storageName );
    

    /**
     * Conversion inverse de "storageToLogical"
     * 
     */
    public String logicalToStorage( final String logical );


    /**
     * Invokes an operation on a runtime MBean.
     * 
     * @param objname    the MBean name
     * @param method     the operation name
     * @param parameters the operation arguments
     * @param signature  the operation signature
     * 
     * @return the result of the invocation
     */
    public Object invoke( ObjectName objname, String method, Object[] parameters, String[] signature );

    
    /**
     * Returns the value of a runtime MBean attribute.
     */
    public Object getRuntimeAttribute( ObjectName objName, String attrib );



    /**
     * create a remote MF directory using the pathname found in "element"
     * */
    public void createFSElement( IDirElement element );



    /**
     * Lists all elements of the given type.
     * */
    public Set listAllOfType( String fullPath );





    /**
     * Definit un listener sur la connexion de management utilisee.
     */
    public void setConnectionListener( IConnectionListener connectionListener );


    /**
     * Retourne le contenu d'un fichier stocke dans MF.
     * */
    public InputStream fetchFile( String fullPathName );




    /**
     * load up a configuration based on its name and type
     */
    public IConfiguration getConfiguration( String name, String type );

    
    
    /** 
     * delete a specific configuration entry
     */
    public void deleteConfiguration( String name, String type );

    
    /**
     * Importe la configuration "configName" depuis "configPath"
     * */
    public IConfiguration importConfiguration( String configName, String configPath, boolean isValidate, boolean isForceUpdate );
    
    
    /**
     * check if a configuration exists
     * */
    public boolean doesConfigurationExist( String configuration, String type );


    /**
     * Lists the names of all configurations of the given type.
     * 
     * @param specificType to be taken in account
     * */
    public String[] listConfigurations( String specificType );




    /**
     * Saves the given configuration.
     */
    public void saveConfiguration( IConfiguration config );




    /**
     *create a new configuration instance
     * 
     * @param fullConfigName name of the configuration
     * @param specificType type of the configuration
     * */
    public IConfiguration createConfiguration( String fullConfigName, String specificType );
    
 
    
    
    /**
     * Exports the given configuration.
     *
     * @param config the configuration to export
     */
    public String exportConfiguration( final IConfiguration config );

    
    /**
     * Adds an XQ container to an MF container.
     */
    public void addXQContainerToMFContainer( final String mfContainerName,
                                             final String xqContainerName,
                                             final boolean containerCheck );

    
    /**
     * Removes the given XQ container from the MF container.
     */
    public void removeXQContainerFromMFContainer( final String mfContainerName,
                                                  final String xqContainerName );
    
    
    /**
     * Executes a query on the physical MF repository.
     *
     * @param basePath the base repository path to query
     * @param query the query to execute
     * @param value the value to search for
     * @param mode the mode in which to execute the search
     */
    public Set executePhysQuery( final String basePath,
                                 final String query,
                                 final String value,
                                 final String mode );

    
    /**
     * Queries for elements whose list attribute contains the given value.
     *
     * @param basePath the base repository path to query
     * @param queryList the list attribute to query
     * @param value the value to search for
     * @param mode the mode in which to execute the search
     */
    public Set executePhysQueryListContains( final String basePath,
                                             final String queryList,
                                             final String value,
                                             final String mode );
    /**
     * Logical counterpart of executePhysQueryListContains; its arguments have the same meaning but
     * are taken as logical rather than storage names.
     */
    public Set executeLogicQueryListContains( final String basePath,
                                             final String queryList,
                                             final String value,
                                             final String mode );

    }
