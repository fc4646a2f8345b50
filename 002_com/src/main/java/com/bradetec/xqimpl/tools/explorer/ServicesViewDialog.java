/*
 * Modal dialog that wraps a `ServicesView` with OK and Cancel buttons, used to create a new
 * address. `launchDialog` starts a new instance from a service model and then blocks while the
 * dialog is shown. OK applies the form and closes the dialog only if the apply did not fail, while
 * Cancel always closes it. After the dialog closes, the accepted model is stored and the view
 * reference is dropped. From then on, `getAddressModel` returns the stored result instead of the
 * live form object.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import modelobjects.layout.PartitionLayout;

/**
 * Dialog containing a ServicesView component
 *
 *
 */
public final class ServicesViewDialog extends JDialog {

    public ServicesViewDialog ( JDialog parent, IXQServicesByType node ) {
        super( parent, GuiUtil.getMessage("ServicesView.dialog.title"), true );
        // Both constructors set dispose-on-close, so closing the window ends the blocking `show()`
        // in `launchDialog`.
        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        buildPanels( node );
    }

    public ServicesViewDialog ( JFrame parent,
                                IXQServicesByType node ) {
        super( parent, GuiUtil.getMessage("ServicesView.dialog.title"), true );
        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        buildPanels( node );
    }

    private void buildPanels ( IXQServicesByType node ) {
        node.getUserObject();
        m_view = new ServicesView( node, true );

        // create outer panel wrapping the view
        JPanel wrap = new JPanel( new PartitionLayout( true, "r",
                                                       4 ) );
        wrap.add( m_view );

        getContentPane().add( wrap, BorderLayout.CENTER );
        getContentPane().add( buildButtonPanel(), BorderLayout.SOUTH );

        // The dialog is positioned relative to its parent window.
        setLocationRelativeTo( getParent() );
    }


    private JPanel buildButtonPanel() {
        // The empty panel fills the "r" slot, which pushes OK and Cancel to the right edge.
        JPanel panel = new JPanel( new PartitionLayout( false, "r,p,p", 4 ) );
        panel.add( new JPanel() );
        panel.add( GuiUtil.configJButton( new OKAction(),
                                          "com.bradetec.xqimpl.tools.explorer.gui",
                                          "ServicesView.dialog.ok" ) );
        panel.add( GuiUtil.configJButton( new CancelAction(),
                                          "com.bradetec.xqimpl.tools.explorer.gui",
                                          "ServicesView.dialog.cancel" ) );
        return panel;
    }

    /**
     * Launches the dialog to create a new instance.
     * 
     * @param firstModel the service model passed to the view.
     * 
     * @return <code>true</code>, if the new instance has been accepted.
     */
    public boolean launchDialog( ServiceModel firstModel ) {
        m_view.createNewInstance( firstModel );
        pack();
        // `show()` on a modal dialog blocks until OK or Cancel disposes it. If the dialog was
        // cancelled, the result stays as it was, which is null before any accepted launch.
        show();
        if( m_accepted == true ) {
            m_result = (AddressModel)m_view.formManager.getModelObjectAdapter().getModelObject();
        }
        // Once the view is cleared, `getAddressModel` returns the stored result.
        m_view = null;
        return m_accepted;
    }

    /**
     * Returns the address model being edited, or the accepted result
     * once the dialog has been launched and closed.
     */
    public AddressModel getAddressModel() {
        if( m_view != null ) {
            return (AddressModel)m_view.formManager.getModelObjectAdapter().getModelObject();
        }
        else {
            return( m_result );
        }
    }

    private class OKAction extends AbstractAction {

        @Override
        public void actionPerformed( ActionEvent event ) {
            // The form is applied first. If the edit failed, the dialog stays open so the user can
            // correct the input.
            Action action = m_view.formManager.getApplyAction();
            if(action != null) {
                action.actionPerformed( event );
            }
            if(!m_view.didEditFail()) {
                m_accepted = true;
                dispose();
            }
        }
    }

    private class CancelAction extends AbstractAction {
        @Override
        public void actionPerformed( ActionEvent event ) {
            // Cancel marks the dialog as not accepted, so `launchDialog` returns false and stores
            // no result.
            m_accepted = false;
            dispose();
        }
    }

    private boolean m_accepted = false;
    private ServicesView m_view = null;
    private AddressModel m_result = null;
}
