/*
 * Declares a named holder of an XQConfiguration, with getter and setter pairs for both, plus calls
 * to record and unrecord the instance.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.XQConfiguration;

public interface ConfigModel {
    // required method accessors
    public abstract String getName();

    public abstract void setName(String name);

    public abstract XQConfiguration getConfigModel();

    public abstract void setConfigModel(XQConfiguration configModel);

    public abstract void recordInstance();
    
    public abstract void unrecordInstance();
}
