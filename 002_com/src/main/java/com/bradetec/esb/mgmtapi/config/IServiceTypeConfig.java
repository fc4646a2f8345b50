package com.bradetec.esb.mgmtapi.config;

import com.bradetec.esb.esbdl.locator.InterfaceLocator;

/**
 * This is the type a service instance is based on. It defines the class name and the parameters
 * and classpaths that IServiceConfig also exposes.
 */
public interface IServiceTypeConfig extends IBaseConfig
{

    /**
     * Gets the class name of the service type.
     * @return class name of the service type
     */
    String getClassname();

    /**
     * Gets the init parameter configuration.
     * @return init parameter configuration
     */
    IParameter[] listInitParameters();

    /**
     * Gets the runtime parameter configuration.
     * @return runtime parameter configuration
     */
    IParameter[] listRuntimeParameters();
    
    /**
     * Gets the classloader config for the container.
     * @return container classloader config
     */
    ClassLoaderConfiguration getContainerClasspath();

    /**
     * Gets the classloader config for the type.
     * @return classloader config
     */
    ClassLoaderConfiguration getTypeClasspath();

    /**
     * Gets the classloader config for the instance.
     * @return classloader config
     */
    ClassLoaderConfiguration getInstanceClasspath();

    /**
     * Gets the interface locator that finds the interface for the class. 
     * @return interface locator
     */
    InterfaceLocator getInterfaceLocator();


    /**
     * There is one of these for each of the container, type and instance scopes. isSelfFirst sets
     * whether this scope's classpath is searched before its parent's.
     */
    interface ClassLoaderConfiguration
    {
        String[] getClasspathURLs();
        void setClasspathURLs(String[] classPathURLs);
        /**
         * These are the entries excluded at this scope. Their format is not defined here.
         */
        String[] getExclusionList();
        void setExclusionList(String[] exclusionList);
        boolean isSelfFirst();
        void setSelfFirst(boolean selfFirst);

    }
}
