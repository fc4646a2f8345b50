// Stand-in for the management console (com.bradetec.ma.gui.config.propsheets): a property sheet that edits a
// configuration model through a ModelEditMediator. Fields are bound by attribute path; OK applies.
package com.bradetec.ma.gui.config.propsheets;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.util.BasicAction;

import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JCheckBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;

public abstract class JConfigDialog extends JPropSheetDialog
{
    private final Object metaData;
    private final ModelEditMediator mediator = new ModelEditMediator();

    /** @param metaData description of the edited configuration type, may be null */
    public JConfigDialog(Frame owner, String name, Object metaData)
    {
        super(owner, name);
        this.metaData = metaData;
    }

    public Object getMetaData()
    {
        return metaData;
    }

    public ModelEditMediator getMediator()
    {
        return mediator;
    }

    /** The label of an attribute: the last part of its path. */
    public String getResourceLabel(Object path)
    {
        String p = String.valueOf(path);
        return p.substring(p.lastIndexOf('.') + 1).substring(p.substring(p.lastIndexOf('.') + 1).lastIndexOf('/') + 1);
    }

    public ViewAspectAdapter createJTextFieldAdapter(Object path, JTextField field, ViewValueConverter converter)
    {
        return new JTextFieldAdapter(ModelAspectId.forName(String.valueOf(path)), field, null, converter, mediator);
    }

    public ViewAspectAdapter createJCheckBoxAdapter(Object path, JCheckBox box, ViewValueConverter converter)
    {
        return new JCheckBoxAdapter(ModelAspectId.forName(String.valueOf(path)), box, null, converter, mediator);
    }

    /** Applies the edits and closes; a failed apply is reported and the sheet stays open. */
    public BasicAction getDefaultOKAction()
    {
        return new BasicAction("dialog.ok")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    mediator.apply();
                    dispose();
                }
                catch (Exception ex)
                {
                    MgmtConsole.displayMessage(4, ex.getMessage(), ex, true);
                }
            }
        };
    }
}
