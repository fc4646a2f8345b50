package com.bradetec.deploy.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointMapType;
import com.bradetec.sonicxq.ParamsMapType;
import com.bradetec.sonicxq.TailoringMapsDocument;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A tailoring map is made from a storage as the rules say, edited, and applied while copying the
 * storage to another.
 */
public class TailoringMapTest
{
    private static final String NS = "http://www.bradetec.com/sonicxq";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileArtifactStorage folder(File root)
    {
        FileArtifactStorage fs = new FileArtifactStorage();
        fs.setRoot(root.getPath());
        fs.addNotificationListener(new IArtifactNotificationListener()
        {
            public void notifyMessage(IArtifactNotificationEvent event)
            {
            }
        });
        return fs;
    }

    @Test
    public void mapIsCreatedEditedAndApplied() throws Exception
    {
        File src = tmp.newFolder("src");
        FileUtils.writeFile(new File(src, "ESB/xqEndpoints/e1.xml"),
            "<endpoint xmlns='" + NS + "' name='e1' type_ref='JMSType' connection_ref='c1' qualityOfService='BEST_EFFORT'><params>"
            + "<stringParam name='destination'>Q1</stringParam><stringParam name='type'>QUEUE</stringParam></params></endpoint>", "UTF-8");
        File rules = new File(tmp.getRoot(), "rules.xml");
        // The rules ask for the destination string parameter of JMSType endpoints, so the map gets
        // exactly one parameter for e1.
        FileUtils.writeFile(rules, "<TailoringRules xmlns='" + NS + "'><EndpointRules><EndpointRule type='JMSType'>"
            + "<Param name='destination' type='STRING'/></EndpointRule></EndpointRules></TailoringRules>", "UTF-8");
        FileArtifactStorage source = folder(src);

        File map = new File(tmp.getRoot(), "map.xml");
        CreateMapAction.createMap(source, map, rules);
        TailoringMapsDocument doc = TailoringMapsDocument.Factory.parse(map);
        EndpointMapType endpoint = doc.getTailoringMaps().getEndpointMaps().getEndpointMapArray(0);
        assertEquals("e1", endpoint.getName());
        ParamsMapType.StringParam param = endpoint.getParamMap().getStringParamArray(0);
        assertEquals("destination", param.getName());

        // The map starts with the value found in the source. The edited value saved here is what
        // applyMap uses below.
        assertEquals("Q1", param.getStringValue());
        param.setStringValue("Q2");
        doc.save(map);

        File dst = tmp.newFolder("dst");
        // applyMap reads from the source, writes the tailored copy into dst and writes the log
        // file.
        ApplyMapAction.applyMap(source, folder(dst), map, new File(tmp.getRoot(), "log.xml"));
        EndpointDocument tailored = EndpointDocument.Factory.parse(new File(dst, "ESB/xqEndpoints/e1.xml"));
        assertEquals("Q2", tailored.getEndpoint().getParams().getStringParamArray(0).getStringValue());
        assertTrue(new File(tmp.getRoot(), "log.xml").isFile());
    }

    /**
     * The timeout turns a hang on this input into a failure.
     */
    @Test(timeout = 20000)
    public void aLastPropertyContinuedAtTheEndOfTheFileIsReplaced() throws Exception
    {
        File src = tmp.newFolder("src");
        // The Java literal is host=old, a backslash, then a newline. The backslash continues the
        // value onto a line that does not exist.
        FileUtils.writeFile(new File(src, "SonicFS/conf/a.properties"), "host=old\\\n", "UTF-8");
        File map = new File(tmp.getRoot(), "map.xml");
        // Only a property replacement is given. All other map sections are empty.
        FileUtils.writeFile(map, "<TailoringMaps xmlns='" + NS + "' version='TailorMap8.0'><ProcessMaps/><ServiceMaps/>"
            + "<EndpointMaps/><ConnectionMaps/><PropertyReplaceMaps><propertyReplaceMap propertyName='host' updatedValue='new'/>"
            + "</PropertyReplaceMaps></TailoringMaps>", "UTF-8");

        File dst = tmp.newFolder("dst");
        ApplyMapAction.applyMap(folder(src), folder(dst), map, new File(tmp.getRoot(), "log.xml"));
        // The whole continued value is replaced. The backslash is gone and the final newline is
        // kept.
        assertEquals("host=new\n", new String(FileUtils.readFile(new File(dst, "SonicFS/conf/a.properties")), "UTF-8"));
    }
}
