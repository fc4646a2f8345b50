// Stand-in for WSIF (org.apache.wsif.wsdl.extensions.jms.JMSProperty), which no Maven Central artifact serves.
package org.apache.wsif.wsdl.extensions.jms;

public class JMSProperty
{
}
