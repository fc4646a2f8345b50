package com.bradetec.devtools.ant.sonicfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.dirconfig.DirectoryStore;

import java.io.File;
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
 * import-ds and export-ds run from a build file against the directory service.
 */
public class DirectoryServiceTasksTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The property's value before the test, restored afterwards.
     */
    private String m_oldDir;

    @Before
    public void directoryService() throws Exception
    {
        // Each test points the directory store at its own empty folder, so no test sees another's
        // contents.
        m_oldDir = System.getProperty(DirectoryStore.DIR_PROPERTY);
        System.setProperty(DirectoryStore.DIR_PROPERTY, tmp.newFolder("ds").getPath());
    }

    @After
    public void restore()
    {
        // The property is cleared rather than set, because System.setProperty throws on a null
        // value.
        if (m_oldDir == null)
            System.clearProperty(DirectoryStore.DIR_PROPERTY);
        else
            System.setProperty(DirectoryStore.DIR_PROPERTY, m_oldDir);
    }

    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        // The parent folders are created first so paths like "src/sub/b.txt" can be written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Writes a build file with the task definitions and one sonic-ds with id 'ds', then runs
     * target 'go' with the given task XML. user is raw attribute text with a leading space; ""
     * leaves the username out.
     */
    private void run(String user, String tasks) throws Exception
    {
        File build = write("build.xml",
            "<project name='ds' default='go'>\n"
          + "  <typedef name='sonic-ds' classname='com.bradetec.devtools.ant.sonicfs.DirectoryServiceType'/>\n"
          + "  <taskdef name='import-ds' classname='com.bradetec.devtools.ant.sonicfs.ImportDS'/>\n"
          + "  <taskdef name='export-ds' classname='com.bradetec.devtools.ant.sonicfs.ExportDS'/>\n"
          + "  <sonic-ds id='ds' url='tcp://localhost:2506' domain='Domain1'" + user + "/>\n"
          + "  <target name='go'>\n" + tasks + "  </target>\n"
          + "</project>\n");
        Project p = new Project();
        p.init();
        // The base directory is the temporary root, so ${basedir} in the tasks points there.
        p.setBasedir(tmp.getRoot().getPath());
        ProjectHelper.configureProject(p, build);
        p.executeTarget("go");
    }

    @Test
    public void importsAFolderTreeAndExportsItBack() throws Exception
    {
        write("src/a.xml", "<a/>");
        write("src/sub/b.txt", "bee");

        // Export must recreate the subfolder tree that was imported.
        run(" username='Administrator' password='pw'",
            "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg'/>\n"
          + "    <export-ds dsref='ds' source='/cfg' target='${basedir}/out'/>\n");

        assertEquals("<a/>", read(new File(tmp.getRoot(), "out/a.xml")));
        assertEquals("bee", read(new File(tmp.getRoot(), "out/sub/b.txt")));
    }

    @Test
    public void withoutRecurseSubfoldersAreLeftOut() throws Exception
    {
        write("src/a.xml", "<a/>");
        write("src/sub/b.txt", "bee");

        // With recurse='false' only the top-level files are imported. No password is given, and
        // the run still succeeds.
        run(" username='Administrator'",
            "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg' recurse='false'/>\n"
          + "    <export-ds dsref='ds' source='/cfg' target='${basedir}/out'/>\n");

        assertTrue(new File(tmp.getRoot(), "out/a.xml").isFile());
        assertFalse(new File(tmp.getRoot(), "out/sub").exists());
    }

    @Test
    public void anExistingTargetNeedsOverwrite() throws Exception
    {
        write("src/a.xml", "<a/>");
        // The existing out folder makes the export fail, although the import before it in the same
        // run succeeds.
        tmp.newFolder("out");
        try
        {
            run(" username='Administrator'",
                "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg'/>\n"
              + "    <export-ds dsref='ds' source='/cfg' target='${basedir}/out'/>\n");
            fail("existing target overwritten");
        }
        catch (BuildException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Target directory already exists"));
        }
        // With overwrite='true' the export writes into the existing folder.
        run(" username='Administrator'",
            "    <export-ds dsref='ds' source='/cfg' target='${basedir}/out' overwrite='true'/>\n");
        assertTrue(new File(tmp.getRoot(), "out/a.xml").isFile());
        try
        {
            // /cfg already holds the earlier import, so importing again without overwrite fails.
            run(" username='Administrator'", "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg'/>\n");
            fail("existing directory-service folder overwritten");
        }
        catch (BuildException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("set 'overwrite' to overwrite"));
        }
    }

    @Test
    public void aFileThatCannotBeWrittenFailsTheExport() throws Exception
    {
        write("src/a.xml", "<a/>");
        // A folder named a.xml stands where the export must write a file. The failure must name
        // the file.
        tmp.newFolder("out", "a.xml");
        try
        {
            run(" username='Administrator'",
                "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg'/>\n"
              + "    <export-ds dsref='ds' source='/cfg' target='${basedir}/out' overwrite='true'/>\n");
            fail("export ended as successful");
        }
        catch (BuildException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("a.xml"));
        }
    }

    @Test
    public void aUserNameIsRequired() throws Exception
    {
        write("src/a.xml", "<a/>");
        try
        {
            // An empty string leaves the username attribute out.
            run("", "    <import-ds dsref='ds' source='${basedir}/src' target='/cfg'/>\n");
            fail("connected without a user name");
        }
        catch (BuildException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Username not specified."));
        }
    }

    @Test
    public void dsrefMustNameADirectoryService() throws Exception
    {
        try
        {
            // dsref names a path, not a sonic-ds. The refusal must name the id.
            run(" username='Administrator'",
                "    <property name='x' value='y'/>\n"
              + "    <path id='notds'/>\n"
              + "    <import-ds dsref='notds' source='${basedir}' target='/cfg'/>\n");
            fail("a path accepted as directory service");
        }
        catch (BuildException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("'notds' doesn't denote a sonic-ds"));
        }
    }
}
