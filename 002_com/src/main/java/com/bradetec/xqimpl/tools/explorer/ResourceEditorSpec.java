/*
 * Describes resource editors declared in a classpath properties file and loads them once into a
 * static cached array. loadEditorSpecs first extends the explorer's extension class loader and
 * then reads the editor name list. For each name, initializeFromProperties fills a spec from keys
 * made of the editor name plus a suffix constant and loads the editor class through that same
 * loader. Callers then match resources with canEdit, label specs through toString and create
 * editors with createEditorInstance. writeToProperties writes the per-editor keys back in the
 * format the loader reads.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.tools.XQResourceEditor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *  Container for all the information about a resource editor declared in a properties file.
 */
public class ResourceEditorSpec
{
    /**
     * Set only after every spec has loaded; if loading throws, it stays null and the next call
     * starts over.
     */
    private static ResourceEditorSpec[] loadedEditorSpecs;

    public static final String PROPERTIES_FILE  = "/ext/resourceEditors.properties";
    public static final String EDITOR_NAMES     = "resourceEditorNames";
    /**
     * Each suffix is appended to an editor name, so editor "xml" reads its extensions from the key
     * "xml.fileExtensions".
     */
    public static final String DISPLAY_NAME     = ".displayName";
    public static final String FILE_EXTENSIONS  = ".fileExtensions";
    public static final String ICON             = ".icon";
    public static final String EDITOR_CLASS     = ".editorClass";

    private String name;
    private String displayName;
    private String iconResourcePath;
    private String[] fileExtensions;
    private Class editorClass;
    private XQResourceEditor editorInstance;

    public static ResourceEditorSpec[] loadEditorSpecs()
      throws Exception
    {
        // return cached results if we already loaded
        if (loadedEditorSpecs != null)
        {
            return loadedEditorSpecs;
        }


        // add the editor jars to the classloader; a failure is only reported
        try
        {
            // This must happen before initializeFromProperties resolves editor classes through the
            // same loader; if it fails, those later lookups may throw instead.
            ExplorerClient.getExtClassLoader().addEditorClasses();
        }
        catch (Exception ex)
        {
            System.err.println("Failed to add editor jars to the classloader - " + ex.getMessage());
        }


        Properties props = new Properties();


        // load the file
        InputStream in = ResourceEditorSpec.class.getResourceAsStream(PROPERTIES_FILE);
        props.load(in);


        // get the list of editor names
        String editorNamesList = props.getProperty(EDITOR_NAMES);
        if (editorNamesList == null)
        {
            // A missing name list is an error rather than an empty result, and nothing is cached.
            throw new IOException("No " + EDITOR_NAMES + " property found in " + PROPERTIES_FILE);
        }



        // go through the comma (or space) separated list and process each
        List specs = new ArrayList();
        // Commas and spaces are both delimiters and runs of them collapse, so "xml, text" yields
        // two names; a repeated name yields two separate specs.
        StringTokenizer tokenizer = new StringTokenizer(editorNamesList, ", ");
        while(tokenizer.hasMoreTokens())
        {
            String editorName = tokenizer.nextToken();

            ResourceEditorSpec spec = new ResourceEditorSpec();
            // Any exception here, such as an editor class that cannot be loaded, aborts the whole
            // load.
            spec.initializeFromProperties(editorName, props);
            specs.add(spec);
        }


        // cache it so we don't do this again.
        ResourceEditorSpec[] specsArray = new ResourceEditorSpec[specs.size()];
        specs.toArray(specsArray);
        loadedEditorSpecs = specsArray;

        return specsArray;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String editorName)
    {
        this.name = editorName;
    }


    public String toString()
    {
        // JList renders items with toString, so this is the label shown in the chooser: the
        // display name, else the name, else Object's default text.
        return getDisplayName() == null ? super.toString() : getDisplayName();
    }

