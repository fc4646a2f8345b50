package com.bradetec.xqimpl.script;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Extraction rules give script variables their values; a valueRef rule reads its value from a URL.
 */
public class ExtractionRulesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void valueRefTextIsDecodedWithTheRulesEncoding() throws Exception
    {
        File doc = tmp.newFile("note.txt");
        Files.write(doc.toPath(), "hello".getBytes("UTF-16"));
        String rules = "<extractionRules><extractionRule><valueRef>"
            + "<variablename>note</variablename><value>" + doc.toURI() + "</value><wrap>w</wrap>"
            + "</valueRef></extractionRule></extractionRules>";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element rulesElm = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(rules))).getDocumentElement();

        ExtractedValue value = new ExtractionRules(rulesElm, null, "UTF-16").getVariableValue("note", null);
        assertEquals("<w>hello</w>", value.getData());
    }
}
