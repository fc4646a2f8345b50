package com.bradetec.deploy.tools.gui.exporter;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.tools.common.DSToZipExportHandler;
import com.bradetec.deploy.tools.gui.common.AbstractDialog;
import com.bradetec.deploy.tools.gui.common.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Dialog box used for selecting top level artifacts.
 *
 */
public class RootElementChooser extends AbstractDialog
{
    private JList m_artifactList;
    private String m_action;

    /**
     * Sets up the layout of the dialog its buttons.
     * 
     */
    public RootElementChooser(JFrame parent, DSToZipExportHandler handler, 
            String title, IArtifact[] artifacts)
    {
        // The dialog is modal.
        super(parent, "Choose " + title, true);

        // This sorts the caller's array in place, so the elements must be mutually comparable. The
        // list then gets a copy, so later changes to the array do not reach it.
        Arrays.sort(artifacts);
        m_artifactList = new JList(Arrays.copyOf(artifacts, artifacts.length));
        m_artifactList.setCellRenderer(new ArtifactListItemRenderer());

        // A double-click acts like OK, and popup-trigger clicks are ignored.
        m_artifactList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.isPopupTrigger()) return;

                if (evt.getClickCount() == 2)
                {
                    close("ok");
                }
            }
        });

        setPanel();
    }
    
    private void setPanel()
    {
        JScrollPane sp = new JScrollPane(m_artifactList);
        // This adds a 5-pixel margin on the top, left and right while keeping the scroll pane's
        // own border.
        sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5), sp.getBorder()));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(sp, BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        super.setContentPane(panel);
    }

    /**
     * Does nothing; the layout is built in the constructor.
     * 
     */
    public void initUI(  )
    {
    }

    /**
     * Returns list of selected artifacts.
     * 
     * @return Returns list of selected artifacts if "ok" was pressed, 
     * null otherwise.
     */
    public IArtifact[] getSelectedArtifacts()
    {
        // m_action is set only by close(), so closing the window any other way leaves it null and
        // null is returned.
        if ("ok".equals(m_action))
        {
            // Selected values come back in increasing list index order, and an empty selection
            // gives an empty array.
            Object[] selected = m_artifactList.getSelectedValues();
            IArtifact[] ret = new IArtifact[selected.length];
            for (int i = 0 ; i < selected.length ; ++i)
            {
                ret[i] = (IArtifact)selected[i];
            }
            return ret;
        }
        return null;
    }

    /**
     * Closes this dialog box.
     * @param actionCommand Command to process (i.e., "ok" or "cancel").
     */
    private void close(String actionCommand)
    {
        // The command is recorded before dispose(), so a caller reading the result after the modal
        // dialog returns sees it.
        m_action = actionCommand;
        dispose();		
    }

    /**
     * Helper method to create the button panel.
     * @return Panel containing control buttons.
     */
    private JPanel createButtonPanel()
    {
        JButton button;
        JPanel panel;

        button = new JButton("OK");
        button.setActionCommand("ok");
        button.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                close(evt.getActionCommand());
            }
        });
        // The reference is kept because the button variable is reused for Cancel.
        JButton okButton = button;

        button = new JButton("Cancel");
        button.setActionCommand("cancel");
        button.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt)
            {
                close(evt.getActionCommand());
            }
        });

        panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(button);

        JPanel p = new JPanel(new BorderLayout());
        p.add(panel, BorderLayout.EAST);

        return p;
    }
    
    /**
     * Custom list cell renderer for artifact lists.
     *
     */
    class ArtifactListItemRenderer extends DefaultListCellRenderer
    {
        /**
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(
         * javax.swing.JList, java.lang.Object, int, boolean, boolean)
         * 
         */
        public Component getListCellRendererComponent(JList list, Object value, 
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // The list holds only artifacts, so the value is cast directly. Text, icon and colours
            // are set here without calling the superclass.
            setText(((IArtifact)value).getName());
            setIcon(getIcon((IArtifact)value));
            
            if (isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }

            return this;
        }
        
        /**
         * Selects an image to use based on artifact's root directory setting. 
         * Defaults to "Tree.closedIcon".
         * @param artifact The artifact to examine for the icon.
         * @return Icon to use for this artifact.
         */
        public Icon getIcon(IArtifact artifact)
        {
            // The icon is looked up by root directory name, and the generic closed-folder icon is
            // used when none matches.
            Icon icon = Resources.getIcon(artifact.getRootDirectory());
            if (icon == null)
            {
                icon = UIManager.getIcon("Tree.closedIcon");
            }
            return icon;
        }
    }
}
