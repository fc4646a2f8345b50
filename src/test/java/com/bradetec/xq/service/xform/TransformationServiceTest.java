package com.bradetec.xq.service.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xqimpl.service.ServiceHarness;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XSLT transformation service, configured with a stylesheet URL, turns the input part into
 * the stylesheet's output.
 */
public class TransformationServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void transformsThePartWithTheConfiguredStylesheet() throws Throwable
    {
        File xsl = tmp.newFile("order.xsl");
        FileWriter w = new FileWriter(xsl);
        // The template sums the items' price attributes and copies the currency parameter. With
        // the test message, 2 + 3 gives total 5.
        w.write("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:param name='currency'/><xsl:output omit-xml-declaration='yes'/>"
            + "<xsl:template match='/order'><invoice total='{sum(item/@price)}' currency='{$currency}'/></xsl:template>"
            + "</xsl:stylesheet>");
        w.close();

        ServiceHarness svc = new ServiceHarness("dev_Xform");
        // The stylesheet is given as the file URI of the temporary file.
        svc.params.setParameter("stylesheetURL", 1, "", xsl.toURI().toString());
        // name=value sets the stylesheet parameter currency to EUR.
        svc.params.setParameter("stylesheetParams", 1, "currency=EUR");
        svc.params.setParameter("validating", 1, "false");
        svc.init(new TransformationService());

        List<XQEnvelope> out = svc.call(svc.message("<order><item price='2'/><item price='3'/></order>"));
        assertEquals(1, out.size());
        String result = ServiceHarness.text(out.get(0), 0);
        // Quotes are made single before comparing, so either attribute quoting style passes.
        assertTrue(result, result.replace('"', '\'').contains("<invoice total='5' currency='EUR'/>"));
    }
}
