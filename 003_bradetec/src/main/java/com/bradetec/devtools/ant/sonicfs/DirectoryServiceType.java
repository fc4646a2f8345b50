package com.bradetec.devtools.ant.sonicfs;

import org.apache.tools.ant.types.DataType;

/**
 * Data type describing a connection to a Sonic directory service (sonic-ds)
 * <P><b>Attributes</b>
 *  <UL>
 * <LI> username
 * <LI> password
 * <LI> url
 * <LI> domain
 *  </UL>
 *
 * The username is the user name for the directory service, it is not the Sonic user name.
 * The domain is the Sonic domain managed by this Directory Service.
 */
public class DirectoryServiceType extends DataType implements Cloneable{
    /**
     * The name of this type of data type.
     */
    public static final String DATA_TYPE_NAME = "sonic-ds";
    
	/**
	 * All connection settings default to null and are only checked when a task connects: the user
	 * name is required, the password is optional, and the URL and domain are passed through
	 * unchecked.
	 */
	private String m_userName = null;
	private String m_password = null;
	private String m_url = null;
	private String m_domain = null;
	
	
	
    /**
     * Creates an empty directory service definition.
     */
    public DirectoryServiceType()
    {
        // An empty definition is valid to create; values are filled in later by Ant through the
        // setters from the sonic-ds element attributes.
        super();
    }
 
	                    

	/**
	 * Sets the user name.
	 * @param  name  the user name for the directory service connection
	 */
	public void setUserName( String name ) 
	{
		m_userName = name;
	}



	/**
	 * Returns the user name.
	 * @return the user name for the directory service connection
	 */
	public String getUserName()
	{
		return m_userName;
	}



	/**
	 * Sets the directory service password.
	 * @param  pwd  the password for the directory service connection
	 */
	public void setPassword( String pwd ) 
	{
		m_password = pwd;
	}



	/**
	 * Returns the directory service password.
	 * @return the password for the directory service connection
	 */
	public String getPassword()
	{
		return m_password;
	}



	/**
	 * Sets the Sonic URL.
	 * @param  url  the directory service URL
	 */
	public void setURL( String url ) 
	{
		m_url = url;
	}



	/**
	 * Returns the Sonic URL.
	 * @return the directory service URL
	 */
	public String getURL()
	{
		return m_url;
	}



	/**
	 * Sets the Sonic domain managed by this directory service.
	 * @param  domain  the Sonic domain managed by this directory service
	 */
	public void setDomain( String domain ) 
	{
		m_domain = domain;
	}



	/**
	 * Returns the Sonic domain managed by this directory service.
	 * @return the Sonic domain managed by this directory service
	 */
	public String getDomain()
	{
		return m_domain;
	}


}
