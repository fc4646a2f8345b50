package com.bradetec.xqimpl.util.dsdata;

import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Inside the running ESB container a dsdata: URL names a resource file of the domain through the
 * container's naming context: the shipped routing rules under /Resources are read, a missing file is an
 * error.
 */
public class DsDataUrlTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dsdataUrlReadsTheResourceFileInTheContainer() throws Exception
    {
        RunningEsbContainer container = new RunningEsbContainer(folder.newFolder("ds"), null);
        try
        {
            InputStream in = new URL("dsdata:///dev.Echo.xcbr").openStream();
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("dev.Echo.Routed"));
            in.close();
            try
            {
                new URL("dsdata:///missing.xml").openStream();
                assertTrue("a missing file opened", false);
            }
            catch (IOException expected)
            {
            }
        }
        finally
        {
            container.close();
        }
    }
}
