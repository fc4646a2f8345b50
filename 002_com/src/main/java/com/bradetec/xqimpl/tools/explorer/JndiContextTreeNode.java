package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;
import java.util.Enumeration;

import javax.naming.InitialContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is an abstract class which defines the functionality for jndi contexts.
 */
public abstract class JndiContextTreeNode
    extends DefaultMutableTreeNode
    implements IExplorerTreeNode, ContextPersistence {

	protected static final char SEPARATOR = '/';

	/**
	 * Create the contract tree node, initializing the shared default user object.
	 */
	public JndiContextTreeNode() {
		super();
		// All nodes share one static default label, created on first construction; if logo.gif
		// cannot load, an empty label is used instead.
		if (m_defaultObject == null) {
			try {
				m_defaultObject = new JLabel(new ImageIcon(getClass().getResource("logo.gif"))); //$NON-NLS-1$
			}
			catch (Exception e) {
				m_defaultObject = new JLabel(""); //$NON-NLS-1$
			}
			m_defaultObject.setLayout(new BorderLayout());
			m_defaultObject.setOpaque(true);
			m_defaultObject.setBackground(Color.white);
		}
	}
	
	public abstract String getStatusText(); 

	public String getIconName() {
		return null;
	}

	/**
	 * A node reports that it allows children only once it has some.
	 */
	public boolean getAllowsChildren() {
		return (getChildCount() > 0);
	}


	public boolean isUserObjectDefined() {
		return m_userObjectDefined;
	}


	/**
	 * Set the user object.
	 */
	public void setUserObject(Object obj) {
		super.setUserObject(obj);
		// Any call, even with null, marks the user object as defined until destroy runs.
		m_userObjectDefined = true;
	}


	/**
	 * Return the user object. If no user object is defined,
	 * a default object will be returned.
	 */
	public Object getUserObject() {
		Object obj = super.getUserObject();
		if (obj == null)
			obj = m_defaultObject;

		return obj;
	}

	public void addComponent( XQConfiguration component ) throws XQConfigurationException {
		// New elements are written out first, then stored in the config manager under their name
		// and type.
		if(component.isNewElement())
			component.writeToDS();

		getXQConfigMgr().writeComponentToDS( component, component.getName(), component.getType() );
	}

	public void updateComponent( XQConfiguration component ) throws XQConfigurationException {
		component.writeToDS();

		getXQConfigMgr().writeComponentToDS( component, component.getName(), component.getType() );
	}

	public void deleteComponent( XQConfiguration component ) throws XQConfigurationException {
		getXQConfigMgr().deleteElement( component.getName(), component.getType() );
	}

	/**
	 *
	 * Return the XQConfigMgr associated with this context/container.
	 *
	 * @return the XQConfigMgr
	 */
	public XQConfigManager		getXQConfigMgr()
	{
		// Configuration comes from the parent, so a detached node returns null and add, update and
		// delete throw NullPointerException.
		IXQContract parent = (IXQContract) getParent();
		if (parent == null)
        return null;
		return parent.getXQConfigMgr();
	}

	/**
	 * Return the naming context of the domain, which the parent holds.
	 */
	public InitialContext getInitialContext()
	{
		IXQContract parent = (IXQContract) getParent();
		if (parent == null)
        return null;
		return parent.getInitialContext();
	}

	protected void loadChildren() {
	}

	/**
	 * Tears down the view, clears the object, then recurses; every child has to be a
	 * JndiContextTreeNode or the cast fails.
	 */
	public void destroy() {
		Object obj = super.getUserObject();
		if (obj != null && obj instanceof AbstractView)
			((AbstractView)obj).destroy();
		super.setUserObject(null);
		m_userObjectDefined = false;

		for (Enumeration en = children(); en.hasMoreElements(); ) {
			JndiContextTreeNode child = (JndiContextTreeNode)en.nextElement();
			child.destroy();
		}
		removeAllChildren();
	}


	/**
	 * Refresh this node and recursively all its children.
	 *
	 * This is accomplished by executing the refresh method in the user object
	 * if it is defined on this node.  If there are children (that are of type
	 * JndiContextTreeNode), they will do exactly the same refresh algorithm.
	 */
	public void refresh() {
		if (isUserObjectDefined()) {
			Object obj = getUserObject();
			if (obj != null && obj instanceof AbstractView)
				((AbstractView)obj).refresh();
		}

		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof JndiContextTreeNode)
				((JndiContextTreeNode)getChildAt(i)).refresh();
		}
	}


	/**
	 * Get the JTree that this contract belongs to.
	 */
	public JTree getContractTree() {
		return ExplorerClient.explorer.treePanel.explorerTree;
	}

 	public boolean getCacheInitialized() {
		return m_initialized;
	}

 	public void setCacheInitialized(boolean cacheInitialized) {
		m_initialized = cacheInitialized;
	}

  	public Icon getIcon(boolean expanded, boolean selected, boolean leaf, boolean hasFocus) {
		return (getIconName() != null ? getTypeIcon(getIconName()) : null);
	}

	/**
	 * 
	 * Return an icon depending on the type passed in
	 * 
	 * @param type
	 * @return
	 */
	public static Icon getTypeIcon(Object type) {
		return getIcon(type, new String[] { "com.bradetec.xqimpl.tools.explorer" }, "image/type");
	}


	/**
	 * Return an icon depending on the pathPart passed in combined with the value
	 * of key.
	 *
	 * @param key A value comprising part of the path to the resource generated.
	 * @return
	 */
	private static Icon getIcon(Object key, String[] pathBase, String pathPart) {

		Icon res = null;
		String exception = null;
		// Tries each base package in turn until an icon loads; a null key becomes "Unknown".
		for( int i=0; (res == null) && (i < pathBase.length); i++ ) {
			String keyValue = (key != null) ? key.toString() : "Unknown";
			try {
				StringBuilder sbImage = new StringBuilder();
				// For key "x" the path is com/bradetec/xqimpl/tools/explorer/image/type/x.gif.
				sbImage.append(pathBase[i].replace('.', '/'));
				sbImage.append('/');
				sbImage.append(pathPart);
				sbImage.append('/');
				sbImage.append(keyValue);
				sbImage.append(".gif");
				URL imgUrl = JndiContextTreeNode.class.getClassLoader().getResource(sbImage.toString());
				// A missing resource gives a null URL, which ImageIcon rejects; that lands in the
				// catch and moves on to the next base.
				res = new ImageIcon( imgUrl );
			} catch (Exception e) {
				if( exception == null ) {
					exception = "Resource error: could not load type icon <"+pathBase[i]+"."+keyValue+">";
				}
			}
		}
		// Only the first failure is reported, and only when no base produced an icon.
		if( (res == null) && (exception != null) ) {
			System.err.println(exception);
		}
		return res;
	}

	private boolean m_userObjectDefined = false;
	private boolean m_initialized = false;
	private static volatile JLabel m_defaultObject = null;
}
