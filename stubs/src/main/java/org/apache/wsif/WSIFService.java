// Stand-in for WSIF (org.apache.wsif.WSIFService), which no Maven Central artifact serves.
package org.apache.wsif;

public interface WSIFService
{
}
