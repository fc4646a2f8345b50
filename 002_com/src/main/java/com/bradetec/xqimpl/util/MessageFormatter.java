package com.bradetec.xqimpl.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/** <b>
 *	<code>MessageFormatter</code> message formats the specified message 
 * 	in the specified resource bundle.  This class is initialized with a basename, 
 * 	as well as a locale (it also uses current thread's context class loader 
 *	to find the resource class). 
 * </b>
 *	
* @see ResourceBundle
 */
public class MessageFormatter
{
	/**
	 * Cache of formatters, keyed by base name plus locale. Access is guarded by synchronizing on
	 * MessageFormatter.class.
	 */
	protected static HashMap<String, MessageFormatter> s_messageFormatters = new HashMap<String, MessageFormatter>();

	protected Locale m_locale          = null;
	protected ResourceBundle m_resourceBundle = null;
	protected ClassLoader    m_classLoader = null;
	protected boolean    m_loadFailed    = false;

	/**
	 * Constructs the MessageFormatter using:
	 * @param locale the locale to look for the resource bundle in.
	 * @param resourceBundleBaseName the base name of the resource.
	 * @uses the current thread's context class loader.
	 *
	 */
	public MessageFormatter(Locale locale, String resourceBundleBaseName)
	{
		// The context class loader may be null; the three-argument constructor then falls back
		// further.
		this(locale, resourceBundleBaseName, Thread.currentThread().getContextClassLoader());
	}
	
	public MessageFormatter(Locale locale, String resourceBundleBaseName, ClassLoader cl)
	{
		try
		{
			// Locale falls back to the default; the loader falls back to this class's loader, then
			// to the system loader.
			if (locale == null)
				locale = Locale.getDefault();
				
			if(cl == null)
				cl = getClass().getClassLoader();
				
			if (cl == null)
				cl = ClassLoader.getSystemClassLoader();
				
			// On failure the fields stay null and m_loadFailed is set, so format always takes the
			// fallback path.
			m_resourceBundle = PropertyResourceBundle.getBundle(resourceBundleBaseName,locale, cl);
			m_locale = locale;
			m_classLoader = cl;
		}
		catch (java.util.MissingResourceException e)
		{	
			// The exception is not propagated; a missing bundle still gives a usable formatter.
			e.printStackTrace();
			m_loadFailed = true;
		}
	}


