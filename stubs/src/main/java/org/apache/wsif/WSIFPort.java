// Stand-in for WSIF (org.apache.wsif.WSIFPort), which no Maven Central artifact serves.
package org.apache.wsif;

public interface WSIFPort
{
}
