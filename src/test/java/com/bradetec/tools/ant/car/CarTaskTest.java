package com.bradetec.tools.ant.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the car task from a build file, as a user's build does.
 */
public class CarTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ${basedir} is the temporary folder that runBuild sets, and the fileset dirs resolve against
     * it. "x*.jar" picks only x1.jar.
     */
    private static final String BUILD =
        "<project name='t' default='car'>\n"
      + "  <taskdef name='car' classname='com.bradetec.tools.ant.car.CarTask'/>\n"
      + "  <target name='car'>\n"
      + "    <car name='orders' car='${basedir}/out/orders.car' dependsOn='xalan, util'>\n"
      + "      <sharedLibs name='xml'><fileset dir='lib' includes='x*.jar'/></sharedLibs>\n"
      + "      <privateLibs><fileset dir='lib' includes='p.jar'/></privateLibs>\n"
      + "      <bootLibs><fileset dir='lib' includes='b.jar'/></bootLibs>\n"
      + "    </car>\n"
      + "  </target>\n"
      + "</project>\n";

    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private void runBuild(File buildFile)
    {
        Project p = new Project();
        // init loads Ant's built-in tasks and properties, which configureProject needs before it
        // parses the file.
        p.init();
        // Set before the file is parsed, so ${basedir} and relative dirs point at the temporary
        // folder.
        p.setBasedir(buildFile.getParent());
        ProjectHelper.configureProject(p, buildFile);
        p.executeTarget("car");
    }

    private static String read(ZipFile zf, String name) throws Exception
    {
        ZipEntry e = zf.getEntry(name);
        assertNotNull(name, e);
        InputStream in = zf.getInputStream(e);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1;)
            buf.write(c);
        in.close();
        return buf.toString("UTF-8");
    }

    @Test
    public void buildsCarWithLibrariesUnderTheirSectionsAndDescriptor() throws Exception
    {
        write("lib/x1.jar", "one");
        write("lib/p.jar", "two");
        write("lib/b.jar", "three");
        File build = write("build.xml", BUILD);
        // The output directory is made here, so the test does not rely on the task creating it.
        new File(tmp.getRoot(), "out").mkdirs();

        runBuild(build);

        ZipFile car = new ZipFile(new File(tmp.getRoot(), "out/orders.car"));
        try
        {
            assertEquals("one", read(car, "shared/lib/x1.jar"));
            assertEquals("two", read(car, "private/lib/p.jar"));
            assertEquals("three", read(car, "boot/lib/b.jar"));
            // The descriptor sits at META-INF/sonic.xml inside the archive.
            String xml = read(car, "META-INF/sonic.xml");
            assertTrue(xml, xml.startsWith("<sonic-archive version=\"1.0\">"));
            assertTrue(xml, xml.contains("<name>orders</name>"));
            assertTrue(xml, xml.contains("<shared-library-name>xml</shared-library-name>"));
            assertTrue(xml, xml.contains("<path-element>shared/lib/x1.jar</path-element>"));
            assertTrue(xml, xml.contains("<path-element>boot/lib/b.jar</path-element>"));
            // "xalan, util": the comma and the space both separate, with no empty names
            assertTrue(xml, xml.contains("<depends-on>\n"
                + "    <shared-library-name>xalan</shared-library-name>\n"
                + "    <shared-library-name>util</shared-library-name>\n"
                + "  </depends-on>\n"));
            // The descriptor ends at the closing tag, with no trailing newline.
            assertTrue(xml, xml.endsWith("</sonic-archive>"));
        }
        finally
        {
            car.close();
        }
    }

    @Test
    public void rebuildsAnExistingCarThatHasNoDescriptor() throws Exception
    {
        write("lib/x1.jar", "one");
        write("lib/p.jar", "two");
        write("lib/b.jar", "three");
        File build = write("build.xml", BUILD);
        File carFile = new File(tmp.getRoot(), "out/orders.car");
        carFile.getParentFile().mkdirs();
        // an up-to-date looking archive without META-INF/sonic.xml
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(carFile));
        zout.putNextEntry(new ZipEntry("stale.txt"));
        zout.write(1);
        zout.close();
        // A future timestamp makes the archive look newer than every input. That leaves the
        // missing descriptor as the only thing that can cause a rebuild.
        carFile.setLastModified(System.currentTimeMillis() + 60000);

        runBuild(build);

        ZipFile car = new ZipFile(carFile);
        try
        {
            // The archive was rebuilt with both the descriptor and the libraries.
            assertNotNull(car.getEntry("META-INF/sonic.xml"));
            assertNotNull(car.getEntry("boot/lib/b.jar"));
        }
        finally
        {
            car.close();
        }
    }
}
