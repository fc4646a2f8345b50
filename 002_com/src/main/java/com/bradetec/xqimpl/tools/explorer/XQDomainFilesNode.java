/*
 * Tree node for the domain's file resources. The constructor probes the JNDI "file" context to set
 * a static support flag. The view object is a FilesView created lazily on first request. Children
 * are fetched through FileConfigUtil only while FileModel reports this context uninitialized.
 * Refresh discards the domain's cached FileModel data, closes the file context, clears the tree
 * children and reloads them before running the base refresh.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class XQDomainFilesNode extends JndiContextTreeNode implements IXQDomainFiles 
{
    /**
     * Because the flag is static, a probe by any instance sets it for all nodes, and no code here
     * ever sets it back to false.
     */
    public static boolean FILES_SUPPORTED = false;
    
    public XQDomainFilesNode(InitialContext ic)
    {
        // Files are treated as supported when listing the file context returns at least
        // one entry; any failure leaves them unsupported.
        try
        {
            NamingEnumeration ne = ic.list( "file" );
            if( ne != null && ne.hasMore() )
                FILES_SUPPORTED = true;
        }
        catch (Exception e)
        {
        }
        
    }
    
    public Object getUserObject()
    {
        if( !isUserObjectDefined() )
        {
            setUserObject( new FilesView(this, this) );
        }
        return super.getUserObject();
    }
    
    /* (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return GuiUtil.getMessage( "XQDomainFilesNode.name" );
    }
    
    public String getStatusText()
    {
        return GuiUtil.getMessage( "XQDomainFilesNode.statusText" );
    }
    
    public String getIconName()
    {
        return "XQ_RESOURCE";
    }

    protected void loadChildren()
	{
        // Skips loading when the model already holds this context's data; the decache in refresh
        // is what forces a new load.
        if ( !  FileModel.getInitialized( getInitialContext() ))
        {
    	    try
		    {
			    FileConfigUtil.getResourceList(getInitialContext());
		    }
		    catch (NamingException ne)
		    {
			    GuiUtil.logException(ne);
		    }
		}
	}
    public void refresh()
    {
    	try
    	{
	        InitialContext ic = getInitialContext();
	        FileModel.decacheDomain( ic );
        
	        setCacheInitialized( false );
            Context ctx = (Context) ic.lookup( "file" );
            ctx.close();
            
            GuiUtil.removeAllChildren( ExplorerClient.explorer.treePanel.explorerTree, this );
            	
            loadChildren();
		}
		catch ( Exception e )	
		{
			GuiUtil.logException(e);
		}
        super.refresh();
    }
}
