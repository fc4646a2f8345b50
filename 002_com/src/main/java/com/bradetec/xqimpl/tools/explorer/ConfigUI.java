/*
 * Holds process-wide UI state in static fields: the domain configuration context that editors
 * read, and an optional handler that shows or clears a busy cursor. Constructing an instance
 * installs a handler that forwards to ExplorerClient.explorer, replacing any handler set before.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

public class ConfigUI {
	
	private static XQConfigManager domainContext;
	private static IHourGlassHandler hourGlassHandler;
	
	public ConfigUI()
	{
		super();
		
		setHourGlassHandler(new IHourGlassHandler() {
			public void displayHourGlass()
			{ ExplorerClient.explorer.displayHourGlass(); };
			public void cancelHourGlass()
			{ ExplorerClient.explorer.cancelHourGlass(); };
		});
	}
	
    //
    // UI helper methods
    //
    
	public static XQConfigManager getDomainContext()
	{
		return domainContext;
	}
	
	public static void setDomainContext(XQConfigManager domainCnxt)
	{
		domainContext = domainCnxt;
	}
	
	public static void setHourGlassHandler(IHourGlassHandler handler)
	{
		hourGlassHandler = handler;
	}
	
   /**
    * Does nothing while no handler is set, so calls made before a ConfigUI is constructed or a
    * handler is installed are skipped without error.
    */
   public static void displayHourGlass() {
   		if (hourGlassHandler != null)
   		{
   			hourGlassHandler.displayHourGlass();
   		}
   }

   public static void cancelHourGlass() {
   		if (hourGlassHandler != null)
   		{
   			hourGlassHandler.cancelHourGlass();
   		}
   }

	//
	// Utility Interfaces
	//
	
	public interface IHourGlassHandler
	{
		public void displayHourGlass();
		public void cancelHourGlass();
	}
}
