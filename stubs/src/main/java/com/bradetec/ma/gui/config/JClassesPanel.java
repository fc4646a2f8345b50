// Stand-in for the management console (com.bradetec.ma.gui.config): the "Resources" tab of a component's sheet:
// the class path entries of the component.
package com.bradetec.ma.gui.config;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.propsheets.ClasspathPanel;

public class JClassesPanel extends JPanel
{
    private final Object path;
    private ClasspathPanel classpath;

    /** @param path the attribute holding the entries, or null */
    public JClassesPanel(Object path)
    {
        super(new BorderLayout());
        this.path = path;
    }

    public void initUI(JConfigDialog dialog)
    {
        classpath = new ClasspathPanel(dialog);
        classpath.initUI();
        add(classpath, BorderLayout.CENTER);
    }

    public void initForm(JConfigDialog dialog)
    {
    }
}
