package com.bradetec.deploy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <P>
 * Reads the property file for the framework properties. The properties file is
 * located in the Sonic home directory or on the class path.
 * 
 */
public class PropertyUtils
{
    private static final String S_FILENAME = "deploy.properties";

    /**
     * Created lazily under the class lock in getInstance. The properties are read once, and later
     * changes to the file are not seen.
     */
    private static PropertyUtils m_instance;

    private Properties m_properties = new Properties();

    /**
     * 
     * Returns an instance of the PropertyUtils object.
     * 
     * @return PropertyUtils
     */
    public static final synchronized PropertyUtils getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new PropertyUtils();
        }

        return m_instance;
    }

    private PropertyUtils()
    {
        this.readProperties();
    }

    /**
     * 
     * Returns the value of a property.
     * 
     * @param key name of property.
     * @return String the value of the property or null if not found.
     */
    public String getProperty(String key)
    {
        return this.getProperty(key, null);
    }

    /**
     * 
     * Returns the value of a property.
     * 
     * @param key name of property.
     * @param defVal value to return if property is not found.
     * @return String the value of the property or the default value.
     */
    public String getProperty(String key, String defVal)
    {
        return m_properties.getProperty(key, defVal);
    }

    /**
     * 
     * Sets the value of a property.
     * 
     * @param key name of property.
     * @param value value of the property.
     */
    public void setProperty(String key, String value)
    {
        // Changes only this in-memory copy; the properties file is not written.
        m_properties.setProperty(key, value);
    }

    /**
     * 
     * Returns a boolean property.
     * 
     * @param key name of property.
     * @param defVal default value of property.
     * @return boolean value of the property.
     */
    public boolean getBooleanProperty(String key, boolean defVal)
    {
        String val = m_properties.getProperty(key, null);

        if (val != null)
        {
            // Any value other than "true", ignoring case, gives false rather than defVal.
            return Boolean.valueOf(val).booleanValue();
        }
        else
        {
            return defVal;
        }
    }
    
    /**
     * 
     * Tokenizes a comma seperated string. Each token is trimmed and 
     * converted to lower case.
     * 
     * @param value Comma separated string
     * @return List list of string properties
     */
    public List<String> tokenizeToLower(String value)
    {
        ArrayList<String> list = new ArrayList<String>();
        // Runs of commas produce no empty tokens; for example "A, b,,C" gives [a, b, c]. A token
        // made only of spaces yields an empty string. A null value throws.
        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens())
        {
            String str = st.nextToken();
            list.add(str.trim().toLowerCase());
        }
        return list;
    }

    /**
     * Read framework properties from a properties file.
     * 
     */
    private void readProperties()
    {
        InputStream is = null;

        try
        {
            // Look in the Sonic home directory first, then on the class path
            String xqHome = System.getProperty("bradetec.home", null);
            if (xqHome == null)
            {
                xqHome = System.getProperty("com.bradetec.xq.home", null);
            }
            if (xqHome != null)
            {
                File file = new File(xqHome, S_FILENAME);
                if (file.exists())
                {
                    is = new FileInputStream(file);
                }
            }

            // The system class path is used when no home directory is set or the file does not
            // exist there.
            if (is == null)
            {
                is = ClassLoader.getSystemResourceAsStream(S_FILENAME);
            }

            if (is != null)
            {
                m_properties.load(is);
            }
        }
        catch (Exception x)
        {
            // just return
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception x)
            {
                // ignore
            }
        }

    }

}
