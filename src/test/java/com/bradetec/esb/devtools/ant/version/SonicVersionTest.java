package com.bradetec.esb.devtools.ant.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradetec.xqimpl.Version;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class SonicVersionTest
{
    private static Project runTask(String prefix)
    {
        Project p = new Project();
        p.init();
        SonicVersion task = new SonicVersion();
        task.setProject(p);
        if (prefix != null)
            task.setPropertyPrefix(prefix);
        task.execute();
        return p;
    }

    @Test
    public void setsTheVersionPropertiesUnderTheDefaultPrefix()
    {
        Project p = runTask(null);
        assertEquals(Version.getMajorMinorVersion(), p.getProperty("sonic.xq.version.majorminor"));
        assertEquals(Version.getBuildNumber(), p.getProperty("sonic.xq.version.build"));
        assertEquals(Version.getReleaseName(), p.getProperty("sonic.xq.version.releasename"));
        assertEquals(Version.getVersion(), p.getProperty("sonic.xq.version.version"));
    }

    @Test
    public void usesTheGivenPrefixInstead()
    {
        Project p = runTask("esb.");
        assertEquals(Version.getMajorVersion(), p.getProperty("esb.major"));
        assertEquals(Version.getProductName(), p.getProperty("esb.productname"));
        assertNull(p.getProperty("sonic.xq.version.major"));
    }
}
