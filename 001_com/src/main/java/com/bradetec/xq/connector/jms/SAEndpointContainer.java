/*
 * Gives fixed answers for a container's identity and features: the domain name is null, every
 * other name is an empty string and every feature flag is false.
 */
package com.bradetec.xq.connector.jms;

/**
 * Dummy implementation of SAEndpointContainer
 *
 */
public class SAEndpointContainer {
	/**
	 * Returns null, unlike the other names, so callers that use it must handle null.
	 */
	public static String getDomainName() { return null; }
	public static String getMFContainerName() { return ""; }
	public static String getMFFailoverIdentity() { return ""; }
	public static String getMFComponentName() { return ""; }
	public static boolean isActionalEnabled() { return false; }
	public static boolean isUnmanagedJmsNodesEnabled() { return false; }
	public static boolean isTestContainer() { return false; }
}
