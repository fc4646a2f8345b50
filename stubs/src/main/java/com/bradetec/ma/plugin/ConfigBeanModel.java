// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the model of a configuration bean
// (or of a nested attribute set of one): its attributes, type and name.
package com.bradetec.ma.plugin;

import java.util.HashMap;
import java.util.Map;

import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigPath;

public class ConfigBeanModel
{
    /** The path of the bean's name. */
    public static final IConfigPath NAME = ConfigFactory.createConfigPath("NAME");

    private final Data data;
    private final String type;
    private final String name;

    public ConfigBeanModel(Map data, String type, String name)
    {
        this.data = new Data(data);
        this.type = type;
        this.name = name;
    }

    public Data getData()
    {
        return data;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    /** The attributes, read by name or by path (a path reads through nested attribute sets). */
    public static class Data extends HashMap implements IAttributeMap
    {
        private final Map source;

        Data(Map attributes)
        {
            source = attributes;
            if (attributes != null)
            {
                putAll(attributes);
            }
        }

        /** An attribute not copied yet is read from the source map (which may read it on demand). */
        public Object get(Object name)
        {
            Object value = super.get(name);
            return value != null || source == null ? value : source.get(name);
        }

        public Object getAttribute(String name)
        {
            return get(name);
        }

        public Object getAttribute(IConfigPath path)
        {
            Object value = this;
            String[] parts = path.toString().split("\\.");
            for (int i = 0; i < parts.length && value instanceof Map; i++)
            {
                value = ((Map)value).get(parts[i]);
            }
            return value;
        }
    }
}
