// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): base of the plug-ins shown as
// nodes of a console tree. Children are added by expand() the first time the node opens; a node whose
// CHILD_BEARING attribute is true shows a placeholder child (a Boolean user object) until then.
package com.bradetec.ma.plugin;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.table.IContentPane;

public abstract class AbstractGUIPlugin extends DefaultMutableTreeNode implements IPlugin
{
    private final IPluginContext pluginContext;
    private final String pluginName;
    private PluginAttributes attributes = new PluginAttributes();
    private boolean expanded;
    private Object filter;

    protected IContentPane m_pluginContentPane;

    public AbstractGUIPlugin(IPluginContext pluginContext, String pluginName)
    {
        super(pluginName);
        this.pluginContext = pluginContext;
        this.pluginName = pluginName;
    }

    public IPluginContext getPluginContext()
    {
        return pluginContext;
    }

    public String getPluginName()
    {
        return pluginName;
    }

    public String toString()
    {
        return pluginName;
    }

    public PluginAttributes getAttributes()
    {
        return attributes;
    }

    public void setAttributes(PluginAttributes attributes)
    {
        this.attributes = attributes;
    }

    public void setFilter(Object filter)
    {
        this.filter = filter;
    }

    public Object getFilter()
    {
        return filter;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    /** Shows the placeholder child of a child-bearing node that was not expanded yet. */
    public void addPlaceholder()
    {
        if (!expanded && getChildCount() == 0 && attributes.isTrue("CHILD_BEARING"))
        {
            add(new DefaultMutableTreeNode(Boolean.TRUE, false));
        }
    }

    /** Replaces the placeholder by the real children, once. */
    public void expandIfNeeded()
    {
        if (expanded)
        {
            return;
        }
        expanded = true;
        for (int i = 0; i < getChildCount(); i++)
        {
            if (((DefaultMutableTreeNode)getChildAt(i)).getUserObject() instanceof Boolean)
            {
                removeAllChildren();
            }
        }
        expand();
        nodeStructureChanged();
    }

    public void addChildPlugin(IPlugin child, Object position)
    {
        add((MutableTreeNode)child);
        if (child instanceof AbstractGUIPlugin)
        {
            ((AbstractGUIPlugin)child).addPlaceholder();
        }
    }

    public void insert(IPlugin child)
    {
        addChildPlugin(child, null);
    }

    public void setChildPlugins(List children)
    {
        removeAllChildren();
        for (Iterator i = children.iterator(); i.hasNext();)
        {
            addChildPlugin((IPlugin)i.next(), null);
        }
    }

    public IContentPane getPluginContentPane()
    {
        if (m_pluginContentPane == null)
        {
            m_pluginContentPane = createPluginContentPane();
        }
        return m_pluginContentPane;
    }

    protected IContentPane createPluginContentPane()
    {
        return null;
    }

    protected JWorkspacePanel getWorkspacePanel()
    {
        return pluginContext == null || pluginContext.getWorkspace() == null
            ? null : pluginContext.getWorkspace().getWorkspacePanel("Configure");
    }

    /** Rebuilds the children of an expanded node. */
    public void refresh()
    {
        if (expanded)
        {
            removeAllChildren();
            expand();
            nodeStructureChanged();
        }
    }

    private void nodeStructureChanged()
    {
        JWorkspacePanel panel = getWorkspacePanel();
        if (panel != null && panel.getTree().getModel() instanceof DefaultTreeModel)
        {
            ((DefaultTreeModel)panel.getTree().getModel()).nodeStructureChanged(this);
        }
    }

    public void dispose()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof IPlugin)
            {
                ((IPlugin)getChildAt(i)).dispose();
            }
        }
    }

    public void destroy()
    {
    }
}
