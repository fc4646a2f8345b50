/*
 * Manages ESB container configurations kept in a directory service under the "/ESB Containers/"
 * folder. Every per-container path is built by appending a bare container name to
 * ESB_CONTAINERS_PATH. createContainer first checks the entry's meta attributes to choose between
 * updating in place and a transaction that creates the folder, the element and the tool meta
 * attributes. listContainers collects identity names, and the bulk methods strip each name to its
 * last path segment before calling the per-name methods.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XQViewHelper
{
    public static final String ESB_CONTAINERS_PATH = "/ESB Containers/";
    
    private static final String ELEMENT_IDENTITY = "_ELEMENT_IDENTITY";

    private static final String ATTR_TOOL_ATTRIBUTES = "TOOL_ATTRIBUTES";
    private static final String ATTR_TYPE = "TYPE";
    private static final String ATTR_CONFIG_VERSION = "CONFIG_VERSION";
    private static final String ATTR_PRODUCT_VERSION = "PRODUCT_VERSION";
    
    private IDirectoryFileSystemService m_ds;

    public XQViewHelper(IDirectoryAdminService ds)
    {
        // The given service must also implement IDirectoryFileSystemService; otherwise this cast
        // throws ClassCastException.
        m_ds = (IDirectoryFileSystemService)ds;
    }

    /**
     * Returns true only when meta attributes exist and the identity's type is XQ_CONTAINER. Every
     * exception is caught and reported as false, including the one raised here for a non-ESB
     * entry, so such an entry looks the same as a missing one.
     */
    private boolean containerExists(String containerPath) throws Exception
    {
        try
        {
            Map meta = null;
            if ( (meta = m_ds.getMetaAttributes(containerPath)) == null)
                return false;
        
            // Verify it's an ESB configuration
            Object id = meta.get(ELEMENT_IDENTITY);
            if (id == null || !(id instanceof IElementIdentity) || 
                !((IElementIdentity)id).getType().equals("XQ_CONTAINER"))
                throw new Exception("A non-ESB configuration for '" + containerPath + "' already exists");
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    public void createContainer(String name, IBasicElement e) throws Exception
    {
        String path = ESB_CONTAINERS_PATH + name;

        // An existing container takes the delta update; a full IDirElement replaces it in place.
        boolean exists = containerExists(path);
        if (exists && e instanceof IDeltaDirElement)
            m_ds.updateFSElement((IDeltaDirElement)e);
        else if (exists)
            ((IDirectoryAdminService)m_ds).setElement(e, null);
        else
        {
            IDSTransaction txn = m_ds.createTransaction();

            txn.addCreateFolder(ESB_CONTAINERS_PATH, true);
            // On the create path, e must be an IDirElement, or this cast throws.
            txn.addCreateElement((IDirElement)e);

            // Builds "TYPE=XQ_CONTAINER;CONFIG_VERSION=5.0;PRODUCT_VERSION=" followed by
            // P_VERSION, the same string that buildToolsAttributes returns.
            StringBuffer attr = new StringBuffer();
            attr.append(ATTR_TYPE).append('=').append("XQ_CONTAINER");
            attr.append(';');
            attr.append(ATTR_CONFIG_VERSION).append('=').append("5.0");
            attr.append(';');
            attr.append(ATTR_PRODUCT_VERSION).append('=').append(IConfigConstants.P_VERSION);

            HashMap meta = new HashMap();
            meta.put(ATTR_TOOL_ATTRIBUTES, attr.toString());
            txn.addSetAttributes(path, meta);

            // The folder, the element and its attributes are submitted together as one
            // transaction.
            m_ds.executeTransaction(txn);
        }
    }

    public void deleteContainer(String name) throws Exception
    {
        m_ds.deleteFSElement(ESB_CONTAINERS_PATH + name);
    }
	
	/**
	* Deletes all the containers in the ESB Container's directory.
	*/
	public void deleteAllContainers() throws Exception
    {
		List containers = listContainers();
		
		// delete all the containers listed
		for (Iterator iter = containers.iterator(); iter.hasNext();)
		{
			// The container's name is needed not the whole path, 
			// so strip the string up to the name.
			String containerName = (String)iter.next();
				   // For example, "/ESB Containers/c1" becomes "c1". A name without '/' is kept
				   // whole, because lastIndexOf returns -1 and the substring starts at 0.
				   containerName = containerName.substring(containerName.lastIndexOf("/") + 1);
				
			deleteContainer(containerName);
		}
		
	}

    public IElement getContainer(String name) throws Exception
    {
        return m_ds.getFSElement(ESB_CONTAINERS_PATH + name, true);
    }
    
    /**
     * Entries without an identity are skipped. An exception ends the listing and returns whatever
     * was collected so far, which is an empty list if the service call itself failed.
     */
    public List listContainers()
    {
        ArrayList result = new ArrayList();
        
        try
        {
            HashMap[] elements = m_ds.listFSElements(ESB_CONTAINERS_PATH);
            if (elements != null)
            {
                for (int i = 0; i < elements.length; i++)
                {
                    IElementIdentity id = (IElementIdentity)elements[i].get(ELEMENT_IDENTITY);
                    if (id != null)
                        result.add(id.getName());
                }
            }
        }
        catch (Exception e)
        {
            // ignore, result is empty list
        }

        return result;
    }


    /**
     * The meta attributes that mark a folder entry as an ESB container configuration of this
     * version, as createContainer sets them.
     */
    public static HashMap buildToolsAttributes()
    {
        HashMap meta = new HashMap();
        meta.put(ATTR_TOOL_ATTRIBUTES, ATTR_TYPE + "=XQ_CONTAINER;" + ATTR_CONFIG_VERSION + "=5.0;"
                 + ATTR_PRODUCT_VERSION + "=" + IConfigConstants.P_VERSION);
        return meta;
    }

    public IElement[] getAllContainers() throws Exception
    {
        List names = listContainers();
        IElement[] containers = new IElement[names.size()];
        for (int i = 0; i < containers.length; i++)
        {
            String path = (String)names.get(i);
            // Strips the path to its last segment, as deleteAllContainers does. A failure from
            // getContainer propagates and no array is returned.
            containers[i] = getContainer(path.substring(path.lastIndexOf('/') + 1));
        }
        return containers;
    }

}
