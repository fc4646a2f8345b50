package com.bradetec.deploy.sonicxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradetec.sonicxq.ArtifactDiffList;
import com.bradetec.sonicxq.DiffArtifactPathType;
import com.bradetec.sonicxq.DiffArtifactsMissingType;
import com.bradetec.sonicxq.DiffTerseType;
import com.bradetec.sonicxq.DiffType;
import com.bradetec.sonicxq.ESBArtifactDiffDocument;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointRefTypeEnumeration;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.QosType;
import com.bradetec.sonicxq.ServiceDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

/**
 * The typed XML documents of the tools resolve their schema type system at run time.
 */
public class SonicxqTypesTest
{
    private static final String NS = "http://www.bradetec.com/sonicxq";

    @Test
    public void diffReportIsWrittenAndReadBack() throws Exception
    {
        ESBArtifactDiffDocument doc = ESBArtifactDiffDocument.Factory.newInstance();
        ArtifactDiffList list = ArtifactDiffList.Factory.newInstance();
        list.setSource("dev.xar");
        list.setTarget("test.xar");
        list.setDate("today");
        DiffType diffs = DiffType.Factory.newInstance();
        DiffTerseType terse = DiffTerseType.Factory.newInstance();
        DiffArtifactPathType path = DiffArtifactPathType.Factory.newInstance();
        path.setPath("/ESB/xqServices/a");
        terse.setArtifactDiffArray(new DiffArtifactPathType[] { path });
        diffs.setArtifactDiffsTerse(terse);
        diffs.setArtifactsInSource(DiffArtifactsMissingType.Factory.newInstance());
        diffs.setArtifactsInTarget(DiffArtifactsMissingType.Factory.newInstance());
        list.setDiffs(diffs);
        doc.setESBArtifactDiff(list);
        assertTrue(doc.validate());

        ESBArtifactDiffDocument read = ESBArtifactDiffDocument.Factory.parse(doc.xmlText());
        assertEquals("dev.xar", read.getESBArtifactDiff().getSource());
        assertEquals("/ESB/xqServices/a",
                     read.getESBArtifactDiff().getDiffs().getArtifactDiffsTerse().getArtifactDiffArray(0).getPath());
    }

    @Test
    public void serviceAndEndpointConfigurationsAreRead() throws Exception
    {
        ServiceDocument service = ServiceDocument.Factory.parse(
            "<service xmlns='" + NS + "' name='s1' type_ref='XFORMType'>"
            + "<entry_ref>s1.Entry</entry_ref>"
            + "<exitEndpoint_list><exitEndpoint endpoint_ref='p1' type='PROCESS'/></exitEndpoint_list>"
            + "<faultEndpoint endpoint_ref='dev.Fault' type='ENDPOINT'/>"
            + "<params><stringParam name='xsl'>sonicfs:///a.xsl</stringParam></params>"
            + "</service>");
        ServiceDocument.Service s = service.getService();
        assertEquals("s1", s.getName());
        assertEquals("XFORMType", s.getTypeRef());
        assertEquals("s1.Entry", s.getEntryRef());
        assertSame(EndpointRefTypeEnumeration.PROCESS, s.getExitEndpointList().getExitEndpointArray(0).getType());
        ParamsType.StringParam param = s.getParams().getStringParamArray(0);
        assertEquals("xsl", param.getName());
        assertEquals("sonicfs:///a.xsl", param.getStringValue());

        EndpointDocument endpoint = EndpointDocument.Factory.parse(
            "<endpoint xmlns='" + NS + "' name='e1' type_ref='JMSType' connection_ref='c1'"
            + " qualityOfService='EXACTLY_ONCE'/>");
        assertEquals("c1", endpoint.getEndpoint().getConnectionRef());
        assertSame(QosType.EXACTLY_ONCE, endpoint.getEndpoint().getQualityOfService());
    }

    /**
     * Each type of the compiled system is the one its interface names, and an instance of it is an
     * instance of that interface (its implementation is found by name).
     */
    @Test
    public void everyTypeResolvesToItsInterfaceAndImplementation() throws Exception
    {
        SchemaTypeSystem sts = XmlBeans.typeSystemForClassLoader(getClass().getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3");
        List types = new ArrayList();
        addAll(types, sts.globalTypes());
        addAll(types, sts.documentTypes());
        assertTrue(types.size() > 100);
        for (int i = 0; i < types.size(); i++)
        {
            SchemaType type = (SchemaType)types.get(i);
            Class iface = Class.forName(type.getFullJavaName());
            assertSame(type.getFullJavaName(), type, iface.getField("type").get(null));
            XmlObject instance = XmlBeans.getContextTypeLoader().newInstance(type, null);
            assertTrue(type.getFullJavaName() + " got " + instance.getClass(), iface.isInstance(instance));
        }
    }

    private static void addAll(List list, SchemaType[] types)
    {
        for (int i = 0; i < types.length; i++)
        {
            assertNotNull(types[i]);
            list.add(types[i]);
            addAll(list, types[i].getAnonymousTypes());
        }
    }
}
