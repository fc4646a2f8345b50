// Stand-in for WSIF (org.apache.wsif.WSIFOperation), which no Maven Central artifact serves.
package org.apache.wsif;

public interface WSIFOperation
{
}
