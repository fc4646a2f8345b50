package com.bradetec.deploy.tools.gui.importer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple filter to select import properties files (*.properties, the name Save As gives them).
 */
public class PropertiesFileFilter extends FileFilter
{
    public String getDescription()
    {
        return "Import Properties (*.properties)";
    }

    public boolean accept(File file)
    {
        // Directories are accepted so the chooser can still open them; the extension test ignores
        // case.
        return ( file.getName().toLowerCase().endsWith(".properties") || file.isDirectory() );
    }
}
