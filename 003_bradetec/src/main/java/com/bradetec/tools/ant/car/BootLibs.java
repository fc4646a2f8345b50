package com.bradetec.tools.ant.car;

import org.apache.tools.ant.Project;

/*
 * Defines the boot classpath
 */
public class BootLibs extends CarLibs
{
    //
    //  Defines the Car resource path
    //
    private static String BOOT_LIB_NAME =   "boot/lib";
    
    public BootLibs(Project p)
    {
        // The id is used only by toString, so it never appears in the generated descriptor.
        super("Boot",p);
    }
    
    //
    // defines the path where the classes will be stored in the car file.
    //
    protected String getPrefix()
    {
        return BOOT_LIB_NAME;
    }
    
    //
    //  returns an XML based representation of this object
    //
    protected String toXML(String i)
    {
        String xml = i + "<boot-prepend-classpath>\n";
        
        // Entries are listed under the same prefix that getPrefix gives the zip entries, so the
        // descriptor paths match the archive layout.
        xml += generateFileListXML(i+"  ",BOOT_LIB_NAME);
        
        xml += i + "</boot-prepend-classpath>\n";
        return xml;
    }
}
