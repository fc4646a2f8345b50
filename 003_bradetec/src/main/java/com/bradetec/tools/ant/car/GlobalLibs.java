package com.bradetec.tools.ant.car;

import org.apache.tools.ant.Project;

/*
 * Defines the global classpath
 */
public class GlobalLibs extends CarLibs
{
    //
    //  Defines the Car resource path
    //
    private static String GLOBAL_LIB_NAME =   "global/lib";
    
    public GlobalLibs(Project p)
    {
        // The id is used only by toString.
        super("Global",p);
    }
    
    //
    // defines the path where the classes will be stored in the car file.
    //
    protected String getPrefix()
    {
        return GLOBAL_LIB_NAME;
    }
    
    //
    //  returns an XML based representation of this object
    //
    protected String toXML(String i)
    {
        String xml = i + "<global-classpath>\n";
        
        // Paths are prefixed with global/lib, the same prefix addToJar uses for these files.
        xml += generateFileListXML(i+"  ",GLOBAL_LIB_NAME);
        
        xml += i + "</global-classpath>\n";
        return xml;
    }
}
