package com.bradetec.xqimpl.tools.install.config;

import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.XQViewHelper;
import com.bradetec.xqimpl.util.crypto.DES;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.JMRuntimeException;
import javax.management.RuntimeOperationsException;

/**
 * Tool that 'configures' a cluster of systems so that they can host XQ containers.
 *   For installation this will create the neccessary directory structure and populate 
 *   the ConfigServer with seed data.
 * 
 */
public class XQDSSeeder {

	//flag to determine install or uninstall
	private boolean m_installMode = true;
	
	//Default values for dealing with the config server	
	private static final String DEFAULT_URL = "localhost";
	private static final String DEFAULT_USER = "Administrator";
	private static final String DEFAULT_PASSWORD = "Administrator";
	private static final String DEFAULT_DOMAIN = "Domain1";

	private static final String ESB_ARCHIVE_DIR = "/System/SonicESB/" + Version.getMajorMinorVersion() + "/lib/";
	private static final String CAR = "/Archives/ESB/" + Version.getMajorMinorVersion() + "/ESBcontainer.car";
	private static final String RESOURCES_DIR = "/Resources";

	//Config server connection info  	
	private String m_url = DEFAULT_URL;
	private String m_user = DEFAULT_USER;
	private String m_password = null;
	private String m_domain = DEFAULT_DOMAIN;
	
	//The name of the archive(s) to install into the sonicfs filesystem
	private Vector m_files = new Vector();  //contains full qualified filenames (seed files)
	private Vector m_archives = new Vector(); //contains file names(xq_admin.jar, xq_validator.jar)
	  			  	  		
	//The name of the car to seed the DS with 
	private String m_car = null;
	private String m_dsArchives = null;
	
	//When set, the XQ directories are created even if some of them already exist
	private boolean m_force = false;

	// ConfigServer references
	private ConfigServerUtility m_csu = null;
	private IDirectoryAdminService m_dsAdmin = null;
	private IDirectoryFileSystemService m_dsFS = null;
	private SonicFSFileSystem m_fs = null;

	/**
	 * List of direcoties to be created during setup	 
	 */
	private static String[] s_xqDirectories =
	{
		"/xqContainers",
		"/xqProcesses",
		"/xqFiles",
		"/xqServices",
		"/xqServiceTypes",
		"/xqEndpoints",
		"/xqEndpointTypes",
		"/xqConnectionTypes",
		"/xqConnections",
		"/xqAccessors",
		"/xqParams",
		"/xqMessageTypes",
		"/xqWSDLPortTypes",
		"/xqWSDLTypes",
		"/licenses",
		"/licenses/sonicxq",
		"/licenses/sonicxq/container"
	};

	/**
	 * 'structors
	 */
	public XQDSSeeder(String[] args) throws Exception {
		try {
			parseArgs(args);
			
			//connect to cluster
			m_csu = new ConfigServerUtility();
			m_csu.connect(m_domain, m_url, m_user, m_password, true); 
			m_dsAdmin = (IDirectoryAdminService)m_csu.getDirectoryService();
			m_dsFS = m_csu.getDirectoryService();
			m_fs = new SonicFSFileSystem(m_dsFS,m_user);
			// Install runs the steps in order: directories, license timestamp, old validator
			// cleanup, then imports. Uninstall removes directories before the archives.
			if(m_installMode) {
				createDSDirectories();
				createLicenseTimestamp(); //Add evaluation license
				removeExpiredValidator(); //Remove validator from previous ESB release
				importFiles();
			}
			else {
				removeDSDirectories();
				removeFromSonicFS();
			}
		}
		catch(Exception e) {
			System.out.println("*Error*: " + e.getMessage());
			e.printStackTrace();
			// The error is printed here and rethrown, so main exits with the exception after the
			// cleanup in finally has run.
			throw e;
		}
		finally {
			if(m_csu != null)
			{
				try {
					m_csu.disconnect();
				}
				catch (ConfigServiceException ignore) {}
				m_csu = null;
				m_dsAdmin = null;
				m_dsFS = null;
				m_fs = null;
			}
		}

	}

