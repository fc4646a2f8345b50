package com.bradetec.xq;

import java.util.Iterator;
import java.util.Map;

/**
 * The header of a message part: string keys mapped to string values.
 */
public interface XQHeader extends XQCloneable
{
    /**
     * Sets the value of the key and returns the value it replaces, or null.
     */
    public String setValue(String key, String value);

    public String getValue(String key);

    /**
     * Removes the key and returns its value, or null.
     */
    public String remove(String key);

    /**
     * A null from getValue or remove can mean either a missing key or a null value; this tells the
     * two apart.
     */
    public boolean valueExists(String key);

    public Iterator<String> getKeys();

    public void removeAll();

    public void setValues(Map<String, String> map);
}
