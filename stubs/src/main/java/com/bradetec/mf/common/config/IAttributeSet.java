// Stand-in for IAttributeSet of the management framework's directory service, which this project does not
// hold: named attributes (strings, numbers, booleans, bytes, references, nested sets and lists).
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.config.query.AttributeName;

import java.util.HashMap;

public interface IAttributeSet
{
    Object getAttribute(String name);

    Object getAttribute(AttributeName name);

    /** A copy of the name to value map. */
    HashMap getAttributes();

    void setStringAttribute(String name, String value) throws ReadOnlyException, AttributeSetTypeException;

    void setBooleanAttribute(String name, Boolean value) throws ReadOnlyException, AttributeSetTypeException;

    void setIntegerAttribute(String name, Integer value) throws ReadOnlyException, AttributeSetTypeException;

    void setLongAttribute(String name, Long value) throws ReadOnlyException, AttributeSetTypeException;

    void setBytesAttribute(String name, byte[] value) throws ReadOnlyException, AttributeSetTypeException;

    void setReferenceAttribute(String name, Reference value) throws ReadOnlyException, AttributeSetTypeException;

    IAttributeSet createAttributeSet(String name) throws ReadOnlyException, AttributeSetTypeException, ConfigException;

    IAttributeList createAttributeList(String name) throws ReadOnlyException, AttributeSetTypeException, ConfigException;

    Object deleteAttribute(String name) throws ReadOnlyException;
}
