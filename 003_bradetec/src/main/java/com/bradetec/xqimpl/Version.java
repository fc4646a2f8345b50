/*
 * Holds fixed release constants and hands them out as strings through static getters. FULL_VERSION
 * is built once, at class load, from the major, minor and point numbers. getReleaseName and
 * getProductText build longer texts from the other getters, so a changed constant carries into
 * them. Some getters return literals instead of the matching constant, so both must be edited
 * together.
 */
package com.bradetec.xqimpl;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

public final class Version
{
    protected static final short MAJOR_VERSION = 10;
    protected static final byte MINOR_VERSION = 0;
    protected static final byte POINT_VERSION = 8;
    protected static final int PATCH_ID = 0;
    protected static final int BUILD_NUMBER = 135;
    protected static final String REVISION_NUMBER = "00000000-0000-0000-0000-000000000000";
    protected static final String PRODUCT_NAME = "SonicXQ";
    protected static final String PRODUCT_DISPLAY_NAME = "Sonic ESB";
    protected static final String RELEASE_DISPLAY_NAME = "2017";
    
    /**
     * Joins major, minor and point with dots: 10, 0 and 8 give "10.0.8".
     */
    protected static String FULL_VERSION = new StringBuilder().append(MAJOR_VERSION).append(".").append(MINOR_VERSION).append(".").append(POINT_VERSION).toString();
    protected static String COPYRIGHT_INFO = "Copyright (c) 2017. Contoso Systems Corp.";
    
  
    public static void main(String[] args) { 
      System.out.println(new StringBuilder().append("MAJOR_VERSION=").append(MAJOR_VERSION).toString());
      // Prints minor and point joined under one label, giving "MINOR_VERSION=0.8".
      System.out.println(new StringBuilder().append("MINOR_VERSION=").append(MINOR_VERSION).append(".").append(POINT_VERSION).toString());
      System.out.println(new StringBuilder().append("BUILD_NUMBER=").append(BUILD_NUMBER).toString());
      
     
      if (!"00000000-0000-0000-0000-000000000000".equals("00000000-0000-0000-0000-000000000000")) {
        System.out.println(new StringBuilder().append("REVISION=").append("00000000-0000-0000-0000-000000000000").toString());
      }
    }
    
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; each call wraps a new array, so callers cannot affect one
     * another.
     */
    public static List<String> getCompatibleVersions() { return Arrays.asList(new String[] { "8.0", "8.5", "8.6", "10.0" }); }
  
  /**
   * Returns a literal, not RELEASE_DISPLAY_NAME, so editing that constant alone leaves this result
   * unchanged.
   */
  public static String getReleaseDisplayName()
  {
    return "2017";
  }
  
  /**
   * With the current values this gives "Release 10.0.8 Build Number 135".
   */
  public static String getReleaseName() { return new StringBuilder().append("Release ").append(FULL_VERSION).append(" Build Number ").append(BUILD_NUMBER).toString(); }
  
  public static String getProductName() {
    return "SonicXQ";
  }
  
  public static String getProductDisplayName() {
    return "Sonic ESB";
  }
  
  public static String getCopyrightInfo() {
    return COPYRIGHT_INFO;
  }
  
  public static String getVersion() {
    return FULL_VERSION;
  }
  
  /**
   * Leaves out the point number: 10 and 0 give "10.0".
   */
  public static String getMajorMinorVersion() {
    return new StringBuilder().append(MAJOR_VERSION).append(".").append(MINOR_VERSION).toString();
  }
  
  public static String getMajorVersion() {
    // Appending to an empty string turns the short into decimal text, "10".
    return new StringBuilder().append("").append(MAJOR_VERSION).toString();
  }
  
  public static String getMinorVersion() {
    return new StringBuilder().append("").append(MINOR_VERSION).toString();
  }
  
  public static String getPointVersion() {
    return new StringBuilder().append("").append(POINT_VERSION).toString();
  }
  
  public static String getPatchId() {
    return new StringBuilder().append("").append(PATCH_ID).toString();
  }
  
  public static String getBuildNumber() {
    return new StringBuilder().append("").append(BUILD_NUMBER).toString();
  }
  
  public static String getRevisionNumber() {
    return REVISION_NUMBER;
  }
  
  /**
   * Builds a block that starts and ends with blank lines and puts each of four lines on its own
   * tab-indented row; newLine uses the platform line separator.
   */
  public static String getProductText() { StringWriter writer = new StringWriter();
    BufferedWriter bw = new BufferedWriter(writer);
    try {
      bw.newLine();
      // Adding a char to a String concatenates, so this writes a tab followed by the name.
      bw.write('\t' + getProductName());
      bw.newLine();
      bw.write('\t' + getReleaseName());
      bw.newLine();
      bw.write('\t' + getCopyrightInfo());
      bw.newLine();
      bw.write("\tAll Rights Reserved.");
      bw.newLine();
      bw.newLine();
      // BufferedWriter holds characters until flushed, and without this the StringWriter could
      // still be empty when read below.
      bw.flush();
      bw.close();
    } catch (Exception ignored) {}
    return writer.getBuffer().toString();
  }
}
