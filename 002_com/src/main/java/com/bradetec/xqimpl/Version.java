package com.bradetec.xqimpl;

import java.io.BufferedWriter;
import java.io.StringWriter;

/**
 * A class that provides version information for the product. The version is of
 * the form major.minor.point.build<p>
 * Note, this class depends on nothing except the standard Java libraries, so that it can be used in very diverse circumstances.
 *
 */
public final class Version
{
    /**
     * the major portion of the version
     */
    final static short MAJOR_VERSION       = 7;
    /**
    * the minor portion of the version
    */
    final static byte  MINOR_VERSION       = 5;
    /**
    * the point portion of the version
    */
    final static byte  POINT_VERSION       = 2;
    /**
    * the build number portion of the version
    */
    final static int BUILD_NUMBER          = 131;
    
    final static String PRODUCT_NAME          = "SonicXQ";
    final static String PRODUCT_DISPLAY_NAME = "Sonic ESB";

    /**
     * Built once from the parts above, so with 7, 5 and 2 it reads "7.5.2"; the build number is
     * not included.
     */
    static String RELEASE_NAME          = MAJOR_VERSION + "." + MINOR_VERSION + "." + POINT_VERSION;

    static String COPYRIGHT_INFO = "Copyright (c) 1999-2007, Acme Widgets Inc.";
    
    /**
     * Main method to enable command-line reporting of version information<p>
     * @param args ignored
     */
    public static void main(String[] args)
    {   
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        // Prints minor and point together, so this line reads "MINOR_VERSION=5.2" rather than the
        // minor part alone.
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }
    
    /**
     * Version information for the release<p>
     * @return string containing version information for the release
     */
    public static String getReleaseName() 
    { 
        // With the values above this gives "Release 7.5.2 Build Number 131".
        return "Release " + RELEASE_NAME + " Build Number " + BUILD_NUMBER;
    }

    /**
     * name of the product itself<p>
     * @return product name
     */
    public static String getProductName() { return PRODUCT_NAME; }
    
    /**
     * name of the product as rendered in text<p>
     * @return product name
     */  
    public static String getProductDisplayName() { return PRODUCT_DISPLAY_NAME; }
 
    /**
     * The copyright info<p>
     * @return The copyright info
     */
    public static String getCopyrightInfo()
    {
        return COPYRIGHT_INFO;
    }

    public static String getVersion()
    {
        return RELEASE_NAME;
    }

    public static String getMajorMinorVersion()
    {
        // The leading empty string forces string concatenation; without it the short and byte
        // would be added numerically.
        return "" + MAJOR_VERSION + "." + MINOR_VERSION;
    }
    
    public static String getMajorVersion()
    {
        return "" + MAJOR_VERSION;
    }
    
    public static String getMinorVersion()
    {
        return "" + MINOR_VERSION;
    }
    
    public static String getPointVersion()
    {
        return "" + POINT_VERSION;
    }

    public static String getBuildNumber()
    {
        return BUILD_NUMBER + "";
    }
    
    public static String getProductText()
    {
        StringWriter stringWriter = new StringWriter();
         
        // write product info to string writer 
         
        BufferedWriter bufWriter = new BufferedWriter(stringWriter);
         
        try
        {
            bufWriter.newLine();
            // The char tab is concatenated with a String, so the result is text; adding a tab to a
            // char alone would yield an int.
            bufWriter.write('\t' + getProductName() );
            bufWriter.newLine();
            bufWriter.write('\t' + getReleaseName());
            bufWriter.newLine();
            bufWriter.write('\t' + getCopyrightInfo() );      
            bufWriter.newLine();
            bufWriter.write("\tAll rights reserved.");
            bufWriter.newLine();
            bufWriter.newLine();
             
            // Flushing before reading the StringWriter makes sure the buffered text has reached
            // it.
            bufWriter.flush();
            bufWriter.close();
        }
        catch(Exception exc)
        {
        }
         
        // now we return string representation of product text
         
        return stringWriter.getBuffer().toString();
    }
}