	/**
	 * 	add evaluation timestamp, unless one already exists for this version.
	 **/
	private void createLicenseTimestamp()
		throws ConfigException, DirectoryServiceException
	{
		try {
			// A lookup failure is swallowed so that a missing parent directory still falls through
			// to creating the timestamp.
			IDirElement elem =
				m_dsAdmin.getElement(
					"/licenses/sonicxq/" + Version.getMajorMinorVersion() + "/timestamp",
					false);

			// An existing timestamp for this major.minor version is kept as it is, so reinstalling
			// never resets it.
			if (null != elem) {
				return;
			}
		} catch (DirectoryServiceException e) {
		}

		try {
			// Fails when the directory already exists; that failure is ignored since setElement
			// only needs the path to be there.
			m_dsAdmin.createDirectory("/licenses/sonicxq/" + Version.getMajorMinorVersion());
		} catch (DirectoryServiceException e) {
		}

		Long timestamp = new Long(new DES().encryptLong(System.currentTimeMillis(), 2030));

		IDirElement licenseElement =
			ElementFactory.createElement(
				"/licenses/sonicxq/" + Version.getMajorMinorVersion() + "/timestamp",
				"licenses",
				"1.0");
		licenseElement.getAttributes().setLongAttribute("timestamp", timestamp);

		m_dsAdmin.setElement(licenseElement.doneUpdate(), null);
	}

	/**
	 * Remove any old validator attached to the domain.
	 */
	private void removeExpiredValidator() {
		try {
			try {
				// Only the 5.5 archive path is probed; if it is absent the directory and library
				// element are left alone.
				IDirElement elem = m_dsAdmin.getElement("/_MFArchive/ESB/5.5/xq_validator.jar", true);
				m_dsAdmin.detachBlob((IDeltaDirElement) elem.doneUpdate(), null);
			} catch (DirectoryServiceException e) {
				// If an element version isn't found, don't bother checking for a base archive version
				return;
			}

			// Reached only after the blob was detached, so an unattached archive never causes a
			// directory removal.
			removeDirectory("/_MFArchive/ESB/5.5/");
			m_dsAdmin.deleteElement("/_MFLibrary/validators/ESB_5.5", null);
		} catch (Exception e) {
			System.out.println("*Warning*: Unable to remove ESB validator(s): " + e.getMessage());
		}
	}
	
	/**
	 * Remove one or more archives to the ESB from the DS sonicfs.
	 */
	private void removeFromSonicFS() throws Exception {
		for( int i = 0; i < m_archives.size(); i++ )
			removeFromSonicFS((String)m_archives.get(i));
	}
	
	/**
	 * Looks for directories that may have been previously installed;
	 *  if any found (and not forced) prints an error and skips the creation
	 **/
	private void createDSDirectories() throws Exception {
		if (null != m_dsAdmin) {
			// Test the connection to the DS in order to prevent session creation failures
			try {
				// Probe call: a timeout here is reported as "Cannot connect to Directory Service"
				// instead of surfacing later as a session creation failure.
				m_dsAdmin.getDirectoryServiceVersion();
			} catch (JMRuntimeException e) {
				String message = e.getMessage();
				Exception linkedException = null;
				if (e instanceof RuntimeOperationsException) {
					linkedException = ((RuntimeOperationsException) e).getTargetException();
				}
				
				if ((linkedException != null) && (linkedException instanceof InvokeTimeoutException)) {
					message = "Cannot connect to Directory Service";
				}
				
				throw new Exception(message);
			}
			
			// Without -force a single existing XQ top-level directory aborts all creation, storage
			// hints included, but the install still continues to the next steps.
			if (!m_force) {
				// Look for an already existing directory.
				IDirIdentity[] directories = m_dsAdmin.listDirectories("/");
				for (int i = 0; i < directories.length; i++) {
					String directory = directories[i].getName();
					for (int j = 0; j < s_xqDirectories.length; j++) {
						if (directory.equals(s_xqDirectories[j])) {
							System.out.println(
								"*Error*: Found previous instance of XQ directory");
							return;
						}
					}
				}
			}

			//creates the necessary directories
			for (int i = 0; i < s_xqDirectories.length; i++) {
				// Each failure only warns, so a rerun with -force skips directories that already
				// exist and creates the rest.
				createDirectory(s_xqDirectories[i]);
			}
			
			// Set the storage hints
			m_dsFS.setStorageHint("XQ_CONTAINER", "/xqContainers");
		}	
	}	

