/*
 * Panel that shows artifacts in a single scrollable list where several items can be selected at
 * once. setRootElements replaces the list contents with the given artifacts in sorted order.
 * getCurrentSelection and selectAll read and drive the same list. The inner renderer keeps the
 * default text and colours and picks an icon per artifact: a lookup by artifact kind or root
 * directory, falling back to the look-and-feel tree icons.
 */
package com.bradetec.deploy.tools.gui.exporter;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.tools.gui.common.Resources;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.ListSelectionModel;

/**
 * Panel containing the list of root elements.
 *
 */
public final class RulesTablePanel
extends JPanel 
{
    /**
     * The model must stay a DefaultListModel, because setRootElements casts to it; replacing it
     * through getJList with another model type would make that cast fail.
     */
    private JList m_list = new JList(new DefaultListModel());

    /**
     * Create an empty panel.
     * 
     */
    public RulesTablePanel(Exporter parent)
    {
        super(new GridBagLayout());

        m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_list.setCellRenderer(new Renderer());

        final JScrollPane scrollPane = new JScrollPane(m_list);

        // Weight 1 on both axes with fill BOTH lets the scroll pane take all extra space as the
        // panel grows, keeping a 5 pixel margin on each side.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;

        add(scrollPane, constraints);
    }

    /**
     * Gets a reference to this panel's list.
     * @return JList portion of this panel.
     */
    public JList getJList()
    {
        return m_list;
    }

    /**
     * Gets currently selected artifacts.
     * 
     * @return Returns array of selected artifacts, an empty array if none 
     * selected.
     */
    public IArtifact[] getCurrentSelection()
    {
        // Selected values come back in ascending list-index order, so the result follows the
        // sorted display order, not the order of clicks.
        Object[] sel = m_list.getSelectedValues();
        IArtifact[] ret = new IArtifact[sel.length];
        for (int i = 0 ; i < sel.length ; ++i)
        {
            ret[i] = (IArtifact)sel[i];
        }
        return ret;
    }

    /**
     * Selects entire list.
     */
    public void selectAll()
    {
        // For a list of n items this selects indices 0 through n-1; for example, 3 items selects
        // 0..2.
        m_list.setSelectionInterval(0, m_list.getModel().getSize() - 1);
    }

    /**
     * Sets root elements.
     * @param roots Array of root elements.
     */
    public void setRootElements(IArtifact[] roots)
    {
        DefaultListModel model = (DefaultListModel)m_list.getModel();
        model.removeAllElements();
        if (roots != null)
        {
            // Sorts the caller's array in place, so the caller sees it reordered. The elements
            // must be mutually comparable, or Arrays.sort throws ClassCastException.
            Arrays.sort(roots);
            for (int i = 0 ; i < roots.length ; i++)
            {
                model.addElement(roots[i]);
            }
        }
    }

    /**
     * Renderer for root element list.
     *
     */
    private class Renderer
    extends DefaultListCellRenderer
    {
        /**
         * Constructs a new root element list cell renderer.
         * 
         */
        public Renderer()
        {
        }

        /**
         * Examines artifact for root directory setting.
         * 
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(
         * javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
                {
            // The superclass call sets the text from the value's toString and applies selection
            // colours and focus border; only the icon is replaced below.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            IArtifact artifact = (IArtifact)value;

            Icon icon = null;

            // A null value gets the "Archive" icon. Non-directories are looked up as "file" for
            // SonicFSArtifact, otherwise by their root directory name. Directories skip the lookup
            // and always reach the fallback below.
            if (artifact == null)
            {
                icon = Resources.getIcon("Archive");
            }
            else if (artifact.isDirectory() == false)
            {
                if ( artifact instanceof SonicFSArtifact )
                {
                    icon = Resources.getIcon("file");
                }
                else
                {
                    String rootDirectory = artifact.getRootDirectory();
                    icon = Resources.getIcon(rootDirectory);
                }
            }

            if (icon == null)
            {
                // Fallback when no icon was found: an open folder for null or directory entries, a
                // leaf for everything else.
                if ((artifact == null) || (artifact.isDirectory() == true))
                {
                    icon = UIManager.getIcon("Tree.openIcon");
                }
                else
                {
                    icon = UIManager.getIcon("Tree.leafIcon");
                }
            }

            setIcon(icon);

            return this;
                }
    }
}
