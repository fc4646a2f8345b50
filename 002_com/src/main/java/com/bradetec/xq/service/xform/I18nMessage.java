package com.bradetec.xq.service.xform;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class returns the internationalized message to be logged.
 */
public class I18nMessage
{
	private static ResourceBundle   resourceBundle_ = null;
	private static IComponentContext  context_ = null;

   /**
    * Initialization
    */
	synchronized public static void init(ResourceBundle resourceBundles, 
                                        IComponentContext context)
	{
		// Both fields are static, so the last call replaces the bundle and context for every user
		// of this class.
		I18nMessage.resourceBundle_ = resourceBundles;
		I18nMessage.context_ = context;
	}
	
   /**
    * Attempt to find the message in the ResourceBundle. If it is not there
    * or if there is no ResourceBundle, then use the provided message.
    */
	public static Object message(Double resourceKeyNum, String defaultMessage)
	{
		String message = null;
		if (I18nMessage.resourceBundle_ != null)
		{
			// The numeric key is truncated to an int and looked up as its decimal text, so 1001.7
			// becomes "1001".
			String key = Integer.toString(resourceKeyNum.intValue());
			try
			{
				message = resourceBundle_.getString(key);
			}
			catch(MissingResourceException ex)
			{
				// A missing key is logged and falls through to the default message rather than
				// failing.
				I18nMessage.log("Unable to find resource for " + 
										"key: " + key);
			}
		}
		else
		{
			I18nMessage.log("No resource bundle available");
		}
		
		// Reached both when no bundle exists and when the key is absent.
		if (message == null)
		{
			message = defaultMessage;
		}
		
		return message;
	}
   
   private static void log(String logMessage){
	  	XQLog log = XQLogImpl.getInstance();
	  	logMessage = "<I18nMessage> " + logMessage;
	  	log.logInformation(logMessage);
   }
}