    public String getDisplayName()
    {
        return displayName != null ? displayName : getName();
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getIconResourcePath()
    {
        return this.iconResourcePath;
    }

    public void setIconResourcePath(String iconResourcePath)
    {
        this.iconResourcePath = iconResourcePath;
    }

    public String[] getFileExtension()
    {
        return this.fileExtensions;
    }

    public void setFileExtensions(String[] exts)
    {
        this.fileExtensions = exts;
    }

    public Class getResourceEditorClass()
    {
        return this.editorClass;
    }

    public void setResourceEditorClass(Class editorClass)
    {
        this.editorClass = editorClass;
    }

    public XQResourceEditor getEditorInstance()
    {
        return this.editorInstance;
    }

    public void setEditorInstance(XQResourceEditor editorInstance)
    {
        this.editorInstance = editorInstance;
    }

    public void createEditorInstance()
           throws Exception
    {
        // newInstance needs an accessible no-argument constructor and requires editorClass to be
        // set already; a class that is not an XQResourceEditor fails at the cast.
        this.editorInstance = (XQResourceEditor) this.editorClass.newInstance();
    }

    /**
     * Writes only the per-editor keys, not the resourceEditorNames list, and skips null fields.
     * Extensions are joined with ", ", so {"xml","xsl"} becomes "xml, xsl", which
     * initializeFromProperties splits back into the same two values.
     */
    public void writeToProperties(Properties props)
    {
        if (this.displayName != null)
        {
            props.put(this.name + DISPLAY_NAME, this.displayName);
        }

        if (this.iconResourcePath != null)
        {
            props.put(this.name + ICON, this.iconResourcePath);
        }

        if (this.fileExtensions != null && this.fileExtensions.length != 0)
        {
            StringBuffer extensions = new StringBuffer(this.fileExtensions[0]);
            for (int i = 1; i < this.fileExtensions.length; i++)
            {
                extensions.append(", ");
                extensions.append(this.fileExtensions[i]);
            }

            props.put(this.name + FILE_EXTENSIONS, extensions.toString());
        }

        if (this.editorClass != null)
        {
            props.put(this.name + EDITOR_CLASS, this.editorClass.getName());
        }
    }



    /**
     * Compares case-insensitively, so "XML" matches a declared "xml". With no declared extensions
     * the result is false for every input; otherwise the argument must be non-null.
     */
    public boolean canEdit(String resourceExtension)
    {
        if (this.fileExtensions == null || this.fileExtensions.length == 0)
        {
            return false;
        }
        else
        {
            for(int i = 0; i < this.fileExtensions.length; i++)
            {
                if(resourceExtension.equalsIgnoreCase(this.fileExtensions[i]))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Package-private, so code outside this package gets specs only from loadEditorSpecs.
     */
    ResourceEditorSpec()
    { }


    void initializeFromProperties(String editorName, Properties props)
      throws Exception
    {
        this.name = editorName;

        setDisplayName(props.getProperty(editorName + DISPLAY_NAME));

        setIconResourcePath(props.getProperty(editorName + ICON));

        String fileExtensionsList = props.getProperty(editorName + FILE_EXTENSIONS);
        if (fileExtensionsList != null)
        {
            // The set drops duplicate extensions, but the order of the resulting array is
            // unspecified; canEdit does not depend on that order.
            Set fileExtensionSet = new HashSet();

            StringTokenizer tokenizer = new StringTokenizer(fileExtensionsList, ", ");
            while(tokenizer.hasMoreTokens())
            {
                String fileExtension = tokenizer.nextToken();
                fileExtensionSet.add(fileExtension);
            }

            String[] fileExtensions = new String[fileExtensionSet.size()];
            fileExtensionSet.toArray(fileExtensions);

            setFileExtensions(fileExtensions);
        }

        // The editorClass key is required: a missing key, or a class the extension loader cannot
        // find, makes this throw. Passing true also runs the class's static initializers at this
        // point.
        String editorClassName = props.getProperty(editorName + EDITOR_CLASS);
        this.editorClass = Class.forName(editorClassName, true, ExplorerClient.getExtClassLoader());
    }
}
