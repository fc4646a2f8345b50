// Stand-in for WSIF (org.apache.wsif.WSIFException), which no Maven Central artifact serves.
package org.apache.wsif;

public class WSIFException extends Exception
{
}
