package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IElement;

/**
 * A named, typed configuration backed by a stored element; the initFrom methods load it and
 * writeToDS stores it.
 */
public interface IConfiguration
{
  //Common functions
  /** retrieve the configuration name
  */
  public String getName();
  /** retrieve the configuration logical type
  */
  public String getType();

  /** Set the logical type on the configuration
  */
  public void setType( String sLogicalType );

  /** Set the owning configuration manager */
  public void setParent( final XQConfigManager configFactory );

  /**
   * Returns the stored element this configuration is built on.
   */
  public IElement getElement();

  /** Modify the internal stored data
  */
  public void setElement(IElement eNeoElement) throws XQConfigurationException;

  /** Initialise from the given element
  */
  public void initFromDS(IElement eNeoElement) throws XQConfigurationException;

  /** Load up  the configuration from its stored representation
  *
  * @throws XQConfigurationException
  */
  public void initFromDSFile(String strRecID) throws XQConfigurationException;

  /** Load up  the configuration from its stored representation
  */
  public void initFromDSFile(String strRecID, boolean bValidate) throws XQConfigurationException;

  /** Load up  the configuration from its stored representation
  */
  public void initFromDSFile(String strRecID, boolean bValidate, boolean autocreate) throws XQConfigurationException;

  /** Write the data to the datastore
  */
  public void writeToDS() throws XQConfigurationException;

  /** Retrieve the data in its XML String form
  */
  public String serializeToXML() throws XQConfigurationException;

  /**
  * Returns whether this is a new element.
  */
  public boolean isNewElement();

  /**
  * Returns whether this configuration can be cached.
  */
  public boolean isDSCachable();

  /** Refresh the configuration
  */
  public void refresh() throws XQConfigurationException;

  /** Returns whether the configuration is safe to refresh
  */
  public boolean isSafeToRefresh();

  /** Initialise the configuration from the given string
  */
  public void initFromXMLString( String str, String name, boolean refresh, boolean force ) throws XQConfigurationException;
}
