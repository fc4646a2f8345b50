/*
 * Provides a single extension class loader whose root is taken from system properties when it is
 * built. The constructor records which of the servicetypes, endpointtypes, connectiontypes and
 * editors folders exist. Later add*Classes calls put every .jar or .zip in a named subfolder
 * straight onto the loader, handling each type name and the editors folder only once. These adds
 * bypass the pending list used by commit().
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xqimpl.Version;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtClassLoader extends EsbClassLoader
{
    private static ExtClassLoader s_instance = null;
    private static final boolean DEBUG = false;

    public static final String BRADETEC_HOME = "bradetec.home";  // System Prop. for the ESB Install Dir.
    public static final String XQ_HOME      = "com.bradetec.xq.home";
    public static final String LIB          = "lib";
    public static final String EXT          = "ext";
    public static final String SERVICE_TYPES    = "servicetypes";
    public static final String ENDPOINT_TYPES   = "endpointtypes";
    public static final String CONNECTION_TYPES = "connectiontypes";
    public static final String EDITORS = "editors";
    
    
    private File m_serviceDir;
    private File m_endpointDir;
    private File m_connectionDir;
    private File m_editorsDir;
    
    private FilenameFilter m_filter;
    
    private Set m_serviceTypes;
    private Set m_endpointTypes; 
    private Set m_connectionTypes;

    private boolean m_editorsAdded;
    
    
    /**
     * This must be called before the no-argument getInstance, because it throws once an instance
     * exists.
     */
    public static synchronized ExtClassLoader getInstance(ClassLoader parent) {
    	if( s_instance != null ) {
    		throw new RuntimeException("ExtClassLoader already set:" + s_instance); 
    	}
    	s_instance = new ExtClassLoader(parent);
    	return s_instance;
    }
    
	/**
	 * Creates the instance with this class's own loader as parent on first use; after that,
	 * getInstance(parent) always throws.
	 */
	public static synchronized ExtClassLoader getInstance()
    {
        if( s_instance == null )
        {
            s_instance = new ExtClassLoader(ExtClassLoader.class.getClassLoader());
        }
        return s_instance;
    }

	protected ExtClassLoader(ClassLoader parent) {
		super("ESB Extension Class Loader",parent);

        String sonicHome = System.getProperty(BRADETEC_HOME);
		String extPath = null;

        // If bradetec.home is missing or empty, com.bradetec.xq.home is used instead; if that is
        // also missing, the path starts with "null".
        if( sonicHome == null || "".equals( sonicHome )) {
		    // assume that we are running under a non-ESB install
		    sonicHome = System.getProperty(XQ_HOME);
		    extPath = sonicHome + File.separator + LIB + File.separator + EXT;
		} else {
		    // With bradetec.home set to /opt/esb, the path is /opt/esb/ESB followed by the
		    // major.minor version, then /lib/ext.
		    extPath = sonicHome + File.separator + "ESB" + Version.getMajorMinorVersion() +
                      File.separator + LIB + File.separator + EXT;
		}

		File extDir = new File(extPath);
		// When the ext folder is missing, every folder, set and filter field stays null, so the
		// add*Classes methods return without doing anything.
		if ( extDir.exists() ) {
			debug("EXT dir exists");

			m_filter = new JarFilter();

			File tempFile = new File(extDir, SERVICE_TYPES);
			if ( tempFile.exists() ) {
				debug("service dir exists");
				m_serviceDir = tempFile;
				m_serviceTypes = new HashSet();
			}

        	tempFile = new File(extDir, ENDPOINT_TYPES);
        	if ( tempFile.exists() ) {
        		debug("endpoint dir exists");
        		m_endpointDir = tempFile;
				m_endpointTypes = new HashSet();
        	}

        	tempFile = new File(extDir, CONNECTION_TYPES);
        	if ( tempFile.exists() ) {
        		debug("connection dir exists");
        		m_connectionDir = tempFile;
				m_connectionTypes = new HashSet();
        	}

            tempFile = new File(extDir, EDITORS);
            if ( tempFile.exists() ) {
                debug("editors dir exists");
                m_editorsDir = tempFile;
                m_editorsAdded = false;
            }

		}
		else {
			debug("No EXT directory defined");
		}
	}
	
	/**
	 * The flag becomes true even when there is no editors folder, because addClasses ignores a
	 * null directory.
	 */
	public void addEditorClasses()
    {
        if( m_editorsAdded )
        {
        	return;
        }
        
        addClasses(m_editorsDir);
        m_editorsAdded = true;
    }
	
	public void addServiceClasses(String typeName) {
		if (m_serviceDir == null) {
			return;
		}
		
		// The type name is recorded before its jars are loaded, so a missing subfolder is not
		// checked again.
		if (m_serviceTypes.contains(typeName)) {
			return;
		}
		m_serviceTypes.add(typeName);
		File dir = new File(m_serviceDir, typeName);
		addClasses(dir);
	}
	
	public void addEndpointClasses(String typeName) {
		if (m_endpointDir == null) {
			return;
		}
		
		if (m_endpointTypes.contains(typeName)) {
			return;
		}
		m_endpointTypes.add(typeName);
		
		File dir = new File(m_endpointDir, typeName);
		addClasses(dir);
	}
	
	public void addConnectionClasses(String typeName) {
		if (m_connectionDir == null) {
			return;
		}

		if (m_connectionTypes.contains(typeName)) {
			return;
		}
		m_connectionTypes.add(typeName);
		
		File dir = new File(m_connectionDir, typeName);
		addClasses(dir);
	}
	
	private void addClasses(File dir)
	{
		if ( dir == null || !dir.exists() ) {
			return;
		}
		
		URL[] paths = getURLs(dir);
		addURLs(paths);
	}
	
	/**
	 * Each URL goes to addURL at once, which escapes spaces but does not queue anything.
	 */
	public void addURLs(URL[] url)
    {
		for( int i = 0 ; i < url.length ; i++ ) {
			URL url2add = url[i];
			addURL(url2add);
		}
    }
	
	/**
	 * Lists the service's jars without adding them to this loader.
	 */
	public URL[] getClassPathforService(String serviceName) {
		File dir = new File(m_serviceDir, serviceName);
		return getURLs(dir);
	}
	
	
		
	
	/**
	 * Overrides ClassLoader.findClass
	 */
	protected Class findClass(String name) throws ClassNotFoundException {
		debug("Loading:"+name);
		return super.findClass(name);
	}
	
	
	private URL[] getURLs(File directory) {
		List urls = new ArrayList();

		// The filter keeps only names ending in .jar or .zip, compared in lower case.
		File[] files = directory.listFiles(m_filter);
		for ( int j = 0 ; j < files.length ; j++ ) {
			try {
				URL url = files[j].toURL();
				urls.add(url);
				debug("Adding "+url.toExternalForm()+" to classpath");
			} catch (MalformedURLException ignore) {
			}
		}
		
		URL[] result = new URL[urls.size()];
		urls.toArray(result);
		return result;
	}
	
	private static class JarFilter implements FilenameFilter {
		public boolean accept(File file, String name) {
			// For example, "Lib.JAR" becomes "lib.jar" and is accepted.
			String noCaps = name.toLowerCase();
			boolean result = (noCaps.endsWith(".jar") || noCaps.endsWith(".zip"));
			debug("Testing acceptance for "+name+":"+result);
			return result;
		}
	}
	
	private final static void debug( String message ) {
		// DEBUG is a false constant, so nothing is printed.
		if ( DEBUG ) {
			System.out.println(message);
		}
	}
}