	/**
	 * Format the given message and return as a String.
	 * @param key.  The key to look for in the resource bundle
	 * @param arguments.  List of Object arguments. Can be null.
	 *
	 * 
	 */
	public String format(String key, Object[] arguments)
	{
		String msg = null;
		// A failed bundle load leaves msg null, so the key is returned in the fallback form below.
		if (!m_loadFailed)
		{
			try
			{
				msg   = m_resourceBundle.getString(key);
				if (arguments != null)
				{
					try
					{
						// The constructors set m_locale whenever the bundle loads, so this check
						// does not change the outcome here.
						if (m_locale != null)
						{
							// create a message format for the locale
							MessageFormat mf = new MessageFormat(msg);
							mf.setLocale(m_locale);
							// format the msg
							msg = mf.format(arguments, new StringBuffer(), null).toString();
						}
						else
						{	
							// Formatting errors are swallowed, so msg keeps the raw unformatted
							// pattern.
							msg = MessageFormat.format(msg, arguments);
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			catch(java.util.MissingResourceException e)
			{
				msg = null;
			}
		}

		//If the resource bundle is missing we want to display the
		//string and any parameters as separated by ?&. 
		if (msg == null)
		{
			// Fallback output is the key followed by its arguments, e.g. key "K" with arguments
			// {1,"x"} gives "K?1&x".
			msg = key;

			if (arguments != null && arguments.length > 0)
			{
				StringBuilder sb = new StringBuilder(msg);
				sb.append('?');
				for (int i = 0 ; i < arguments.length ; i++)
				{
					if (i > 0) // use & to separate more than one arguments
						sb.append('&');
					sb.append(String.valueOf(arguments[i]));
				}
				msg = sb.toString();
			}
		}

		return msg;
	}
	
	
	/**
	 * Static method that allows caching of MessageFormatter objects.
	 * Uses the default locale and the current thread's context class loader.
	 * @param resourceBundleBaseName.  The base name of the resource.
	 * @param key.  The key to look for in the resource bundle
	 * @param arguments.  List of Object arguments. Can be null.
	 *
	 * 
	 */
	public static String formatMessage(String resourceBundleBaseName, String key, Object[] arguments) throws IllegalArgumentException
	{
		return MessageFormatter.formatMessage(null, resourceBundleBaseName, key, arguments);
	}
	
	
	/**
	 * Static method that allows caching of MessageFormatter objects.
	 * Use this method to provide explicit class loader to use
	 *
	 * @param resourceBundleBaseName.  The base name of the resource.
	 * @param key.  The key to look for in the resource bundle
	 * @param arguments.  List of Object arguments. Can be null.
	 */
	public static String formatMessage(String resourceBundleBaseName, String key, Object[] arguments, ClassLoader cl) throws IllegalArgumentException
	{
		return MessageFormatter.formatMessage(null, resourceBundleBaseName, key, arguments, cl);
	}
	
	
	/**
	 * Static method that allows caching of MessageFormatter objects.
	 * Use this method to look for messages using specified locale. Uses
	 * current thread's context class loader.
	 *
	 * @param locale.  The locale to look for the resource bundle in.  If null, will use default locale.
	 * @param resourceBundleBaseName.  The base name of the resource.
	 * @param key.  The key to look for in the resource bundle
	 * @param arguments.  List of Object arguments. Can be null.
	 */
	public static String formatMessage(Locale locale, String resourceBundleBaseName, String key, Object[] arguments) 
	{
		return MessageFormatter.formatMessage(locale, resourceBundleBaseName, key, arguments, Thread.currentThread().getContextClassLoader());
	}
	
	
	/**
	 * Static method that allows caching of MessageFormatter objects.
	 * Use this method to look for messages using specified locale and
	 * provided class loader to retrieve resource files.
	 *
	 * @param locale.  The locale to look for the resource bundle in.  If null, will use default locale.
	 * @param resourceBundleBaseName.  The base name of the resource.
	 * @param key.  The key to look for in the resource bundle
	 * @param arguments.  List of Object arguments. Can be null.
	 */
	public static String formatMessage(Locale locale, String resourceBundleBaseName, String key, Object[] arguments, ClassLoader cl) 
	{
	   // A null base name or null key gives an empty string rather than an exception.
	   if (resourceBundleBaseName == null)
	      return "";
	   if (key == null)
          return "";
		  
       String bundleKey = null;
	   if (locale == null)
	   {
	      // The key is the base name plus Locale.toString, e.g. "msgs" with en_US becomes
	      // "msgsen_US". The class loader is not part of the key, so the first loader used for a
	      // key is the one cached.
	      bundleKey = resourceBundleBaseName;
	   }
	   else
	   {
		   bundleKey = resourceBundleBaseName + locale.toString();
	   }
		   
	   MessageFormatter messageFormatter = null;
	   // The lookup and insert are done under one lock, so each key gets a single formatter. A
	   // failed load is also cached, so it is not retried.
	   synchronized(MessageFormatter.class)
	   {
		   messageFormatter = s_messageFormatters.get(bundleKey);
		   if(messageFormatter == null)
		   {
		      messageFormatter = new MessageFormatter(locale, resourceBundleBaseName, cl);
			  s_messageFormatters.put(bundleKey, messageFormatter);
		   }
	   }
		   
	   // Formatting happens outside the lock.
	   return messageFormatter.format(key, arguments);
	}
	
}
