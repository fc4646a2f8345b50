package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import static org.junit.Assert.assertTrue;

import com.ibm.wsdl.Constants;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.factory.WSDLFactory;

import org.junit.Test;

/**
 * Writing the ESB address of a port into a WSDL document.
 */
public class ESBJMSAddressSerializerTest
{
    @Test
    public void requiredFlagIsWrittenInsideTheStartTag() throws Exception
    {
        Definition def = WSDLFactory.newInstance().newDefinition();
        def.addNamespace("esb", ESBJMSConstants.NS_URI_ESB);
        def.addNamespace("wsdl", Constants.NS_URI_WSDL);
        ESBJMSAddress address = new ESBJMSAddress();
        address.setLocation("example.MsgQueue");
        address.setRequired(Boolean.TRUE);
        address.addJMSPropertyValue(new ESBJMSPropertyValue());

        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        new ESBJMSAddressSerializer().marshall(Port.class, ESBJMSConstants.Q_ELEM_ESB_ADDRESS, address, pw, def, null);
        pw.flush();

        assertTrue(out.toString(), out.toString().startsWith(
            "      <esb:address location=\"example.MsgQueue\" wsdl:required=\"true\">"));
    }
}
