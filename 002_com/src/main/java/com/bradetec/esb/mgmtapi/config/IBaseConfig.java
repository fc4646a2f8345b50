package com.bradetec.esb.mgmtapi.config;

/**
 * Name and type are read-only here; subtypes add the mutable properties.
 */
public interface IBaseConfig {

    /**
     * Returns the name of this particular configuration.
     * 
     * @return configuration name.
     */
    String getName();
    
    /**
     * Returns the configuration type.
     * 
     * @return configuration type.
     */
    String getType();

}
