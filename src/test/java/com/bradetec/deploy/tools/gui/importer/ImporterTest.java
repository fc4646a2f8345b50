package com.bradetec.deploy.tools.gui.importer;

import static org.junit.Assert.assertTrue;

import com.bradetec.deploy.tools.common.FSToDSImportHandler;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Importer's Properties menu: a file written by Save Import Properties As is listed by Open
 * Import Properties and opens with its settings.
 */
public class ImporterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void openListsWhatSaveAsWrites() throws Exception
    {
        // A new properties file with global overwrite switched on.
        FSToDSImportHandler handler = new FSToDSImportHandler();
        handler.newPropertiesFile();
        handler.getProperties().setGlobalOverwrite(true);
        // Save As given "impprops.xml" appends ".properties" to the new name
        File saved = tmp.newFile("impprops.xml.properties");
        handler.savePropertiesAs(saved.getAbsolutePath());

        // The file Save As wrote must be offered by Open's filter.
        assertTrue(new PropertiesFileFilter().accept(saved));
        // Reopening the file must bring back the overwrite setting.
        assertTrue(handler.openPropertiesFile(saved.getAbsolutePath()).getGlobalOverwrite());
    }
}
