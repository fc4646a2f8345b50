package com.bradetec.devtools.ant.sonicfs;

import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mx.config.util.SonicFSFileSystem;

import java.util.Hashtable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Reference;

/**
 * Superclass for all tasks concerning sonic-ds (Sonic DS)
 * <P><b>Attributes</b>
 *  <UL>
 *  <LI> source (REQUIRED)
 *  <LI> target (REQUIRED)
 *  <LI> overwrite
 *  <LI> recurse
 *  </UL>
 */
public class DSUtilTask extends Task
{
	protected String m_sourcePath = null;
	protected String m_targetPath = null;
	protected boolean m_overwrite = false;
	protected boolean m_recurse = true;
    protected SonicFSFileSystem m_fs = null;
    private DirectoryServiceType m_ds = null;
	private JMSConnectorClient m_connector = null;
    
	
	/**
     * Sets a reference to the directory service to be used.
     * 
	 * @param   ref  the reference to the directory service object to use
	 * @throws  BuildException  if the ref does not denote a DirectoryServiceType
	 */    
	public void setDSRef( final Reference ref )
	{
		// Ant resolves the id at call time, so the referenced sonic-ds must be defined before this
		// task is configured; a non-matching object is reported with its actual class.
		final Object obj = ref.getReferencedObject(getProject());
		if (!(obj instanceof DirectoryServiceType)) {
			String msg = "'" + ref.getRefId() + "' doesn't denote a " + DirectoryServiceType.DATA_TYPE_NAME + ". ";
			msg += ref.getRefId() + " is a " + obj.getClass().getName();
			throw new BuildException( msg );
		}
		
		// Initialize
		setDirectoryService((DirectoryServiceType)obj);
	}



/**
 * Sets the directory service.
 * <P> Note that if a reference is set as well then
 * <CODE>setDirectoryService(DirectoryServiceType newDS)</CODE>
 * must be called after <CODE>setDSRef(Reference ref)</CODE>.
 * @param  newDS  the directory service to be used
 */
public void setDirectoryService( final DirectoryServiceType newDS )
{
	m_ds = newDS;
}



/**
 * Returns the directory service.
 * @return the directory service to be used
 */
protected DirectoryServiceType getContext()
{
	return m_ds;
}



/**
 * Sets the source path.
 * @param  sourcepath  the source path
 */
public void setSource(final String sourcepath) 
{
	m_sourcePath = sourcepath;
}




    
/**
 * Sets the target path.
 * @param  targetpath  the target path
 */
public void setTarget(final String targetpath) 
{
	m_targetPath = targetpath;
}



/**
 * Sets whether or not existing files are overwritten.
 * @param  flag  true to overwrite, false to not overwrite
 */
public void setOverwrite( final boolean flag ) 
{
	m_overwrite = flag;
}



/**
 * Returns the file system.
 * <P>Note that this method should not be called before calling the <CODE>connect()</CODE> method.
 * @return  the SonicFSFileSystem or null if <CODE>connect()</CODE> has not been called yet.
 * @see #connect()
 */
protected SonicFSFileSystem getFileSystem()
{
	return m_fs;
}



/**
 * Sets whether or not to recurse directories.
 * <P> Default is true.
 * @param  flag  true to recurse directories, false to not recurse directories
 */
public void setRecurse( final boolean flag ) 
{
	m_recurse = flag;
}



/** 
 * Opens the connection to the Sonic directory service.
 * @throws Exception  when connection cannot be established
 */
protected void connect()
			throws Exception 
{
	// The context class loader is switched to this task's loader so that classes looked up by the
	// connector resolve against the task's own classpath rather than Ant's.
	Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

	Hashtable env = new Hashtable();
	// The user name is mandatory and checked here, while the URL and password are not; a missing
	// password is simply left out of the environment.
	env.put( "ConnectionURLs", m_ds.getURL() );
	if (m_ds.getUserName() == null)
		throw new BuildException( "Username not specified." );
	env.put( "DefaultUser", m_ds.getUserName() );
	if (m_ds.getPassword() != null)
		env.put( "DefaultPassword", m_ds.getPassword() );

	// Keep the password out of the log
	Hashtable loggedEnv = new Hashtable(env);
	loggedEnv.remove( "DefaultPassword" );
	log( "Directory service connection parameters: " + loggedEnv.toString(), Project.MSG_VERBOSE );

    JMSConnectorAddress address = new JMSConnectorAddress(env);
    m_connector = new JMSConnectorClient();
    // The connect call is given a timeout of 10000, which is most likely milliseconds, giving ten
    // seconds.
    m_connector.connect(address, 10000);
    // m_fs stays null until this line succeeds, so subclasses must call connect() before using
    // getFileSystem().
    m_fs = new SonicFSFileSystem(m_connector, m_ds.getDomain(), m_ds.getUserName());
}



/**
 * Closes the connection.
 */
protected void disconnect()
{
	// disconnect() is safe to call from a finally block even when connect() failed before the
	// connector was created.
	if( m_connector != null )
	{
		m_connector.disconnect();
	}
}


}
