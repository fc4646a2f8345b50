package com.bradetec.mf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the import-ds and export-ds Ant tasks from a build file, as a user's build does: files go into
 * the directory service (the management framework's stand-in keeps it in a local folder) and come
 * back out.
 */
public class DirectoryServiceAntTasksTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String BUILD =
        "<project name='t'>\n"
      + "  <typedef name='sonic-ds' classname='com.bradetec.devtools.ant.sonicfs.DirectoryServiceType'/>\n"
      + "  <taskdef name='import-ds' classname='com.bradetec.devtools.ant.sonicfs.ImportDS'/>\n"
      + "  <taskdef name='export-ds' classname='com.bradetec.devtools.ant.sonicfs.ExportDS'/>\n"
      + "  <sonic-ds id='ds' domain='Domain1' url='tcp://localhost:2506' userName='Administrator'/>\n"
      + "  <target name='import'>\n"
      + "    <import-ds dsRef='ds' source='${basedir}/in' target='/workspace/orders' recurse='true'/>\n"
      + "  </target>\n"
      + "  <target name='export'>\n"
      + "    <export-ds dsRef='ds' source='/workspace/orders' target='${basedir}/out' recurse='true'/>\n"
      + "  </target>\n"
      + "</project>\n";

    private String m_oldDir;

    @Before
    public void useTemporaryStore() throws Exception
    {
        m_oldDir = System.getProperty("mf.ds.dir");
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
    }

    @After
    public void restoreStore()
    {
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    private void write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private void run(String target) throws Exception
    {
        File build = new File(tmp.getRoot(), "build.xml");
        if (!build.exists())
            write("build.xml", BUILD);
        Project project = new Project();
        project.init();
        project.setBasedir(build.getParent());
        ProjectHelper.configureProject(project, build);
        project.executeTarget(target);
    }

    private byte[] read(String name) throws Exception
    {
        return Files.readAllBytes(new File(tmp.getRoot(), name).toPath());
    }

    @Test
    public void importedFilesExportBackUnchanged() throws Exception
    {
        write("in/order.xml", "<order id='7'/>");
        write("in/rules/route.xsl", "<xsl:stylesheet/>");

        run("import");
        run("export");

        assertArrayEquals(read("in/order.xml"), read("out/order.xml"));
        assertArrayEquals(read("in/rules/route.xsl"), read("out/rules/route.xsl"));
    }

    @Test
    public void importOverAnExistingFolderNeedsOverwrite() throws Exception
    {
        write("in/order.xml", "<order id='7'/>");
        run("import");
        try
        {
            run("import");
            fail("a second import without overwrite was accepted");
        }
        catch (BuildException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("overwrite"));
        }
    }
}
