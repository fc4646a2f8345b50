/*
 * Maps a run type string to a RunHandler implementation and creates handler instances through one
 * shared factory. getInstance lazily builds that factory; callers may then change the properties
 * URL or hand in a Properties object. The URL is read only while no properties are held, so it
 * must be set before the first successful createRunHandler call. createRunHandler loads the
 * mapping on first use, resolves the class named for the type through the thread context class
 * loader, caches that Class per type, and returns a new instance on every call.
 */
package com.bradetec.esb.run;

import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/****************************************************************
 * This class is used to create RunHandler instances. The factory reads
 * a properties file that maps run types to a class that
 * implements com.bradetec.esb.run.RunHandler.
 */
public class RunHandlerFactory
{
    /**
     * Run type keys: each is looked up as a property name in the mapping, whose value is the fully
     * qualified handler class name.
     */
    public static final String ESBSERIVCE_TYPE = "ESBSERVICE";
    public static final String ESBWS_TYPE = "ESBWS";
    public static final String ESBDB_TYPE = "ESBDB";
    public static final String ESBXSLT_TYPE = "ESBXSLT";
    public static final String ESBXCBR_TYPE = "ESBXCBR";
    public static final String OSVR_TYPE = "OSERVER";
    public static final String XMLSERVER_XACTION_TYPE = "XMLSERVER_XACTION";
    public static final String XMLSERVER_XSLT_TYPE = "XMLSERVER_XSLT";
    public static final String XMLSERVER_XQUERY_TYPE = "XMLSERVER_XQUERY";
    public static final String BPEL_SCRIPT_TYPE = "ESBPEL";
    public static final String BPEL_SERVICE_TYPE = "BPELSRV";
    public static final String CONNECT_SERVICE_TYPE = "CONNECTSERVICE";

    /**
     * Default mapping location; the version segment comes from Version.getMajorMinorVersion, so
     * each major.minor version reads its own file.
     */
    private String m_runHandlerPropertyFileURL =   "sonicfs:///System/SonicESB/"
                                                    + Version.getMajorMinorVersion() 
                                                    + "/dev/RunHandlerFactory.properties";
    /**
     * Null means not yet loaded; createRunHandler loads from the URL only while this is null.
     */
    private Properties m_runHandlerProps = null;
    /**
     * Caches resolved handler classes by run type so each class name is looked up once; only
     * touched inside the synchronized createRunHandler.
     */
    private Map m_runHandlerMap;
    
    private static RunHandlerFactory m_runHandlerFactory = null;

    /**
     * Get a RunHandlerFactory.
     * @return RunHandlerFactory
     */
    public static synchronized RunHandlerFactory getInstance() 
    {
        // The static lock makes this check-and-create atomic, so concurrent first callers get the
        // same instance.
        if(m_runHandlerFactory == null)
        {
            m_runHandlerFactory = new RunHandlerFactory();
        }
        return m_runHandlerFactory;
    }
    
    private RunHandlerFactory()
    {
        m_runHandlerMap = new HashMap();
    }
    
    /**
     * Set location of properties file.
     * @param URL String
     */
    public void setRunHandlerFactoryPropertiesURL(String URL)
    {
        // Has no effect once properties have been loaded or supplied, because the URL is only read
        // while m_runHandlerProps is null.
        m_runHandlerPropertyFileURL = URL;
    }

    /**
     * Set properties
     * @param props Properties
     */
    public void setRunHandlerFactoryProperties(Properties props)
    {
        // Supplying properties here skips loading from the URL; the cached classes in
        // m_runHandlerMap are kept.
        m_runHandlerProps = props;
    }

    /**
     * Create a RunHandler instance of a particular type.
     * @param type The run type.
     * @return RunHandler An instance that implements the com.bradetec.esb.run.RunHandler
     *         interface.
     * @throws RunException
     */
    public synchronized RunHandler createRunHandler(String type)throws RunException
    {
        // Load properties file
        if(m_runHandlerProps == null)
        {
            InputStream stream = null;
            try
            {
                stream = URLUtil.getInputStream(new URL(m_runHandlerPropertyFileURL));
                // A null stream is turned into a RunException naming the URL.
                if(stream == null)
                {
                    throw new RunException("Unable to load properties file at: "+m_runHandlerPropertyFileURL);
                }
                Properties properties = new Properties();
                try
                {
                    properties.load(stream);
                }
                catch(IOException ix)
                {
                    throw new RunException(ix);
                }
                // Assigned only after a complete load, so a failed load leaves the field null and
                // the next call tries again.
                m_runHandlerProps = properties;
            }
            catch(MalformedURLException mx)
            {
                throw new RunException(mx);
            }
            finally
            {
                try
                {
                    // Runs whether loading succeeded or threw; close errors are swallowed so they
                    // cannot replace the exception already being thrown.
                    if(stream != null)
                    {
                        stream.close();
                    }
                }catch(IOException ignore){}
            }
        }

        
        // Instantiate the RunHandler
        ClassLoader cloader = Thread.currentThread().getContextClassLoader();
        Class runHandlerClass = (Class)m_runHandlerMap.get(type);
        if(runHandlerClass == null)
        {
            // A type with no entry in the mapping fails here with a RunException naming the type.
            String classFile = m_runHandlerProps.getProperty(type);
            if(classFile == null)
            {
                throw new RunException("Run handler undefined for type: "+type);
            }
            try
            { 
                // Passing false defers the class's static initialization until newInstance below.
                runHandlerClass = Class.forName(classFile,false,cloader);
            }
            catch(java.lang.ClassNotFoundException cx)
            {
                throw new RunException(cx);
            }
            m_runHandlerMap.put(type,runHandlerClass);
        }

        try
        {
            // Needs an accessible no-argument constructor; only the Class is cached, so every call
            // returns a separate handler.
            return (RunHandler)runHandlerClass.newInstance();
        }
        catch(java.lang.InstantiationException ix)
        {
            throw new RunException(ix);
        }
        catch(java.lang.IllegalAccessException jx)
        {
             throw new RunException(jx);
        }
        
    }
}
