// Stand-in for WSIF (org.apache.wsif.WSIFServiceFactory), which no Maven Central artifact serves.
package org.apache.wsif;

public class WSIFServiceFactory
{
}
