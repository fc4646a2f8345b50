// Stand-in for the management console (com.bradetec.ma.gui): a tree of plug-ins on the left and the selected
// plug-in's content pane on the right. A node is expanded (its plug-in's expand()) when it is first opened.
package com.bradetec.ma.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.ma.plugin.IPlugin;

public class JWorkspacePanel extends JPanel
{
    private final DefaultMutableTreeNode root;
    private final DefaultTreeModel treeModel;
    private final JTree tree;
    private final JPanel contentArea = new JPanel(new BorderLayout());

    public JWorkspacePanel(String name)
    {
        super(new BorderLayout());
        setName(name);
        root = new DefaultMutableTreeNode(name);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        tree.setShowsRootHandles(true);
        tree.addTreeWillExpandListener(new TreeWillExpandListener()
        {
            public void treeWillExpand(TreeExpansionEvent e)
            {
                Object node = e.getPath().getLastPathComponent();
                if (node instanceof AbstractGUIPlugin)
                {
                    ((AbstractGUIPlugin)node).expandIfNeeded();
                    treeModel.nodeStructureChanged((AbstractGUIPlugin)node);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent e)
            {
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                showContent(getSelectedPlugin());
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), contentArea);
        split.setDividerLocation(260);
        add(split, BorderLayout.CENTER);
    }

    public JTree getTree()
    {
        return tree;
    }

    public void addPlugin(IPlugin plugin)
    {
        treeModel.insertNodeInto((MutableTreeNode)plugin, root, root.getChildCount());
        if (plugin instanceof AbstractGUIPlugin)
        {
            ((AbstractGUIPlugin)plugin).addPlaceholder();
            treeModel.nodeStructureChanged((AbstractGUIPlugin)plugin);
        }
        tree.expandRow(0);
    }

    public IPlugin getSelectedPlugin()
    {
        Object node = tree.getLastSelectedPathComponent();
        return node instanceof IPlugin ? (IPlugin)node : null;
    }

    private void showContent(IPlugin plugin)
    {
        contentArea.removeAll();
        if (plugin != null)
        {
            IContentPane pane = plugin.getPluginContentPane();
            if (pane != null && pane.getComponent() != null)
            {
                contentArea.add(pane.getComponent(), BorderLayout.CENTER);
            }
        }
        contentArea.revalidate();
        contentArea.repaint();
    }
}
