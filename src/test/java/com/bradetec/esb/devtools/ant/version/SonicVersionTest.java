package com.bradetec.esb.devtools.ant.version;

import static org.junit.Assert.assertEquals;

import com.bradetec.xqimpl.Version;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class SonicVersionTest
{
    @Test
    public void setsTheVersionPropertiesUnderTheDefaultPrefix()
    {
        Project p = new Project();
        p.init();
        SonicVersion task = new SonicVersion();
        task.setProject(p);
        task.execute();
        assertEquals(Version.getMajorMinorVersion(), p.getProperty("sonic.xq.version.majorminor"));
        assertEquals(Version.getBuildNumber(), p.getProperty("sonic.xq.version.build"));
        assertEquals(Version.getReleaseName(), p.getProperty("sonic.xq.version.releasename"));
        assertEquals(Version.getVersion(), p.getProperty("sonic.xq.version.version"));
    }
}
