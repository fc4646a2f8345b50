package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import modelobjects.layout.PartitionLayout;

/**
 * This class displays a dialog that allows for the editing of an xqet
 * address. Also, it can display the same dialog for first time creation
 * Buttons include OK and Cancel. OK indicates that the entry fields
 * should be checked and an xqet address model should be returned
 * to the caller.  Cancel indicates that the operation should be
 * completely aborted.
 */
public final class ProcessViewDialog extends JDialog
{
    private ProcessView m_view = null;
    private boolean m_accepted = false;
    private AddressModel m_result = null;


    public ProcessViewDialog( JDialog aParent, IXQDomainProcesses aProcess )
    {
        // The dialog is modal, so show() in launchDialog blocks until OK or Cancel disposes it.
        super( aParent, GuiUtil.getMessage("ProcessView.dialog.title"), true );
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        buildPanels(aProcess );
    }

    public ProcessViewDialog( JFrame aParent, IXQDomainProcesses aProcess )
    {
        super( aParent, GuiUtil.getMessage("ProcessView.dialog.title"), true );
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        buildPanels( aProcess);
    }

    private void buildPanels( IXQDomainProcesses aProcess )
    {
        // The returned user object is discarded.
        aProcess.getUserObject();

        m_view = new ProcessView(aProcess, true);

        JPanel pap = new JPanel( new PartitionLayout( true, "r", 4 ) );
        pap.add( m_view );

        getContentPane().add( pap, BorderLayout.CENTER );
        getContentPane().add( buildButtonPanel(), BorderLayout.SOUTH );

        setLocationRelativeTo( getParent() );
    }


    private JPanel buildButtonPanel()
    {
            JPanel p = new JPanel(new PartitionLayout(false, "r,p,p", 4));
            p.add(new JPanel());
            JButton b =
                GuiUtil.configJButton(
                    new OKAction(),
                    "com.bradetec.xqimpl.tools.explorer.gui",
                    "ProcessView.dialog.ok");
            p.add(b);
            b =
                GuiUtil.configJButton(
                    new CancelAction(),
                    "com.bradetec.xqimpl.tools.explorer.gui",
                    "ProcessView.dialog.cancel");
            p.add(b);
            return p;
    }


    /**
     * Set the the resource data to manage (edit/create) and display the view
     *
     */
    public boolean launchDialog( ProcessModel aModel )
    {
        // create new context instance
        m_view.createNewInstance(aModel);
        
        pack();
        show();

        if ( m_accepted )
        {
            m_result = (AddressModel)m_view.formManager.getModelObjectAdapter().getModelObject();
        }

        m_view = null;
        return m_accepted;
    }

    //
    // Return the resulting AddressModel
    //
    public AddressModel getAddressModel()
    {
        // While the dialog is open the live form object is returned; after launchDialog it is the
        // result captured on OK, or null after Cancel.
        if ( m_view != null )
        {
            return (AddressModel)m_view.formManager.getModelObjectAdapter().getModelObject();
        }
        else
        {
            return m_result;
        }
    }

    private class OKAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Applying the form runs the model validation; the dialog stays open if the edit
            // failed so the user can correct it.
            Action a = m_view.formManager.getApplyAction();
            if( a != null )
            {
                a.actionPerformed(e);
            }
            if( !m_view.didEditFail() )
            {
                m_accepted = true;
                dispose(); // this method closes the modal dialog box
            }
        }
    }

    private class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            m_accepted = false;
            dispose(); // this method closes the modal dialog box
        }
    }
}
