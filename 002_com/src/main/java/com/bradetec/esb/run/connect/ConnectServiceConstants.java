/*
 * Property keys for the Connect service name and esbcamel bean id.
 */
package com.bradetec.esb.run.connect;

public class ConnectServiceConstants {

	public static final String CONNECT_SERVICE_NAME 		= "ConnectServiceName";
	public static final String ESBCAMEL_ID					= "esbcamelBeanId";
	
}
