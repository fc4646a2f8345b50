package com.bradetec.tools.ant.car;

import org.apache.tools.ant.Project;

/*
 * Defines the launch classpath
 */
public class LaunchLibs extends CarLibs
{
    //
    //  Defines the Car resource path
    //
    private static String LAUNCH_LIB_NAME = "launch/lib";
    
    public LaunchLibs(Project p)
    {
        // The id is used only by toString.
        super("Launch",p);
    }
    
    //
    // defines the path where the classes will be stored in the car file.
    //
    protected String getPrefix()
    {
        return LAUNCH_LIB_NAME;
    }
    
    //
    //  returns an XML based representation of this object
    //
    protected String toXML(String i)
    {
        String xml = i + "<launch-classpath>\n";
        
        // Paths are prefixed with launch/lib, the same prefix addToJar uses for these files.
        xml += generateFileListXML(i+"  ",LAUNCH_LIB_NAME);
        
        xml += i + "</launch-classpath>\n";
        return xml;
    }
}
