// Stand-in for WSIF (org.apache.wsif.providers.WSIFDynamicTypeMap), which no Maven Central artifact serves.
package org.apache.wsif.providers;

public class WSIFDynamicTypeMap
{
}
