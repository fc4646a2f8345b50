package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;

import javax.naming.InitialContext;

/**
 * A "proxy" interface to allow decoupling from any particular instance of an XQConfigManager.
 * The implementation of ContextPersistence will know the real XQConfigManager behind-the-scenes.
 */
public interface ContextPersistence {

	/**
	 * These calls persist through whichever config manager the implementation holds; failures
	 * surface as XQConfigurationException.
	 */
	public void addComponent( XQConfiguration component ) throws XQConfigurationException;
	public void updateComponent( XQConfiguration component ) throws XQConfigurationException;
	public void deleteComponent( XQConfiguration component )throws XQConfigurationException;
	
	/**
	 * This manager also serves as the descriptor key and model lookup, so it must stay the same
	 * for a given context.
	 */
	public XQConfigManager getXQConfigMgr();

	/**
	 * The naming context of the domain, in which its resource files are bound.
	 */
	public InitialContext getInitialContext();
	
}	// end ContextPersistence
