package com.bradetec.deploy.tools.gui.importer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple filter to select import properties files (xml).
 */
public class PropertiesFileFilter extends FileFilter
{
    public String getDescription()
    {
        return "Import Properties (*.xml)";
    }

    public boolean accept(File file)
    {
        return ( file.getName().toLowerCase().endsWith(".xml") || file.isDirectory() );
    }
}
