/*
 * Shows a modal dialog listing resource editor specs and returns the one the user picks. Either
 * constructor builds the same layout: a label above a single-selection list, with OK and Cancel
 * buttons below. The dialog is then centred on whichever parent was supplied. launchDialog shows
 * the dialog and blocks until it is hidden, because the dialog is modal. OK, Cancel and a double
 * click on the list set the accepted flag and hide the dialog, and launchDialog then returns the
 * selected spec or null. getEditorByResourceName searches the same list by file extension and
 * needs no user interaction.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import modelobjects.layout.PartitionLayout;

/**
 * Dialog to allow a user to choose a resource editor.
 */
public class ResourceEditorChooser extends JDialog
{
    private JList list;
    /**
     * Set true by OK or a double click and false by Cancel, and read by launchDialog after the
     * modal setVisible call returns. It starts false, so closing the window without pressing a
     * button makes launchDialog return null.
     */
    private boolean accepted = false;
    private JFrame parentFrame;
    private JDialog parentDialog;

    public ResourceEditorChooser(JDialog parentDialog, ResourceEditorSpec[] editorSpecs)
    {
        // The true flag makes the dialog modal, so setVisible(true) in launchDialog does not
        // return until the dialog is hidden.
        super(parentDialog,
              GuiUtil.getMessage("ResourceEditorChooser.dialog.title"),
              true);

        this.parentDialog = parentDialog;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // buildPanels runs after the parent field is assigned because it positions the dialog
        // relative to that field.
        buildPanels(new ResourceEditorSpecListModel(editorSpecs));
    }

    public ResourceEditorChooser(JFrame parent, ResourceEditorSpec[] editorSpecs)
    {
        super(parent,
              GuiUtil.getMessage("ResourceEditorChooser.dialog.title"),
              true);

        this.parentFrame = parent;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        buildPanels(new ResourceEditorSpecListModel(editorSpecs));
    }


    private void buildPanels(ResourceEditorSpecListModel listModel)
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(buildListPanel(listModel), BorderLayout.CENTER);
        contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // The 400x300 bounds are only a starting point. addNotify makes the dialog displayable so
        // the layout can compute sizes, and the size is then replaced by the preferred size of the
        // built components.
        setBounds(0, 0, 400, 300);
        addNotify();
        validate();
        setSize(getPreferredSize());
        validate();

        // The frame constructor leaves parentDialog null and the dialog constructor leaves
        // parentFrame null, so this picks the parent actually supplied.
        if (parentFrame != null)
        {
            setLocationRelativeTo(parentFrame);
        }
        else
        {
            setLocationRelativeTo(parentDialog);
        }
    }


    private JPanel buildListPanel(ResourceEditorSpecListModel listModel)
    {
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new PartitionLayout(true, "p,r", 4));

        JLabel label = new JLabel(GuiUtil.getMessage("ResourceEditorChooser.dialog.message"));
        listPanel.add(label);

        list = new JList(listModel);
        list.addMouseListener(new DoubleClickListener());
        // Single selection means getSelectedValue in launchDialog yields at most one spec.
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(list);
        listPanel.add(scrollPane);

        return listPanel;
    }


    private JPanel buildButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());

        JButton okButton =
            GuiUtil.configJButton(new OKAction(),
                                  "com.bradetec.xqimpl.tools.explorer.gui",
                                  "ResourceEditorChooser.ok");

        JButton cancelButton =
            GuiUtil.configJButton(new CancelAction(),
                                  "com.bradetec.xqimpl.tools.explorer.gui",
                                  "ResourceEditorChooser.cancel");

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * Takes the text after the last dot, so "notes.backup.xml" yields "xml", and a name with no
     * dot returns null. The first spec in list order whose canEdit accepts the extension is
     * returned, and null if none does.
     */
    public ResourceEditorSpec getEditorByResourceName(String resourceName)
    {
        // Get the extension
        int i = resourceName.lastIndexOf(".");
        if (i == -1)
        {
            return null;
        }

        String extension = resourceName.substring(i + 1);

        // go through the list of available editors.
        ListModel listModel = list.getModel();
        for(int j = 0; j < listModel.getSize(); j++)
        {
            ResourceEditorSpec spec = (ResourceEditorSpec)listModel.getElementAt(j);
            if (spec.canEdit(extension))
            {
                return spec;
            }
        }

        return null;
    }


    /**
     * Returns null when the dialog was cancelled or closed, and also when OK was pressed with
     * nothing selected, since getSelectedValue then yields null.
     */
    public ResourceEditorSpec launchDialog()
    {
        setVisible(true);

        ResourceEditorSpec value = null;

        if (accepted)
        {
            value = (ResourceEditorSpec)list.getSelectedValue();
        }

        return value;
    }


    private class OKAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            accepted = true;
            // Hiding ends the blocking setVisible call in launchDialog, which then reads the list
            // selection.
            setVisible(false);
        }
    }



    private class CancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            accepted = false;
            setVisible(false);
        }
    }


    /**
     *  AbstractListModel over top of a ResourceEditorSpec array.
     */
    class ResourceEditorSpecListModel extends AbstractListModel
    {
        private ResourceEditorSpec[] specs;

        ResourceEditorSpecListModel(ResourceEditorSpec[] specs)
        {
            this.specs = specs;
        }

        public int getSize()
        {
            // A null array is shown as an empty list, so the loop in getEditorByResourceName finds
            // nothing.
            return specs == null ? 0 : specs.length;
        }

        public Object getElementAt(int index)
        {
            return specs == null ? null : specs[index];
        }
    }


    /**
     *  Listener to detect double clicks on the list.
     */
    private class DoubleClickListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            // A double click counts as pressing OK and accepts whatever item the list has selected
            // at that moment.
            if (event.getClickCount() == 2)
            {
                ResourceEditorChooser.this.accepted = true;
                ResourceEditorChooser.this.setVisible(false);
            }
        }
    }

}
