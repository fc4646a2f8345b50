package com.bradetec.xqimpl.util.dsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQFileConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Inside the running ESB container a dsdata: URL names a resource file of the domain through the
 * container's naming context: the shipped routing rules under /Resources are read, a missing file is an
 * error. From a client JVM, over MFContextFactory, the files bound in the domain's naming context are read.
 */
public class DsDataUrlTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dsdataUrlReadsTheResourceFileInTheContainer() throws Exception
    {
        // The dsdata: URLs below resolve through this container's naming context, so they are
        // opened only while it runs. close sits in finally so a failed assertion does not leave
        // the container running.
        RunningEsbContainer container = new RunningEsbContainer(folder.newFolder("ds"), null);
        try
        {
            InputStream in = new URL("dsdata:///dev.Echo.xcbr").openStream();
            // With the \A delimiter, next() returns the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("dev.Echo.Routed"));
            in.close();
            try
            {
                // A missing resource must fail on open with an IOException, not yield an empty
                // stream.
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

    @Test
    public void aClientJvmReadsFilesOfTheDomainsNamingContext() throws Exception
    {
        File store = folder.newFolder("client-ds");
        // DirectoryStore.getDefault reads this property, so it points at the client folder while
        // the domain is imported and the files are bound. It is put back before the client starts.
        String oldDir = System.setProperty("mf.ds.dir", store.getPath());
        String expected = "";
        try
        {
            Container.importConfiguration(new DirectoryServiceProxy(DirectoryStore.getDefault()), new File(Container.DEFAULT_CONFIG));
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.jndi.mfcontext.MFContextFactory");
            env.put(Context.PROVIDER_URL, "tcp://localhost:2631/Domain1");
            Context ctx = new InitialContext(env);
            ctx.createSubcontext("file").createSubcontext("docs");
            for (String name : new String[] { "docs/note.txt", "docs/other.csv" })
            {
                XQFileConfig file = new XQFileConfig();
                file.createElement(name);
                file.setStringContents("contents of " + name);
                ctx.bind("file/" + name, file);
                // Lines are added in the order the client reads the names. Each carries the
                // last-modified time the client must report for that file.
                expected += name + " " + file.getLastModified() + ": contents of " + name + "\n";
            }
            ctx.close();
        }
        finally
        {
            if (oldDir == null)
                System.clearProperty("mf.ds.dir");
            else
                System.setProperty("mf.ds.dir", oldDir);
        }
        // The client runs in its own JVM. It finds the dsdata: handler through
        // java.protocol.handler.pkgs and reads the store named by -Dmf.ds.dir. Its stderr shows in
        // the test's output, while its stdout is compared.
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmf.ds.dir=" + store,
            "-Djava.protocol.handler.pkgs=com.bradetec.xqimpl.util", "-cp", System.getProperty("java.class.path"),
            DsDataUrlTest.class.getName(), "docs/note.txt", "docs/other.csv", "docs/missing.txt")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try
        {
            // The timeout fails the test instead of hanging if the client JVM keeps running.
            assertTrue("the client did not end", client.waitFor(20, TimeUnit.SECONDS));
            // The missing file gives one line: the name, then the exception message, which here is
            // the naming path under file/.
            assertEquals(expected + "docs/missing.txt: file/docs/missing.txt\n",
                new Scanner(client.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        }
        finally
        {
            // Kills the client if it is still running after a failed wait.
            client.destroy();
        }
    }

    /** The client: reads each named file through a dsdata: URL whose request properties name MFContextFactory. */
    public static void main(String[] names) throws Exception
    {
        for (String name : names)
        {
            URLConnection c = new URL("dsdata:///" + name).openConnection();
            // Request properties must be set before getLastModified or getInputStream connect,
            // since URLConnection rejects them once connected.
            c.setRequestProperty(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.jndi.mfcontext.MFContextFactory");
            c.setRequestProperty("providerURL", "tcp://localhost:2631/Domain1");
            c.setRequestProperty("com.bradetec.jndi.mfcontext.idleTimeout", "1000"); // the JVM ends when it is idle
            try
            {
                // A failure on either call prints the name with the exception message in place of
                // the contents.
                long time = c.getLastModified();
                System.out.println(name + " " + time + ": " + new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            }
            catch (IOException e)
            {
                System.out.println(name + ": " + e.getMessage());
            }
        }
    }
}
