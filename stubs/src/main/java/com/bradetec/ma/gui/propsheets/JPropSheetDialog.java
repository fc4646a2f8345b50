// Stand-in for the management console (com.bradetec.ma.gui.propsheets): a property sheet dialog. Its content is
// built by initUI() and filled by initForm() when first shown; OK runs getDefaultOKAction(), Cancel closes.
package com.bradetec.ma.gui.propsheets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.JMADialog;

public abstract class JPropSheetDialog extends JMADialog
{
    private boolean initialized;

    public JPropSheetDialog(Frame owner, String name)
    {
        super(owner, name);
        getContentPane().setLayout(new BorderLayout());
    }

    protected abstract void initUI() throws Exception;

    protected abstract void initForm() throws Exception;

    /** Applies the sheet; the default closes it. */
    public BasicAction getDefaultOKAction()
    {
        return new BasicAction("dialog.ok")
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        };
    }

    public void setVisible(boolean visible)
    {
        if (visible && !initialized)
        {
            initialized = true;
            try
            {
                initUI();
                initForm();
            }
            catch (Exception e)
            {
                MgmtConsole.displayMessage(4, "Failed to build " + getName(), e, true);
                return;
            }
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(new JButton(getDefaultOKAction()));
            buttons.add(new JButton(new AbstractAction("Cancel")
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            }));
            getContentPane().add(buttons, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
