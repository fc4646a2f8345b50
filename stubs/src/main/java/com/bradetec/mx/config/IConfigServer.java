// Stand-in for IConfigServer of the management framework's configuration layer, which this project does
// not hold: configuration beans stored in the directory service. ConfigServer implements it.
package com.bradetec.mx.config;

import com.bradetec.mf.common.config.query.Query;

import java.util.Map;
import java.util.Set;

public interface IConfigServer
{
    IConfigElement createConfigBean(String name, String type, String releaseVersion, boolean isTemplate) throws ConfigServiceException;

    IConfigElement loadConfigElement(String name) throws ConfigServiceException;

    void storeConfigElement(IConfigElement element) throws ConfigServiceException;

    /** The names of the elements the query finds. */
    Set listConfigElements(Query query) throws ConfigServiceException;

    /** The meta attributes of each folder and element in a folder (with TYPE for elements). */
    Set list(String path) throws ConfigServiceException;

    boolean pathExists(String path) throws ConfigServiceException;

    Map getMetaAttributes(String path) throws ConfigServiceException;

    void setMetaAttributes(String path, Map attributes) throws ConfigServiceException;

    String logicalToStorage(String logical) throws ConfigServiceException;

    String storageToLogical(String storage) throws ConfigServiceException;

    void close() throws ConfigServiceException;
}
