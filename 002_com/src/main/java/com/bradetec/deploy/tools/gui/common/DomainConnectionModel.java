/*
 * Holds the settings of one domain connection as plain fields with preset defaults. It can be
 * copied with clone() so a dialog can edit the copy. exportPropertiesToModel builds a model from
 * exported properties, copying domain, URL, user, notes and the read-only flag.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;

public class DomainConnectionModel implements Cloneable {
  private String m_domain = "Domain1";
  private String m_url = "tcp://localhost:2506";
  private String m_username = "Administrator";
  private String m_password = "Administrator";
  private String m_notes = null;

  private boolean m_readOnly = false;

  /**
   * Object.clone makes a shallow field copy. All fields are Strings or a boolean, so the copy can
   * be changed without affecting the original.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public String getDomain() {
    return m_domain;
  }

  public void setDomain( String domain ) {
    m_domain = domain;
  }

  public String getURL() {
    return m_url;
  }

  public void setURL( String url ) {
    m_url = url;
  }

  public String getUsername() {
    return m_username;
  }

  public void setUsername( String username ) {
    m_username = username;
  }

  public String getPassword() {
    return m_password;
  }

  public void setPassword( String password ) {
    m_password = password;
  }

  /**
   * Returns whether or not this connection should be
   * displayed as read-only.
   */
  public boolean isReadOnly() {
    return m_readOnly;
  }

  /**
   * Sets whether this connection should be read-only
   * in the UI.
   */
  protected void setReadOnly( boolean readOnly ) {
    m_readOnly = readOnly;
  }

  /**
   * Returns the notes
   */
  public String getNotes() {
    return m_notes;
  }

  public void setNotes( String notes ) {
    m_notes = notes;
  }

  /**
   * No password is read from the properties, so the result keeps the field's default password.
   */
  public static DomainConnectionModel exportPropertiesToModel( ExportPropertiesArtifact properties ) {
    DomainConnectionModel model = new DomainConnectionModel();

    model.setDomain( properties.getDomain() );
    model.setURL( properties.getURL() );
    model.setUsername( properties.getUser() );
    model.setNotes( properties.getNotes() );
    model.setReadOnly( properties.isReadOnly() );

    return model;
  }

}
