package com.bradetec.xqimpl.tools.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The admin shell's container commands, typed at the shell (its main, commands on standard input) in the JVM
 * of a running ESB container (the shipped configuration begun behind its licence check, its broker on tcp),
 * whose management node they reach.
 */
public class ContainerControlTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The container begun behind the check (store folder, broker port), then the shell. */
    public static void main(String[] args) throws Exception
    {
        // This is the entry of the child JVM: args[0] is the store folder and args[1] the broker
        // port. The shell runs in the same JVM as the container its commands reach.
        new RunningEsbContainer(new File(args[0]), new File(Container.DEFAULT_CONFIG), null, Integer.parseInt(args[1]));
        XQCommandLine.main(new String[0]);
    }

    @Test
    public void suspendsResumesAndShutsDownTheRunningContainer() throws Exception
    {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed so the child's
        // broker can bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), ContainerControlTest.class.getName(), tmp.newFolder("ds").getPath(), "" + port);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        OutputStream in = p.getOutputStream();
        in.write(("connect Domain1 tcp://localhost:" + port + " Administrator Administrator\n"
            + "container list\n"
            + "container suspend dev_ESBTest dev_ESBTest\n"
            + "container status dev_ESBTest\n"
            + "esbcontainer start dev_ESBTest\n"
            + "container status dev_ESBTest\n"
            + "container shutdown dev_ESBTest\n"
            + "container status dev_ESBTest\n"
            + "bye\n").getBytes("UTF-8"));
        in.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream s = p.getInputStream();
        for (int c; (c = s.read()) != -1;)
            bytes.write(c);
        assertEquals(0, p.waitFor());
        String out = bytes.toString("UTF-8");
        // In the status of an online container, both the container line and its ID line read state
        // 3.
        String online = "    dev_ESBTest: state 3\n        Domain1.dev_ESBTest:ID=dev_ESBTest: state 3\n";
        assertTrue(out, out.contains("Containers of domain Domain1:\n" + online));
        assertTrue(out, out.contains("Suspend of dev_ESBTest in dev_ESBTest requested\n"));
        // After suspend, the ID line drops to state 1 while the container line stays at 3.
        assertTrue(out, out.contains("    dev_ESBTest: state 3\n        Domain1.dev_ESBTest:ID=dev_ESBTest: state 1\n"));
        assertTrue(out, out.contains("Start of ESB container dev_ESBTest requested\n"));
        // The status right after the start must show both lines back at state 3.
        assertTrue(out, out.contains("Start of ESB container dev_ESBTest requested\nESBAdmin> " + online));
        // After shutdown, the status only reports the container as unknown.
        assertTrue(out, out.contains("Shutdown of container dev_ESBTest requested\nESBAdmin>     dev_ESBTest: unknown\n"));
    }
}
