package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.util.Helper;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree root for domain connections. Every instance registers itself in the static m_root list,
 * which getNodeForDomain searches.
 */
public final class SonicWaveDomainsNode extends DefaultMutableTreeNode
                                  implements IExplorerTreeNode
{

	/** Construct this rootnode. */
    public SonicWaveDomainsNode() {
        super();
        addRoot(this);
        m_domainView = new DomainLoginView(this);
        setUserObject(m_domainView);

    }

    public void autoConnect(HashMap dsList) {
        m_domainView.connect(dsList);
    }

	/** Called from the client to disconnect from any domain managers and perform any other cleanup work.
	 */
	public void destroy() {
        if (m_domainView != null)
            m_domainView.destroy();
        // This unregisters only this root; other registered roots stay in m_root.
        removeRoot(this);
        m_domainView = null;
	}

	public String getStatusText() {
		return "Manage connections to  Directory Services for Sonic ESB Domains";
	}

	/** Denotes whether this node allows children.
     * @return true if this node has any children, false otherwise. */
	public boolean getAllowsChildren(){
        // TreePanel sets asksAllowsChildren, so an empty root shows no expand handle.
        return (getChildCount()>0);
	}

	/** Get the tree node's display name. */
	public String toString(){
		return "Sonic ESB Domains";
	}
	
    //
    // static methods
    //
    public static IXQDomain getNodeForDomain(final XQConfigManager domain) {
        // Only direct children of each root are searched, and domains are matched by identity.
        // Returns null if nothing matches.
        for (DefaultMutableTreeNode aRoot : m_root) {
            Enumeration en = aRoot.children();
            while (en.hasMoreElements()) {
                Object child = en.nextElement();
                if (child instanceof IXQDomain) {
                    if (( (IXQDomain) child).getXQConfigMgr() == domain) {
                        return (IXQDomain) child;
                    }
                }
            }
        }
        return null;
    }

    public static void addRoot(DefaultMutableTreeNode root){
        StringBuilder sb = new StringBuilder("addRoot");
        if (root != null){
            sb.append("(").append(root).append(")").append(SonicWaveDomainsNode.class.getName());
            // Duplicates are not checked. A root added twice is listed twice, and removeRoot
            // removes only one entry.
            m_root.add(root);
            sb.append(" - size="+m_root.size());
        }
        Helper.logDebugMessage(sb.toString());
    }

    public static void removeRoot(DefaultMutableTreeNode root){
        StringBuilder sb = new StringBuilder("removeRoot");
        if (root != null){
            sb.append("(").append(root).append(")").append(SonicWaveDomainsNode.class.getName());
            if (m_root.remove(root)){
                sb.append(" - root removed, size="+m_root.size());
            }
        }
        Helper.logDebugMessage(sb.toString());
    }

    //
    // static member variables
    //
    private static List<DefaultMutableTreeNode> m_root = new ArrayList<DefaultMutableTreeNode>();    
    
    //
    // member variables
    //
    private DomainLoginView m_domainView;
    
}
