package com.bradetec.xqimpl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Importing a configuration from its XML form into a Directory Service element and exporting
 * it again, as the deployment tools do with the settings of a domain.
 */
public class ConfigurationXmlTest
{
    private static final String SETTINGS =
        "<xq:global xmlns:xq=\"http://www.bradetec.com/sonicxq\" name=\"settings\""
        + " globalRME=\"dev.RME\" intraContainerMessagingContinuesOnStop=\"false\"/>";

    @Test
    public void globalSettingsAreImportedAndExported() throws Exception
    {
        XQGlobalConfig config = new XQGlobalConfig(null);
        config.initFromXMLString(null, SETTINGS, false, false);

        assertEquals("settings", config.getName());
        assertEquals("dev.RME", config.getGlobalRME());
        assertFalse(config.isIntraContainerMessageAcceptedOnStop());
        // SETTINGS has no step-reporting attribute, so true here is the value used when the
        // attribute is absent.
        assertTrue(config.isEnhancedStepReportingModeEnabled());
        // A configuration read from an XML string counts as a new element.
        assertTrue(config.isNewElement());

        String xml = config.serializeToXML();
        assertTrue(xml, xml.contains("globalRME=\"dev.RME\""));
        assertTrue(xml, xml.contains("intraContainerMessagingContinuesOnStop=\"false\""));
    }

    @Test
    public void legacyReplyToSettingSurvivesExportAndImport() throws Exception
    {
        XQGlobalConfig config = new XQGlobalConfig(null);
        // The extra attribute is inserted just before the closing />.
        config.initFromXMLString(null, SETTINGS.replace("/>", " legacyReplyToHeaderMode=\"false\"/>"), false, false);

        XQGlobalConfig reread = new XQGlobalConfig(null);
        // The round trip reads the exported XML into a fresh object, so false must have been
        // written out.
        reread.initFromXMLString(null, config.serializeToXML(), false, false);
        assertFalse(reread.isLegacyReplyToHeaderModeEnabled());
    }

    @Test
    public void xmlOfAnotherTypeIsRefused() throws Exception
    {
        XQGlobalConfig config = new XQGlobalConfig(null);
        // With the type set to global, a document of another type such as xq:service must be
        // refused with XQConfigurationException.
        config.setType("global");
        try
        {
            config.initFromXMLString(null, "<xq:service xmlns:xq=\"http://www.bradetec.com/sonicxq\" name=\"s\"/>", false, false);
            fail("a service configuration was read as the global settings");
        }
        catch (XQConfigurationException expected)
        {
        }
    }
}
