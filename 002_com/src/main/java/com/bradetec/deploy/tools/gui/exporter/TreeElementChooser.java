/*
 * Modal dialog that lets the user pick one or more artifacts from a tree. The constructor searches
 * the handler's source storage with its ignore list and a traverser built for the given type,
 * fills an ArtifactTree, lays out the dialog and shows it. Because the dialog is modal, the
 * constructor returns only after the dialog is disposed. After that the caller reads
 * getSelectedArtifacts, which returns the selection only when OK or a double-click closed it.
 */
package com.bradetec.deploy.tools.gui.exporter;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.tools.common.DSToZipExportHandler;
import com.bradetec.deploy.tools.gui.common.ArtifactTree;
import com.bradetec.deploy.tools.gui.common.ToolBase;
import com.bradetec.deploy.traversal.TraverserFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog box used for selecting artifacts from a tree.
 *
 */
public final class TreeElementChooser
extends JDialog
{
    private ArtifactTree m_artifacts;
    /**
     * Holds "ok" or "cancel" from close. It stays null if the window is closed another way or the
     * constructor fails, and getSelectedArtifacts treats null as cancelled.
     */
    private String m_action;

    /**
     * Sets up the layout of the dialog its buttons.
     * 
     */
    public TreeElementChooser(final JFrame parent, DSToZipExportHandler handler, IArtifact type, final String title)
    {
        super(parent, title, true);

        try
        {
            IArtifact[] artifacts = SearchAction.search(handler.getSourceStorage(), handler.getExportProperties().getIgnoreList(), TraverserFactory.createTraverser(type));

            m_artifacts = new ArtifactTree();
            
            m_artifacts.setRootVisible(false);
            m_artifacts.addArtifacts(artifacts);
            // With the root hidden, row 0 is the first top-level node; it is expanded only when
            // the search produced at least one row.
            if ( m_artifacts.getRowCount() > 0 )
            {
                m_artifacts.expandRow( 0 );
            }
            // Discontiguous mode lets the user pick several unrelated nodes, for example with
            // ctrl-click.
            m_artifacts.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            m_artifacts.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    // Clicks the platform reports as popup triggers are ignored so they never
                    // confirm the dialog.
                    if (evt.isPopupTrigger()) 
                    {
                    	return;
                    }

                    // A double-click accepts the current selection exactly as pressing OK would.
                    if (evt.getClickCount() == 2)
                    {
						close("ok");
                    }
                }
            });

            JScrollPane sp = new JScrollPane(m_artifacts);
            // The preferred size gives pack() a 300x200 starting viewport for the tree.
            sp.setPreferredSize(new Dimension(300, 200));

            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(new EmptyBorder(5, 5, 5, 5));
            panel.add(ToolBase.padBorder(sp), BorderLayout.CENTER);
            panel.add(createButtonPanel(), BorderLayout.SOUTH);
            setContentPane(panel);

            setLocationRelativeTo(parent);
            pack();
            // show() blocks here until close() disposes the modal dialog.
            show();
        }
        catch (Exception e)
        {
            // On any failure the dialog is never shown and m_action stays null, so
            // getSelectedArtifacts returns null.
            e.printStackTrace();
        }
    }

    /**
     * Closes this dialog box.
     * @param actionCommand Command to process (i.e., "ok" or "cancel").
     */
    public void close(String actionCommand)
    {
        // The action must be stored before dispose, since disposing lets the blocked show() in the
        // constructor return to the caller.
        m_action = actionCommand;
        dispose();
    }

    /**
     * Returns list of selected nodes.
     * @return Returns array of selected nodes if "ok" was pressed, 
     * null otherwise.
     */
    public IArtifact[] getSelectedArtifacts() throws Exception
    {
        if ("ok".equals(m_action))
        {
            return m_artifacts.getSelectedArtifacts();
        }
        return null;
    }

    /**
     * Creates button panel.
     * @return Panel containing buttons.
     */
    private JPanel createButtonPanel()
    {
        JButton button;
        JPanel panel;

        JPanel p;

        // Each button passes its own action command to close, so OK records "ok" and Cancel
        // records "cancel".
        button = new JButton("OK");
        button.setActionCommand("ok");
        button.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                close(event.getActionCommand());
            }
        });
        JButton okButton = button;

        button = new JButton("Cancel");
        button.setActionCommand("cancel");
        button.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                close(event.getActionCommand());
            }
        });

        panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(button);

        // Placing the flow panel at EAST right-aligns the buttons.
        p = new JPanel(new BorderLayout());
        p.add(panel, BorderLayout.EAST);

        return p;
    }
}
