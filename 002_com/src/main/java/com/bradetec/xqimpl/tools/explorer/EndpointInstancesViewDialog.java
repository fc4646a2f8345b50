/*
 * A modal dialog that wraps an EndpointInstancesView with OK and Cancel buttons for creating an
 * endpoint. launchDialog prepares a new instance in the view, blocks while the dialog is shown,
 * records whether it was accepted and keeps the edited object, then destroys the view and disposes
 * the dialog. OK runs the form's apply action and closes only when the view reports no failed
 * edit; Cancel closes without accepting.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import modelobjects.layout.PartitionLayout;

public class EndpointInstancesViewDialog extends JDialog {

    public EndpointInstancesViewDialog(JDialog parent, IXQEndpointsByType node) {
        // The true flag makes the dialog modal, which is what lets launchDialog block until it is
        // hidden.
        super(parent, GuiUtil.getMessage("EndpointInstancesView.dialog.title"),
            true);
        initEndpointInstancesViewDialog(node);
    }

    public EndpointInstancesViewDialog(JFrame parent, IXQEndpointsByType node) {
        super(parent, GuiUtil.getMessage("EndpointInstancesView.dialog.title"),
            true);
        
        initEndpointInstancesViewDialog(node);
    }
        
    private void initEndpointInstancesViewDialog(IXQEndpointsByType node) {
        // Closing with the window's close control hides the dialog without setting m_accepted, so
        // it counts as cancelled.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        buildPanels(node);
    }

    private void buildPanels(IXQEndpointsByType node) {
        PartitionLayout pl = null;
        JPanel wrap = null;
        node.getUserObject();
        
        m_view = new EndpointInstancesView( node, true );

        pl = new PartitionLayout(true, "r", 4);
        wrap = new JPanel(pl);

        wrap.add(m_view);

        getContentPane().add(wrap, BorderLayout.CENTER);
        getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

        setLocationRelativeTo(getParent());
    }
    
    private JPanel buildButtonPanel() {
        JPanel buttonPanel;
        PartitionLayout pl;
        
        pl = new PartitionLayout(false, "r,p,p", 4);
        buttonPanel = new JPanel(pl);
        // An empty panel takes the first cell ahead of the two buttons.
        buttonPanel.add(new JPanel()); 
        
        buttonPanel.add(
                GuiUtil.configJButton( 
                    new OKAction(),
                    "com.bradetec.xqimpl.tools.explorer.gui",
                    "EndpointInstancesView.dialog.ok" )
            );

        buttonPanel.add(   
                GuiUtil.configJButton( 
                    new CancelAction(),
                    "com.bradetec.xqimpl.tools.explorer.gui",
                    "EndpointInstancesView.dialog.cancel" )
            );
        
        return buttonPanel;
    }
    
    /**
     * Allows the dialog to take control and run in modal mode. When this method completes,
     * the dialog is no longer usable. The return value indicates whether or not the dialog
     * was accepted. The newly created AddressModel can be retrieved from the dialog at any
     * time (either before or after the dialog closes).
     */

    public boolean launchDialog(EndpointModel model) {
        // Usable once per dialog: after return m_view is null and the dialog is disposed.
        m_view.createNewInstance(model);
        pack();
        // Blocks until OKAction or CancelAction hides the dialog.
        show();
        
        if ( m_accepted )
        {
            // The result is taken before the view is destroyed, because getAddressModel relies on
            // m_result afterwards.
            m_result = (AddressModel) m_view.getEditFormManager().getModelObjectAdapter().getModelObject();
        }
        
        m_view.destroy();
        dispose();
        m_view = null;
        
        return m_accepted;
    }
    
    /**
     * Before launchDialog ends this reads the live object from the view; afterwards it returns
     * m_result, which stays null if the dialog was cancelled.
     */
    public AddressModel getAddressModel() {
        if ( m_view != null )
        {
            return (AddressModel) m_view.getEditFormManager().getModelObjectAdapter().getModelObject();
        }
        else
        {
            return m_result;
        }
    }
    
    //////////////////////////////////////////////////
    // ButtonActions
    //////////////////////////////////////////////////
    
    
    private class OKAction extends AbstractAction {
       
        public void actionPerformed(ActionEvent event) {
            
            // Without an apply action, only the view's edit-failure flag decides whether the
            // dialog closes.
            Action action = m_view.getEditFormManager().getApplyAction();
            
            if ( action != null )
            {
                action.actionPerformed(event);
            }
            
            // On a failed edit the dialog stays open so the user can correct the form.
            if ( !m_view.didEditFail() )
            {
                m_accepted = true;
                setVisible( false );
            }
        }
    }
    
    private class CancelAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent event) {    
            m_accepted = false;
            setVisible( false );
        }
    }

    
    //////////////////////////////////////////////////
    // Data Members
    //////////////////////////////////////////////////

    private EndpointInstancesView m_view = null;
    /**
     * Set only by the OK and Cancel actions; launchDialog returns it once the modal dialog closes.
     */
    private boolean m_accepted = false;
    private AddressModel m_result = null;
    
}
