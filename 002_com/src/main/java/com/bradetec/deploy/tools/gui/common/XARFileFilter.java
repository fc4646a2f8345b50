/*
 * Swing file chooser filter that lists directories and files ending in ".xar" in any letter case,
 * so users can still browse into folders.
 */
package com.bradetec.deploy.tools.gui.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple filter to select xar files. 
 */
public class XARFileFilter extends FileFilter
{
    public String getDescription() 
    {
        return "Deployment Archive (*.xar)";
    }

    public boolean accept(File file) 
    {
        return ( file.getName().toLowerCase().endsWith(".xar") || file.isDirectory() );
    }
}
