package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQFileConfig;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.awt.Component;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.swing.JOptionPane;

import modelobjects.framework.ModelEditException;

/**
 * This class provides basic CRUD operations on file configuration objects
 */
public class FileConfigUtil
{
    /**
     * create an file element. This action gets called when "Add" is clicked
     * 
     * @param model model holding the file configuration to create
     * @param context attached context
     * @param component parent component of the error dialog
     */
    public static void addFile(FileModel model, InitialContext context, Component component)
        throws NamingException
    {
        try
        {
            // bind it using the name TYPE/name
        	XQFileConfig mdConfig = (XQFileConfig)model.getConfigModel();
        	// The element is created before the bind; if the bind fails, the created element is
        	// not rolled back.
        	mdConfig.createElement(mdConfig.getName());
            // Binds under "type/name", the same form that getResourceList uses to look files up.
            context.bind(mdConfig.getType() + "/" + mdConfig.getName(), mdConfig);
            model.recordInstance();
        }
        catch (Exception ex)
        {
        	GuiUtil.logException(ex);
        	// Failures while showing the dialog are only logged, so the ModelEditException below
        	// is still thrown.
        	try
        	{
	        	String message = GuiUtil.getMessage("FilesView.created.error.errorMessage", new Object [] {ex.getMessage()});
	        	String title = GuiUtil.getMessage("FilesView.created.error.title");
	        	JOptionPane.showMessageDialog(component, message, title, JOptionPane.ERROR_MESSAGE);
        	}
        	catch (Exception error)
        	{
        		GuiUtil.logException(error);
        	}
        	throw new ModelEditException("A create error occurred", ex);
        }
    }
    
    /**
     * called to read all instance definitions from JNDI
     * @return HashMap of InstanceListElements that need to be shown in the table
     */
    public static HashMap getResourceList(InitialContext context)
    	throws NamingException
    {    	
    	// The JNDI listing happens only once per context; later calls return the models cached for
    	// it.
    	if (!FileModel.getInitialized(context))
    	{
	        try
	        {    
	            final NamingEnumeration ne = context.list("file");
	                    
	            // Process the names obtained from querying
	            while (ne.hasMore()) 
	            {
	                NameClassPair nc = (NameClassPair)ne.next();
	                 
	                // check if it is leaf node
	                String classLabel = nc.getClassName();
	                // Entries with an empty class name are skipped; a null class name would throw
	                // here.
	                if (classLabel.length() > 0)
	                {
	                    // build the lookup name
	                    String lookupPart = "file" + "/" + nc.getName();
	                                                    
	                    // get the object
	                    XQFileConfig value = (XQFileConfig)context.lookup(lookupPart);
	                    
	                    // The new model is not kept here; FileModel.getModels reads the models
	                    // back for the context.
	                    new FileModel(context, value, true);
	                }
	            }
	        }
	        catch (NamingException ex)
	        {
	        	GuiUtil.logException(ex);
	        	throw ex;
	        }
	        
	        // Set only after a full listing; on a NamingException it stays false, so the next call
	        // lists again.
	        FileModel.setInitialized(context, true);
    	}
    	return FileModel.getModels(context);
    }

}
