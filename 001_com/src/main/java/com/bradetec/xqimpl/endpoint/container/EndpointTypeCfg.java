/*
 * Wraps an endpoint type configuration and caches its validating parameters when setCfg is called;
 * getName and getMessageAdapterClassname read the wrapped config, so setCfg must run first.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.util.XQValidatingParams;

/**
* Description: This class wraps XQEndpointTypeConfig
*/
public class EndpointTypeCfg
{
	protected XQEndpointTypeConfig m_cfg = null;
	protected XQValidatingParams m_validParams = null;

	public XQValidatingParams getValidParams() {
		return m_validParams;
	}

	public String getName(){
		return m_cfg.getName ();
	}

	public void setCfg(XQEndpointTypeConfig cfg) 
		throws Exception
	{
		// A null config is rejected with a checked exception, leaving any earlier config and
		// parameters in place.
		if (cfg == null)
			throw new Exception ("Bad endpoint configuration: " + cfg);

		m_cfg = cfg;
		m_validParams = m_cfg.getParameters ();
	};


   public String getMessageAdapterClassname()
	{
   	return m_cfg.getMessageAdapterClassname ();
	}

}
