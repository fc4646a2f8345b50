// Stand-in for WSIF's dynamic type map (org.apache.wsif is not served on Maven Central): the map of XML
// types to Java classes that a service hands to its providers' ports and operations. The ESB's providers
// pass it along only, so it holds no mappings.
package org.apache.wsif.providers;

public class WSIFDynamicTypeMap
{
}
