/*
 * Draws artifact tree rows with icons chosen from each node's artifact, and supplies an HTML tool
 * tip built from the node's name and path. Swing calls getTreeCellRendererComponent for a row
 * before painting it or asking for its tool tip. That call stores the row's tip lines in
 * m_tipList, which getToolTipText then joins, so the tip always reflects the row configured last.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Requirements:
 *   Instances of this class provide a custom <code>DefaultTreeCellRenderer</code>.
 *   Renderer and delegator to image registry.
 * 
 */
public class ArtifactTreeCellRenderer extends DefaultTreeCellRenderer
{
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    private List m_tipList = null;
    
    public ArtifactTreeCellRenderer()
    {
    }
    public Component getTreeCellRendererComponent(final JTree tree,
                                                  final Object object,
                                                  final boolean selected,
                                                  final boolean expanded,
                                                  final boolean isLeaf,
                                                  final int rowNum,
                                                  final boolean hasFocus)
    {
    	// The superclass sets the text, colours and default icon first; the artifact icon replaces
    	// that default only when one was found.
    	super.getTreeCellRendererComponent(tree, object, selected, expanded, isLeaf, rowNum, hasFocus);

        Icon icon = null;
        if (object != null && object instanceof ArtifactTreeNode)
        {
            final ArtifactTreeNode node = (ArtifactTreeNode)object;
            
	    	icon = getIcon(node, expanded);
	    	m_tipList = getToolTipList(node);
        }
        else
        {
        	m_tipList = null;
        }
        
        if (icon != null)
        {
            setIcon(icon);
        }

        return this;
    }
    
    /**
     * Icons are chosen in this order. The root gets the Archive icon. A SonicFSArtifact file gets
     * an icon keyed by its extension, falling back to the file icon. Any other file gets the icon
     * named by its root directory. Anything still without an icon, including every directory, gets
     * the look-and-feel open, closed or leaf icon.
     */
    public Icon getIcon(final ArtifactTreeNode node, final boolean expanded)
    {
		Icon icon = null;
    	
    	IArtifact artifact = node.getArtifact();
    	if (artifact == null)
		{
			icon = Resources.getIcon("Archive");
		}
		else if (!artifact.isDirectory())
		{
			if (artifact instanceof SonicFSArtifact)
			{
		    	int lastIndex = artifact.getName().lastIndexOf('.');
		    	if (lastIndex >= 0)
		    	{
					// For example, report.pdf gives the extension pdf and the icon key files, the
					// platform separator, then pdf; a name ending in a dot gives an empty
					// extension.
					String extension = artifact.getName().substring(lastIndex+1);
					icon = Resources.getIcon("files" + File.separator + extension);
				}
		    	if (icon == null)
		    	{
					icon = Resources.getIcon("file");
		    	}
			}
			else
			{
				icon = Resources.getIcon(artifact.getRootDirectory());
			}
		}
        
        if (icon == null)
		{
			if (artifact == null || artifact.isDirectory())
			{
	   			icon = UIManager.getIcon(expanded ? "Tree.openIcon" : "Tree.closedIcon");
			}
			else
			{
	   			icon = UIManager.getIcon("Tree.leafIcon");
			}
        }
    	
    	return icon;
    }

    protected List getToolTipList(final ArtifactTreeNode node)
	{
		final List list = new ArrayList();
		
		list.add(formatToolTipText("Name", node.getNodeName()));
        // The root has no parent path, so only its name is listed.
        if (!node.isRoot())
        {
        	list.add(formatToolTipText("Path", node.getBasePath()));
        }
		
		return list;
	}
	protected String formatToolTipText(final String key, final String value)
	{
		return new StringBuilder().append("<tr><td><b>").append(key).append(":").append("</b></td>")
				                  .append("<td>").append(value).append("</td></tr>")
				                  .toString();
	}

	/**
	 * Returns null when there are no tip rows, which tells Swing to show no tip.
	 */
	public String getToolTipText()
	{
		if (m_tipList != null && !m_tipList.isEmpty())
		{
			final StringBuilder sb = new StringBuilder();
			
			sb.append("<html>");
			for (int i = 0; i < m_tipList.size(); i++)
			{
				sb.append((m_tipList.get(i)).toString());
			}
			sb.append("</html>");
			
			return sb.toString();
		}
		else
		{
			return null;
		}
	}
}
