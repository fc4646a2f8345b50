// Stand-in for WSIF (org.apache.wsif.wsdl.extensions.jms.JMSPropertyValue), which no Maven Central artifact serves.
package org.apache.wsif.wsdl.extensions.jms;

public class JMSPropertyValue
{
}
