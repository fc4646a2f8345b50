// Stand-in for the message broker's console tools (com.bradetec.mq.gui.propertyeditor): edits a properties file
// of the directory service's file system in a dialog; Save writes it back.
package com.bradetec.mq.gui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.bradetec.ma.gui.IAssociationEditor;
import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.mx.config.util.SonicFSFileSystem;

public class PropertyEditor implements IAssociationEditor
{
    private final PropertyEditorComponent component;
    private SonicFSFileSystem fileSystem;

    public PropertyEditor(PropertyEditorComponent component)
    {
        this.component = component;
    }

    public PropertyEditorComponent getComponent()
    {
        return component;
    }

    public void aeInit(SonicFSFileSystem fileSystem, Object parameters)
    {
        this.fileSystem = fileSystem;
    }

    public void aeOpenFile(final String path) throws Exception
    {
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(fileSystem.getContentBytes(path)));
        component.makeExpressionTable(properties);

        final JDialog dialog = new JDialog(MgmtConsole.getMgmtConsole(), path, true);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("Save")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    StringWriter text = new StringWriter();
                    component.getProperties().store(text, null);
                    fileSystem.updateFile(path, text.toString(), false);
                    dialog.dispose();
                }
                catch (Exception ex)
                {
                    MgmtConsole.displayMessage(4, "Failed to save " + path, ex, true);
                }
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel")
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        }));
        dialog.getContentPane().add(component, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(500, 400);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
