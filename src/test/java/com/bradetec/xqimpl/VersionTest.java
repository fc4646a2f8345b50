package com.bradetec.xqimpl;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void mainPrintsTheVersionLines()
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Auto-flush is on so that main's lines reach buf before it is read.
        System.setOut(new PrintStream(buf, true));
        try
        {
            Version.main(new String[0]);
        }
        finally
        {
            // System.out is restored even if main throws, so later output does not land in buf.
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out, out.contains("MAJOR_VERSION=" + Version.getMajorVersion()));
        assertTrue(out, out.contains("BUILD_NUMBER=" + Version.getBuildNumber()));
    }
}
