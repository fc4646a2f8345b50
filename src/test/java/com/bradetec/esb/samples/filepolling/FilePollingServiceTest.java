package com.bradetec.esb.samples.filepolling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.samples.ContainerSide;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQPart;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePollingServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ContainerSide container = new ContainerSide();

    private File file(String name, String content) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Starts the service on the temporary folder and waits until the given files are gone. */
    private void poll(File... consumed) throws Exception
    {
        container.params.put("sourceDir", tmp.getRoot().getPath());
        container.params.put("period", "600000");
        new FilePollingService().init(container.initContext());
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < consumed.length; i++)
        {
            while (consumed[i].exists() && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertFalse(consumed[i].getName(), consumed[i].exists());
        }
    }

    @Test
    public void dispatchesEachFileToTheAddressItsNameGivesAndDeletesIt() throws Exception
    {
        File toService = file("service.Orders.xml", "<order/>");
        File toProcess = file("process.Billing.txt", "bill");
        File toEndpoint = file("endpoint.Out.bin", "raw");
        File toDefault = file("report.htm", "<p/>");
        // A name without dots gives no type, so the file is renamed to "service.reject" and not
        // deleted.
        File untyped = file("service", "x");
        File rejected = file("service.Orders.reject", "y");

        // The ".reject" file is left out because it is never consumed.
        poll(toService, toProcess, toEndpoint, toDefault, untyped);

        // a file it cannot type is renamed as rejected, and rejects are left alone
        assertTrue(new File(tmp.getRoot(), "service.reject").exists());
        assertTrue(rejected.exists());

        // Four dispatches: neither the untyped file nor the reject is sent.
        assertEquals(4, container.dispatched.size());
        Map<String, XQEnvelope> byContent = new HashMap<String, XQEnvelope>();
        for (XQEnvelope env : container.dispatched)
        {
            Object content = env.getMessage().getPart(0).getContent();
            // Part content may arrive as bytes or as a String, so both are turned into one key.
            byContent.put(content instanceof byte[] ? new String((byte[]) content, "UTF-8") : (String) content, env);
        }
        // The name's prefix picks the address type (service 1, process 2, endpoint 0, none gives
        // no address). The extension picks the content type.
        assertAddress(byContent.get("<order/>"), "Orders", 1);
        assertEquals("text/xml", byContent.get("<order/>").getMessage().getPart(0).getContentType());
        assertAddress(byContent.get("bill"), "Billing", 2);
        assertEquals("text/plain", byContent.get("bill").getMessage().getPart(0).getContentType());
        XQPart raw = byContent.get("raw").getMessage().getPart(0);
        assertAddress(byContent.get("raw"), "Out", 0);
        assertEquals("application/octet-stream", raw.getContentType());
        assertArrayEquals("raw".getBytes("UTF-8"), (byte[]) raw.getContent());
        assertFalse(byContent.get("<p/>").getAddresses().hasNext());
        assertEquals("text/html", byContent.get("<p/>").getMessage().getPart(0).getContentType());
    }

    @Test
    public void aBinaryFileIsDispatchedByteForByte() throws Exception
    {
        // Bytes such as 0xff, 0x80 and 0 would not survive a round trip through text, so this
        // proves the content is passed through as raw bytes.
        byte[] zip = { 'P', 'K', 3, 4, (byte) 0xff, (byte) 0x80, 0 };
        File f = new File(tmp.getRoot(), "endpoint.Out.zip");
        Files.write(f.toPath(), zip);

        poll(f);

        assertArrayEquals(zip, (byte[]) container.dispatched.get(0).getMessage().getPart(0).getContent());
    }

    private static void assertAddress(XQEnvelope env, String name, int type)
    {
        Iterator<XQAddress> addresses = env.getAddresses();
        XQAddress address = addresses.next();
        assertEquals(name, address.getName());
        assertEquals(type, address.getType());
        assertFalse(addresses.hasNext());
    }
}