	// Helper to ease creation of directories in bulk
	private void createDirectory(String name)
	{
		try {
			m_dsAdmin.createDirectory(name);
		}
		catch(Exception e) {
			System.out.println("*Warning*: " + e.getMessage());
		}
	}

	/**
	 * Imports seed files into the Directory Service and archives into the
	 * sonicfs filesystem
	 */
	private void importFiles() throws Exception {
		//create the resources directory
		try {
			if(m_fs.exists(RESOURCES_DIR) == false) {
				m_fs.createDirectoryPath(RESOURCES_DIR);
				System.out.println("Created " + RESOURCES_DIR);
			}
		} catch (Exception e) {
			System.out.println("*Warning*: Unable to create resources directory: " + e.getMessage());
		}
		
		// load the archives 
		for(int i = 0; i < m_archives.size(); i++) {
			String file = (String) m_archives.get(i);
			try {
				loadIntoSonicFS(file);
				System.out.println("Loaded " + file + " into sonicfs");
			} catch (Exception e) {
				System.out.println("*Warning*: Unable to load file '" + file + "' into sonicfs: " + e.getMessage());
			}
		}
		
		// load the seed files
		for(int i = 0; i < m_files.size(); i++) {
			String file = (String) m_files.get(i);
			try {
				m_dsAdmin.importFromXML(readFile(file));
				System.out.println("Seeded " + file);
			}
			catch(Exception e) {
				// The first failing seed file stops the loop, so later seed files and the car are
				// not loaded.
				throw new Exception("*Error*: Unable to seed '" + file + "' into the DS: " + e.getMessage());
			}
		}
		
		// The car is loaded last and only when -car was given.
		if (null != m_car) {
			loadCarIntoSonicFS();
		}
	}
	
	/**
	 * Reads the whole file as text in the platform default charset, 1024 chars at a time.
	 */
	public String readFile(String file) throws Exception {
		String contents  = null;
		BufferedReader reader = null;
		StringWriter writer = null; 
		
		try {
			reader = new BufferedReader(new FileReader(file));
			writer = new StringWriter();
			
			char[] buff = new char[1024];
			int count = reader.read(buff,0,1024);
			while(count != -1) {
				writer.write(buff, 0, count);
				count = reader.read(buff, 0, 1024);
			}
			contents = writer.toString();
		}
		catch(Exception e){
			throw new Exception("Error reading file:" + file + e.getMessage());
		}
		finally {
			try {
				// If the FileReader constructor threw, reader is null; the resulting exception is
				// swallowed here along with any close failure.
				reader.close();
				writer.close();
			} catch(Exception ignore) {}
		}
		
		return contents;
	}
	
	/**
	 * Removes the XQ containers and directories created by this installer from the DS.
	 *
	 */
	private void removeDSDirectories() throws Exception {
		if (null != m_dsAdmin) {
			// Ensure a valid connection to the DS		
			try {
				m_dsAdmin.getDirectoryServiceVersion();
			} catch (JMRuntimeException e) {
				String message = e.getMessage();
				Exception linkedException = null;
				if (e instanceof RuntimeOperationsException) {
					linkedException = ((RuntimeOperationsException) e).getTargetException();
				}
				
				if ((linkedException != null) && (linkedException instanceof InvokeTimeoutException)) {
					message = "Cannot connect to Directory Service";
				}
				
				throw new Exception(message);
			}
			
			// delete all XQContainers
			removeXQContainers();
			
			// delete all directories
			for (int i = s_xqDirectories.length-1; i >= 0; i--) {
				removeDirectory(s_xqDirectories[i], true);
			}
		}
	}


