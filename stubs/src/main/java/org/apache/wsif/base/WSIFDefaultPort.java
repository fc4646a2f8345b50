// Stand-in for WSIF (org.apache.wsif.base.WSIFDefaultPort), which no Maven Central artifact serves.
package org.apache.wsif.base;

public class WSIFDefaultPort
{
}
