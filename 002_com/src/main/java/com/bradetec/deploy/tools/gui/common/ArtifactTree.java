/*
 * Shows deployment artifacts as a single-selection tree whose nodes mirror each artifact's archive
 * path. setArtifacts and addArtifacts fill the tree through getTreeNode. getTreeNode walks a
 * slash-separated path from the root, matching node names without regard to case. When asked, it
 * creates missing directory nodes, whose artifacts come from pathToArtifact. The selection,
 * lookup, expansion and flag-reset methods all work on the same ArtifactTreeNode hierarchy, and
 * structural changes are reported to the DefaultTreeModel so that the view redraws.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.artifact.ArtifactFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ArtifactTree extends JTree
{
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    public ArtifactTree()
    {
        // The root wraps a null artifact, which ArtifactTreeNode names Archive and the renderer
        // draws with the Archive icon.
        super(new DefaultTreeModel(new ArtifactTreeNode(null)));
        
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setCellRenderer(new ArtifactTreeCellRenderer());
        // Registration is required before the renderer's per-node tool tips are requested at all.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
    
    /**
     * Descendants are inserted at the front of the list, so they are notified in reverse preorder,
     * and the given node, added first, is notified last.
     */
    public void reload(ArtifactTreeNode node)
    {
    	List nodes = new ArrayList();
    	nodes.add(node);
		
    	Enumeration en = node.preorderEnumeration();
    	while (en.hasMoreElements())
		{
			nodes.add(0, en.nextElement());
		}
		
		Iterator i = nodes.iterator();
		while (i.hasNext())
		{
			((DefaultTreeModel) getModel()).nodeChanged((TreeNode)i.next());
		}
    }
    public void setArtifacts(IArtifact[] artifacts)
    {
        // start with a fresh node.
    	((DefaultTreeModel) getModel()).setRoot(new ArtifactTreeNode(null));

        if (artifacts != null)
        {
        	addArtifacts(artifacts); 
        }
        
        // Expands only the root row; deeper levels stay collapsed.
        expandRow(0);
    }
    /**
     * Unlike getSelectedNodes, an empty selection is treated as an error here rather than
     * returning an empty array.
     */
    public IArtifact[] getSelectedArtifacts() throws Exception
    {
        TreePath selections[] = this.getSelectionPaths();
        if (selections == null)
        {
        	throw new Exception("No selection made");
        }
        
        IArtifact selectedArtifacts[] = new IArtifact[selections.length];
        for (int i = 0; i < selections.length; i++)
        {
        	selectedArtifacts[i] = ((ArtifactTreeNode)selections[i].getLastPathComponent()).getArtifact();
        }

        return selectedArtifacts;
    }
    public ArtifactTreeNode getArtifactNode(String artifactPath)
    {
    	return getTreeNode(artifactPath, false, false);
    }
    public ArtifactTreeNode[] getSelectedNodes()
    {
    	TreePath selections[] = getSelectionPaths();
    	int size = (selections != null) ? selections.length : 0;
        ArtifactTreeNode selectedNodes[] = new ArtifactTreeNode[size];
        for (int i = 0; i < size; i++)
        {
        	selectedNodes[i] = (ArtifactTreeNode)selections[i].getLastPathComponent();
        }

        return selectedNodes;
    }
    public void expandTree()
    {
    	// expand new tree (always starts with everything collapsed)
    	getModel();
    	int count = getRowCount();
    	// The row count is read again on every pass, so rows revealed by an expansion are visited
    	// as well. A row whose expansion adds no rows has no children, so it is collapsed again.
    	for (int i = 0; i < getRowCount(); i++)
    	{
    		if (!isExpanded(i))
    		{
    			expandPath(getPathForRow(i));
    			if (getRowCount() <= count)
    			{
    				collapsePath(getPathForRow(i));
    			}
    			count = getRowCount();
    		}
    	}
    	collapseLeafOnlyPaths(getPathForRow(0));
    }
    private void collapseLeafOnlyPaths(TreePath path)
    {
    	// Paths are gathered first and collapsed only after the walk, so the expanded set is not
    	// changed while its enumeration is being read. A path is queued only when
    	// getExpandedDescendants for it returns null or nothing.
    	List collapseVector = new Vector(); 
    	Enumeration expandedDescendants = getExpandedDescendants(path);
    	if (expandedDescendants != null)
		{
    		while (expandedDescendants.hasMoreElements())
			{
				TreePath thisDescendant = (TreePath)expandedDescendants.nextElement();
				Enumeration descendantsExpandedChildren = getExpandedDescendants(thisDescendant);
				if (descendantsExpandedChildren == null || descendantsExpandedChildren.hasMoreElements() == false)
				{ 
					collapseVector.add(thisDescendant);
				}
// else at least one child of this Path is expanded, so Path is not leaf-only
			}
		}
    	for (int i = 0; i < collapseVector.size(); i++)
    	{
    		collapsePath((TreePath)collapseVector.get(i));
    	}
    }
    /**
     * Clears the overwrite override on this node and, recursively, on every descendant, so their
     * overwrite state is again inherited.
     */
    public void clearNodes(ArtifactTreeNode node)
    {
    	node.clearFlags();
		
		for (int i = 0; i < node.getChildCount(); i++)
    	{
    		clearNodes((ArtifactTreeNode)node.getChildAt(i));
    	}
    }
    public void addArtifacts(IArtifact[] artifacts)
    {
    	for (int i = 0; i < artifacts.length; i++)
		{
			// check for duplicates
        	String path = artifacts[i].getArchivePath();
        	// Artifacts whose archive path already resolves to a node are skipped, and hidden
        	// artifacts are never added.
        	if (getTreeNode(path, false, false) == null)
        	{
				if (!artifacts[i].isHidden())
				{
					IArtifact current = artifacts[i];
					String parentPath = current.getArchiveParentPath();
					// Any missing ancestors are created as directory nodes on the way down.
					ArtifactTreeNode parentNode = getTreeNode(parentPath, true, true);
					if (parentNode != null)
					{
						parentNode.add(new ArtifactTreeNode(current));
					}
				}
        	}
		}		
    	
    	// notify listeners that tree structure has changed.
    	DefaultTreeModel model = (DefaultTreeModel)getModel();
        // Fires one structure-change event for the whole tree after all additions, instead of one
        // event per node.
        model.nodeStructureChanged((TreeNode)model.getRoot());
    }
    public ArtifactTreeNode getTreeNode(String path, boolean create, boolean isDirectory)
    {
    	DefaultTreeModel model = (DefaultTreeModel)getModel();
    	ArtifactTreeNode parent = (ArtifactTreeNode)model.getRoot();
		
        // The tokenizer skips empty segments, so a//b and a/b both resolve to node a and then node
        // b; an empty path returns the root itself.
        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        String currentPath = "";
        while (tokenizer.hasMoreTokens())
        {
        	String token = tokenizer.nextToken();
        	// currentPath is the prefix walked so far, always with a leading slash; for input a/b
        	// it becomes /a and then /a/b.
        	currentPath = currentPath + "/" + token;
        	
        	ArtifactTreeNode newParent = null;
        	for (int i = 0; i < parent.getChildCount(); i++)
        	{
        		ArtifactTreeNode child = (ArtifactTreeNode)parent.getChildAt(i);
        		String childName = child.getNodeName();
        		
        		if (token.equalsIgnoreCase(childName))
        		{
        			newParent = child;
        			break;
        		}
        	}
        	
			if (newParent == null)
        	{
        		// don't auto-create new paths
        		if (!create)
        		{
        			return null;
        		}
				String newPath = currentPath;
				// A trailing slash marks the created artifact's path as a directory, for example
				// /a/b/.
				if (isDirectory)
				{
					newPath = newPath + "/";
				}
				IArtifact artifact = pathToArtifact(newPath);
				if (artifact != null)
				{
					newParent = new ArtifactTreeNode(artifact);
					parent.add(newParent);
				}
        	}
        	
        	parent = newParent;
        }
        
        return parent;
    }
    public IArtifact pathToArtifact(String path)
    {
    	StringTokenizer st = new StringTokenizer(path, "/");
    	if (st.countTokens() < 1)
    	{
    		// A path with no segments, such as an empty string or only slashes, yields no
    		// artifact.
    		return null;
    	}
    	
		String root = st.nextToken();
		// Skips the first character and the first segment; /a/b/ gives root a and rest /b/, while
		// a/b, which has no leading slash, gives rest b.
		String rest = path.substring(root.length() + 1);
		return ArtifactFactory.createArtifact(root, rest);
    }
}
