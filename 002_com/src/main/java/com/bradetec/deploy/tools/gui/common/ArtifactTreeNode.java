/*
 * Tree node that wraps an artifact and holds optional overwrite and ignore overrides that its
 * descendants inherit. isOverwritten and isIgnored climb from parent to parent until they reach a
 * node with an explicit value. When no override is set anywhere, the root settles on false.
 * getNodeName and getBasePath supply the display name and the slash path of the node's ancestors.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifact;

import javax.swing.tree.DefaultMutableTreeNode;

public class ArtifactTreeNode extends DefaultMutableTreeNode
{
	public static final String ROOT_NAME = "Archive";
	
	private Boolean m_overwrite = null;
	private Boolean m_ignore = null;
	
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    public ArtifactTreeNode(IArtifact artifact)
    {
        super(artifact);
    }
    
	public IArtifact getArtifact()
	{
		return (IArtifact)getUserObject();
	}
    
	public boolean isOverwrittenLocal()
	{
		// True only when this node holds an explicit value. Once the root has been asked
		// isOverwritten with no override set, it holds a cached false and reports true here.
		return m_overwrite != null;
	}
	public boolean isOverwritten()
	{
		// check self for override
		if (m_overwrite != null)
		{
			return m_overwrite.booleanValue();
		}
		else if (isRoot())
		{
			if (m_overwrite == null)
			{
				// if reached root and no override, default to false
				m_overwrite = Boolean.FALSE;
			}
			return m_overwrite.booleanValue();
		}
		// on to parent
		else
		{
			ArtifactTreeNode parentNode = (ArtifactTreeNode)getParent();
			return parentNode.isOverwritten();
		}
	}
	public void setOverwrite(boolean value)
	{
		m_overwrite = value ? Boolean.TRUE : Boolean.FALSE;
	}
	public void clearOverwrite()
	{
		m_overwrite = null;
	}

	public boolean isIgnoredLocal()
	{
		return m_ignore != null;
	}
	public boolean isIgnored()
	{
		// check self for override
		if (m_ignore != null)
		{
			return m_ignore.booleanValue();
		}
		else if (isRoot())
		{
			if (m_ignore == null)
			{
				// if reached root and no override, default to false
				m_ignore = Boolean.FALSE;
			}
			return m_ignore.booleanValue();
		}
		// on to parent
		else
		{
			return ((ArtifactTreeNode)getParent()).isIgnored();
		}
	}
	public void setIgnored(boolean value)
	{
		// Passing false clears the override instead of storing false, so the node goes back to
		// inheriting from its parent.
		m_ignore = value ? Boolean.TRUE : null;
	}
	
	/**
	 * Resets only the overwrite override; any ignore value is kept.
	 */
	public void clearFlags()
	{
		clearOverwrite();
	}
	
	public String getNodeName()
	{
		IArtifact artifact = getArtifact();
		
		if (artifact == null)
		{
			return ROOT_NAME;
		}
		else if (artifact.isRootPath())
		{
			return artifact.getDisplayType();
		}
		else
		{
			return artifact.getName();
		}
	}
	public String getBasePath()
	{
		// Collects the names of the ancestors, not the node's own name, and leaves out the root. A
		// node under root, A and B gives /A/B, a direct child of the root gives /, and the root
		// itself gives an empty string.
		StringBuilder sb = new StringBuilder();
		ArtifactTreeNode node = this;
		if (!node.isRoot())
		{
			while (node.getParent() != null)
			{
				node = (ArtifactTreeNode)node.getParent();
				sb.insert(0, !node.isRoot() ? node.getNodeName(): "");
				if (!node.isRoot() && !((ArtifactTreeNode)(node.getParent())).isRoot())
				{
					sb.insert(0, "/");
				}
			}
			sb.insert(0, "/");
		}
		
		return sb.toString();
	}
	
    /**
     * JTree uses this as the default row text.
     */
    public String toString()
	{
		return getNodeName();
	} 
}
