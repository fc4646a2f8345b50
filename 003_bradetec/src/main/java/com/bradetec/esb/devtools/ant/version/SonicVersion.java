/*
 * Publishes product version details as Ant project properties. A static block fills one map,
 * shared by all instances, with values read from Version when the class loads; execute then copies
 * every entry into the project, naming each property by the prefix plus the key.
 */
package com.bradetec.esb.devtools.ant.version;

import com.bradetec.xqimpl.Version;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SonicVersion extends Task
{
    /**
     * Default prefix, so the key build becomes the property sonic.xq.version.build;
     * setPropertyPrefix must run before execute to change it.
     */
    private String m_prefix = "sonic.xq.version.";
    private static Map props = new Hashtable();

    static  {
        props.put("build", Version.getBuildNumber());
        props.put("copyright", Version.getCopyrightInfo());
        props.put("majorminor", Version.getMajorMinorVersion());
        props.put("major", Version.getMajorVersion());
        props.put("minor", Version.getMinorVersion());
        props.put("displayname", Version.getProductDisplayName());
        props.put("productname", Version.getProductName());
        props.put("producttext", Version.getProductText());
        props.put("releasename", Version.getReleaseName());
        props.put("version", Version.getVersion());
    }

    public SonicVersion()
    {
    }


    public String getPropertyPrefix()
    {
    	return m_prefix;
    }

    
    public void setPropertyPrefix(String prefix)
    {
    	m_prefix = prefix;
    }
    
    
    public void execute() throws BuildException
    {
    	Project proj = getProject();
    	
    	Iterator iter = props.keySet().iterator();
    	while (iter.hasNext())
    	{
    		String key = (String) iter.next();
    		// The key is appended as it stands, so a prefix with no trailing dot, such as my,
    		// gives names like mybuild.
    		proj.setProperty(m_prefix + key, (String)props.get(key));
    	}	
    }
}