	/**
	 * Delete XQContainers from the DS by deleting them from view.
	 */
	private void removeXQContainers()
	{
		try {
			new XQViewHelper(m_dsAdmin).deleteAllContainers();
		}
		catch (Exception e) {
			System.out.println("*Warning*: Failed to remove XQContainers from view - " + e.getMessage());
		}
	}

	// Convenience method to remove directories.
	private void removeDirectory(String name)
	{
		removeDirectory(name, false);
	}

	/**
	 * Remove a directory, its configuration elements and, if recurse is set,
	 * its subdirectories.
	 */
	private void removeDirectory(String name, boolean recurse)
	{
		IElementIdentity[] elements = null;
		try {
			// Listing happens before any deletion; if the directory does not exist the exception
			// returns silently.
			elements = m_dsAdmin.listElements(name);
			if (recurse) {
				IDirIdentity[] dirs = m_dsAdmin.listDirectories(name);
				for (int i = 0; i < dirs.length; i++) {
					// Subdirectories are emptied depth-first so deleteDirectory below only ever
					// sees an empty directory.
					removeDirectory(dirs[i].getName(), true);
				}
			}
		} catch (Exception e) {
			// dir doesn't exist
			return;
		}
		
		try {
			// delete configuration elements first
			if ((elements != null) && (elements.length > 0)) {
				String[] names = new String[elements.length];
				for (int i = 0; i < elements.length; i++) {
					names[i] = elements[i].getName();
				}
				
				// Elements must be deleted before the directory itself; the names array is passed
				// as the delete list of one batch call.
				m_dsAdmin.setElements(null, names, null);
			}
			
			m_dsAdmin.deleteDirectory(name);
		}
		catch(Exception e) {
			System.out.println("*Warning*: Failed to delete configurations from " + name + " - " + e.getMessage());
		}		
	}

	/**
	 * Parse the arguments passed into this Launcher on the command line.
	 */
	private void parseArgs(String[] args) throws Exception {
		// Every option takes a value via args[++i]; an option given as the last argument throws
		// ArrayIndexOutOfBoundsException. Unknown arguments are skipped.
		for(int i = 0; i < args.length; i++) {
			 if("-url".equals(args[i])) {
			 	m_url = args[++i];
			 }
			 else if("-user".equals(args[i])) {
			 	m_user = args[++i];
			 }
			 else if("-password".equals(args[i])) {
			 	m_password = args[++i];
			 }
			 else if("-domain".equals(args[i])) {
			 	m_domain = args[++i];
			 }
			 else if("-archives".equals(args[i])) {
			 	// Comma separated list, e.g. "lib/a.jar,lib/b.jar" adds two entries; empty tokens
			 	// are dropped by StringTokenizer.
			 	StringTokenizer strTok = new StringTokenizer(args[++i], ",");
			 	while(strTok.hasMoreTokens())
			 		m_archives.add(strTok.nextToken());
			 }
	  		 else if("-importFiles".equals(args[i])) {
			 	StringTokenizer strTok = new StringTokenizer(args[++i], ",");
			 	while(strTok.hasMoreTokens())
			 		m_files.add(strTok.nextToken());
			 }
			 else if("-mode".equals(args[i])) {
				String mode = args[++i];
				if(mode != null)
				{
					// Any mode value other than "uninstall" (case-insensitive) leaves install mode
					// on.
					if("uninstall".equalsIgnoreCase(mode)) {
						m_installMode = false;
					}
				}
			 }
			 else if("-force".equals(args[i]))
			 {
			 	String force = args[++i];
			 	if(force != null)
			 	{
			 		if("true".equalsIgnoreCase(force))
			 			m_force = true;	
			 	}
			 	// Any value after -force, including "false", sets force; the value is still
			 	// consumed.
			 	m_force = true;
			 }
	  		else if ("-car".equals(args[i]) ) {
				m_car = args[++i];
			}
			else if ("-ds.archives".equals(args[i]) ) {
				m_dsArchives = args[++i];
			}
		}		


	}
	
