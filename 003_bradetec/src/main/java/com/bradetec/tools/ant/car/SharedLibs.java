package com.bradetec.tools.ant.car;

import org.apache.tools.ant.Project;

/*
 * Defines the shared classpath 
 */
public class SharedLibs extends CarLibs
{
    //
    //  Defines the Car resource path
    //
    private static String SHARED_LIB_NAME = "shared/lib";
    /**
     * Written as the shared-library-name; if not set it appears as "null".
     */
    private String m_name=null;
    
    public SharedLibs(Project p)
    {
        super("Shared",p);
    }
    
    public void setName(String name)
    {
        m_name = name;
    }
    
    //
    // defines the path where the classes will be stored in the car file.
    //
    protected String getPrefix()
    {
        // Every shared-library set uses the same shared/lib prefix, so same-named files from two
        // sets share one path.
        return SHARED_LIB_NAME;
    }
    
    //
    //  returns an XML based representation of this object
    //
    protected String toXML(String i)
    {
        String xml = i + "<shared-library>\n";
        // Child tags are indented with a tab while path elements use spaces, so the indentation is
        // mixed.
        String s = i + "\t";
        xml += s + "<shared-library-name>" + m_name + "</shared-library-name>\n";
        xml += s + "<shared-library-classpath>\n";
        
        xml += generateFileListXML(i+"  ",SHARED_LIB_NAME);
        
        xml += s +"</shared-library-classpath>\n";
        xml += i + "</shared-library>\n";
        return xml;
    }
}
