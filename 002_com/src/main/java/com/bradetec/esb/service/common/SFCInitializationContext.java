package com.bradetec.esb.service.common;

import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQInitContext;

/**
 * What a framework service gets at init: its name, its parameters and the container's context.
 */
public interface SFCInitializationContext
{
	/**
	 * In the base implementation this is the SonicXQ.ServiceName parameter.
	 */
	public String getServiceName();

	public SFCParameters getParameters();

	public XQAddressFactory getAddressFactory();

	public XQInitContext getXQInitContext();
}
