// Stand-in for WSIF (org.apache.wsif.WSIFMessage), which no Maven Central artifact serves.
package org.apache.wsif;

public interface WSIFMessage
{
}