	/**
	 * Adds an archive from the local filesystem to the sonicfs filesystem
	 * @param archiveFile
	 */
	private void loadIntoSonicFS(String archiveFile) throws Exception {

		// parse the filename out to replace with the one in lib/
		String archive = archiveFile.substring(archiveFile.lastIndexOf(File.separator)+1);
		
		// create a java.io.File object from the archive file
		File file = new File(archiveFile);

		String name = ESB_ARCHIVE_DIR + archive;
		
		// create the dir in the sonicfs
		m_fs.createDirectoryPath(name.substring(0, name.lastIndexOf('/')));

		// if the file exists we update it else we create it
		if(m_fs.exists(name)) {
			m_fs.updateFile(name, file, true);
		}
		else {
			m_fs.createFile(name,file);
		}
		
	}

	private void loadCarIntoSonicFS() throws Exception {
		// create a java.io.File object from the archive file
		File file = new File(m_car);
		String carDestination = CAR;
		
		if (null != m_dsArchives) {
			// replaceAll treats m_dsArchives as a regex replacement, so "$" or "\" in the value
			// are special; every "Archives" occurrence is replaced.
			carDestination = carDestination.replaceAll("Archives", m_dsArchives);
		}
		
		m_fs.createDirectoryPath(carDestination.substring(0, carDestination.lastIndexOf('/')));
		
		// if the file exists we update it else we create it
		if(m_fs.exists(carDestination)) {
			m_fs.updateFile(carDestination, file, true);
		}
		else {
			m_fs.createFile(carDestination,file);
		}
		
	}

	
	/**
	 * Removes an archive from the ESB out of the sonicfs filesystem
	 * @param archiveFile
	 */
	private void removeFromSonicFS(String archiveFile) throws Exception {
		// parse the filename out to replace with the one in lib/
		String archive = archiveFile.substring(archiveFile.lastIndexOf(File.separator)+1);
			
		// Uses the same name mapping as loadIntoSonicFS so uninstall hits the path install wrote.
		String name = ESB_ARCHIVE_DIR + archive;
				
		// if the file exists delete it
		if(m_fs.exists(name)) {
			 m_fs.deleteFile(name);
		}		
	}

	/**
	 * Print out the command line arguments for this class.
	 * 
	 */
	private static void printUsage() {
		System.out.println("com.bradetec.mx.config.tools.install.config.XQDSSeeder ");
		System.out.println("    [-url connectionUrls]      (Default = " + DEFAULT_URL + ")");	
		System.out.println("    [-user userName]           (Default = " + DEFAULT_USER + ")");
		System.out.println("    [-password password]       (Default = " + DEFAULT_PASSWORD + ")");
		System.out.println("    [-domain domainName]       (Default = " + DEFAULT_DOMAIN + ")");
		System.out.println("    [-mode installMode]        (Default = install)");
		System.out.println("    [-force override]          (Default = false)");		
		System.out.println("    [-archives filename1.jar,filename2.jar] (lib/xq_validator.jar,lib/xq_admin.jar)");
		System.out.println("    [-importFiles filename1.seed,filename2.seed] (xq.seed,xqtypes.seed)");	
		System.out.println("    [-car ESBcontainer.car]    ");	
	}

	/**
	 * Entry point for this class, simply calls the constructor. 
	 * 
	 */
	public static void main(String[] args) throws Exception {
		// The constructor does all the work; no System.exit, so exit status relies on the
		// exception propagating.
		new XQDSSeeder(args);
	}
}
