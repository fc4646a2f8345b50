// Stand-in for ConfigFactory of the management framework's configuration layer, which this project does
// not hold: makes attribute paths ("a.b.c").
package com.bradetec.mx.config;

public class ConfigFactory
{
    public static IConfigPath createConfigPath(String path)
    {
        return new Path(path.split("\\."));
    }

    public static IConfigPath createConfigPath(IConfigPath path)
    {
        return new Path(((Path) path).m_components);
    }

    private static class Path implements IConfigPath
    {
        final String[] m_components;

        Path(String[] components)
        {
            m_components = components;
        }

        public IConfigPath append(String component)
        {
            String[] components = new String[m_components.length + 1];
            System.arraycopy(m_components, 0, components, 0, m_components.length);
            components[m_components.length] = component;
            return new Path(components);
        }

        public String getLastComponent()
        {
            return m_components[m_components.length - 1];
        }

        public String toString()
        {
            return String.join(".", m_components);
        }
    }
}
