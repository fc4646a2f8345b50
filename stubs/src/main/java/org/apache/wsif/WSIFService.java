// Stand-in for WSIF's WSIFService (org.apache.wsif is not served on Maven Central): a service of a WSDL
// definition whose ports are made by the pluggable providers (see base.WSIFServiceImpl).
package org.apache.wsif;

public interface WSIFService
{
    /** The first port of the service that a provider handles. */
    WSIFPort getPort() throws WSIFException;

    WSIFPort getPort(String portName) throws WSIFException;
}
