// Stand-in for WSIF (org.apache.wsif.base.WSIFDefaultOperation), which no Maven Central artifact serves.
package org.apache.wsif.base;

public class WSIFDefaultOperation
{
}
