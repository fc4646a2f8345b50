/*
 * Backs a console node for one ESB service or process and offers Start, Stop and Abort operations
 * in its menu. Each action reads the node's type attribute to choose between the service calls and
 * the process calls of an IContainerRuntimeAPI. It passes the node's own name as a one-element
 * array. That API is built from the console's connection details and the names of the parent and
 * grandparent plugins, then kept in a field for later actions. After a call is sent, the parent
 * node is refreshed through Helper.invoke so its view can pick up the new state.
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.esb.mgmtapi.ESBAPI;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.runtime.AbstractRuntimePlugin;
import com.bradetec.ma.gui.runtime.ComponentPlugin;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.xqimpl.tools.explorer.ConnectionInfo;
import com.bradetec.xqimpl.tools.explorer.ESBAPIProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComponent;

public class XQESBComponentPlugin extends ComponentPlugin 
{	
	/**
	 * Set on the first lookup that returns a value. It stays null while no ESBAPI can be obtained,
	 * so each later action tries the lookup again.
	 */
	private IContainerRuntimeAPI containerRuntimeAPI = null;
		
	public XQESBComponentPlugin( IPluginContext pluginContext, String pluginID, Map attributes) 
    {
		super(pluginContext, pluginID, attributes);
    }

    public boolean expand() 
    {
		return false;
    }

    protected JComponent[] getOperationsMenuItems() 
    {
        ArrayList list = new ArrayList();
        // Each action decides its own enabled state through its isEnabled check against the node's
        // current state codes.
        list.add(new JBasicMenuItem(new StartAction(this)));
        list.add(new JBasicMenuItem(new StopAction(this)));
        list.add(new JBasicMenuItem(new AbortAction(this)));
            
        return (JComponent[]) list.toArray(new JComponent[list.size()]);        
    }

    /**
     * True only when the LastError attribute holds a non-empty string and the state code is 1. A
     * missing or empty LastError gives false whatever the state.
     */
    private boolean inErrorState()
    {
    	String lastError = (String) this.getAttributes().get("LastError");
		if(lastError == null || "".equals(lastError) || getState().getState() != 1)
		{
			return false;
		}
		else
		{
			return true;
		}
    }
    
    /**
     * Returns the cached API when present. Otherwise it asks getEsbAPI for an ESBAPI and looks up
     * the container API by the grandparent's plugin name, then the parent's plugin name. If no
     * ESBAPI is available it returns null and caches nothing.
     */
    private IContainerRuntimeAPI getIContainerRuntimeAPI()
    {
    	if(this.containerRuntimeAPI != null)
    	{
    		return this.containerRuntimeAPI;
    	}
    	// Both casts require the parent and grandparent to be AbstractRuntimePlugin instances;
    	// otherwise a ClassCastException reaches the caller.
    	AbstractRuntimePlugin esbContainer = (AbstractRuntimePlugin) this.getParent();
		AbstractRuntimePlugin mfContainer = (AbstractRuntimePlugin) esbContainer.getParent();
    	
    	ESBAPI esbapi = this.getEsbAPI();
    	if( esbapi==null )
    	{
    		return null;
    	}
    	this.containerRuntimeAPI = esbapi.getContainerRuntimeAPI(mfContainer.getPluginName(), esbContainer.getPluginName());
    	return this.containerRuntimeAPI;
    }
	
  /**
     * This method uses the existing connection to the MF to retrieve a
     * ESBAPI object.
     * 
     * @return ESBAPI The ESBAPI object.
     */

    private ESBAPI getEsbAPI() 
    {
        ESBAPI esbapi = null;

        try
        {
            // Copies the console's current URL, domain, user name and password into a fresh
            // ConnectionInfo, then lets the ESBAPIProvider singleton supply the API for those
            // details.
            ConnectionInfo m_info = new ConnectionInfo();
            m_info.setCnxnUrl(getPluginContext().getConnectionInfo().getUrl());
            m_info.setDomain(getPluginContext().getConnectionInfo().getDomainName());
            m_info.setUserName(getPluginContext().getConnectionInfo().getUserName());
            m_info.setPassword(getPluginContext().getConnectionInfo().getPassword());
            ESBAPIProvider esbApiProvider = ESBAPIProvider.getInstance();
            esbapi = esbApiProvider.getESBAPI(m_info);
        } 
        catch (Exception e)
        {
        	// Any exception, including one from the connection info accessors, yields null instead
        	// of propagating.
        	return null;
        }

        return esbapi;

    }

    /**
     * True only when the state code in the attributes equals 3. Stop and Abort are enabled exactly
     * then, and Start is disabled.
     */
    private boolean isOnline()
    {
    	if(getAttributes().getState().getState() == 3)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    private void refreshParent()
    {
    	// The task first sleeps 500 ms, then refreshes the parent plugin and, if it has one, the
    	// parent's content pane. Any exception is ignored, such as an interrupted sleep or a
    	// parent that is not a ComponentPlugin.
    	Helper.invoke(new Runnable() {
			
			public void run()
			{
				try {
					Thread.sleep(500);
					ComponentPlugin parent = (ComponentPlugin) getParent();
					parent.refresh();
					if(parent.getPluginContentPane()!=null)
						parent.getPluginContentPane().refresh();
				} catch (Exception e) {
					// do nothing
				}
			}
		});
    }
    
	private class ReloadAction extends BasicGuiAction
	{
		public ReloadAction(IRuntimePlugin plugin)
		{
			super("XQESBComponentPlugin.reload");
		}

		@Override
		public boolean isEnabled()
		{
			return true;
		}

		public void actionPerformed(ActionEvent evt)
		{
			final String name = getPluginName();
			
	    	int ok = 0;
	    	
	        ok = (MgmtConsole.getMgmtConsole()).showConfirmDialog(
		            		"Are you sure you want reload the " + name + " " + getSimpleType() + "?",
		                    "Perform operation",
		                    3,
		                    0);

	        // Goes on only when the dialog returns 0. A null API then ends the action with no call
	        // and no refresh.
	        if(ok == 0) 
	    	{
	        	IContainerRuntimeAPI ops = getIContainerRuntimeAPI();
	        	if(ops==null)
	        	{
	        		return;
	        	}
	        	
	        	
	        	String type = getAttributes().getType();
	        	if(type.equals(XQESBComponentPluginFactory.XQ_SERVICE))
	        	{
	        		ops.reloadServices( new String [] {name});
	        	}
	        	else
	        	if(type.equals(XQESBComponentPluginFactory.XQ_PROCESS))
	        	{
	        		ops.reloadProcesses( new String [] {name});
	        	}
				refreshParent();
			}
        	
		}
	}
	
	private class StartAction extends BasicGuiAction
	{
		public StartAction(IRuntimePlugin plugin)
		{
			super("XQESBComponentPlugin.start");
		}

		@Override
		public boolean isEnabled()
		{
			// Enabled unless the node is online or in the error state. For example, state 3
			// disables it, and so does state 1 with LastError set.
			return !(isOnline() || inErrorState());
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				IContainerRuntimeAPI ops = getIContainerRuntimeAPI();
		            
		        String type = getAttributes().getType();
				// A type other than XQ_SERVICE or XQ_PROCESS sends no call but still refreshes the
				// parent.
				if(type.equals(XQESBComponentPluginFactory.XQ_SERVICE))
				{
					ops.startServices( new String [] {getPluginName()});
				}
				else
				if(type.equals(XQESBComponentPluginFactory.XQ_PROCESS))
				{
					ops.startProcesses( new String [] {getPluginName()});
				}
				refreshParent();
			}
			catch(Exception e)
			{
				// Any failure from the lookup or the runtime call is printed and reported in a
				// console message instead of escaping actionPerformed.
				e.printStackTrace();
				MgmtConsole.displayMessage(0,"The component couldn't be started!",true);
			}
		}
	}

	private class StopAction extends BasicGuiAction
	{
		public StopAction(IRuntimePlugin plugin)
		{
			super("XQESBComponentPlugin.stop");
		}

		@Override
		public boolean isEnabled()
		{
			if(isOnline())
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				final String name = getPluginName();
				
		    	int ok = 0;
		    	
		        // The stop runs only if the confirmation dialog returns 0; any other result leaves
		        // the component untouched.
		        ok = (MgmtConsole.getMgmtConsole()).showConfirmDialog(
		            		"Are you sure you want to stop the " + name + " " + getSimpleType() + "?",
		                    "Perform operation",
		                    3,
		                    0);

		        if(ok == 0) 
		    	{
		        	IContainerRuntimeAPI ops = getIContainerRuntimeAPI();
					String type = getAttributes().getType();
					if(type.equals(XQESBComponentPluginFactory.XQ_SERVICE))
					{
						ops.stopServices( new String [] {name});
					}
					else
					if(type.equals(XQESBComponentPluginFactory.XQ_PROCESS))
					{
						ops.stopProcesses( new String [] {name});
					}
					refreshParent();
		    	}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				MgmtConsole.displayMessage(0,"The component couldn't be stopped!",true);
			}
		}
	}

	private class AbortAction extends BasicGuiAction
	{
		public AbortAction(IRuntimePlugin plugin)
		{
			super("XQESBComponentPlugin.abort");
		}

		@Override
		public boolean isEnabled()
		{
			if(isOnline())
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				final String name = getPluginName();
				
		    	int ok = 0;
		    	
		        // Follows the same confirm, dispatch and refresh sequence as StopAction but calls
		        // the abort methods.
		        ok = (MgmtConsole.getMgmtConsole()).showConfirmDialog(
		            		"Are you sure you want to abort the " + name + " " + getSimpleType() + "?",
		                    "Perform operation",
		                    3,
		                    0);

		        if(ok == 0) 
		    	{
		        	IContainerRuntimeAPI ops = getIContainerRuntimeAPI();
	        
		        	String type = getAttributes().getType();
					if(type.equals(XQESBComponentPluginFactory.XQ_SERVICE))
					{
						ops.abortServices( new String [] {name});
					}
					else
					if(type.equals(XQESBComponentPluginFactory.XQ_PROCESS))
					{
						ops.abortProcesses( new String [] {name});
					}
					refreshParent();
		    	}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				MgmtConsole.displayMessage(0,"The component couldn't be aborted!",true);
			}
		}
	}
	
	/**
	 * Maps the type attribute to the word used in confirmation messages; for example, XQ_PROCESS
	 * gives "Process", and any other type gives "Unknown".
	 */
	private String getSimpleType()
	{
		String type = getAttributes().getType();
		if(type.equals(XQESBComponentPluginFactory.XQ_SERVICE))
		{
			return "Service";
		}
		else if(type.equals(XQESBComponentPluginFactory.XQ_PROCESS))
		{
			return "Process";
		}
		return "Unknown";
	}
}
