package com.bradetec.tools.ant.car;

import org.apache.tools.ant.Project;

/*
 * Defines the private classpath
 */
public class PrivateLibs extends CarLibs
{
    //
    //  Defines the Car resource path
    //
    private static String PRIVATE_LIB_NAME = "private/lib";
    
    public PrivateLibs(Project p)
    {
        // The id is used only by toString.
        super("Private",p);
    }
    
    //
    // defines the path where the classes will be stored in the car file.
    //
    protected String getPrefix()
    {
        return PRIVATE_LIB_NAME;
    }
    
    //
    //  returns an XML based representation of this object
    //
    protected String toXML(String i)
    {
        String xml = i + "<private-classpath>\n";
        
        // Paths are prefixed with private/lib, the same prefix addToJar uses for these files.
        xml += generateFileListXML(i+"  ",PRIVATE_LIB_NAME);
        
        xml += i + "</private-classpath>\n";
        return xml;
    }
}
