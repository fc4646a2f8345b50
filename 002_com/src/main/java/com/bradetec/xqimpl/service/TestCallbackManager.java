package com.bradetec.xqimpl.service;

import com.bradetec.esb.testcallback.ITestCallback;

import java.util.HashMap;

public class TestCallbackManager {
	public static boolean DEBUG = Boolean.getBoolean("callbackDebug");
	/**
	 * The callback map is built from this string, entries separated by ';' and each written as
	 * key:callbackClassName.
	 */
	private static String s_callback = null;
	private static HashMap s_callbackMap = null;
	
	public static void setCallback(String callback) {
		synchronized(TestCallbackManager.class) {
			s_callback = callback;
		}
		createCallbackMap();
	}

	
	/**
	 * Creates the internal HashMap<String,String> that stores the mapping from callback ID to callback class name
	 */
	private static void createCallbackMap() {
    	// split never returns null, so this check never fires; a null callback string throws
    	// NullPointerException here instead.
    	String[] callbacks = s_callback.split(";");
    	if (callbacks == null) {
    		// no callbacks specified, don't create any
    		return;
    	}
		// A new map replaces the previous one, so each call discards every earlier callback
		// mapping.
		synchronized(TestCallbackManager.class) {
			//callback string seems to contain callbacks specifiers, so break it up
			s_callbackMap = new HashMap(callbacks.length);
		}
		String[] theCallback;
		
		for (int i=0; i < callbacks.length; i++) {
			// Entries that are empty or only whitespace are skipped; a key with no class name, or
			// more than one ':', is rejected for the whole string.
			theCallback = callbacks[i].split(":");
			if (theCallback == null 
				|| theCallback.length == 0
				|| (theCallback.length == 1 && theCallback[0].trim().length() == 0)){
				// make sure to ignore empty 'callback specifiers'
				continue;
			}
			else if (theCallback.length == 1 || theCallback.length > 2) {
				throw new IllegalArgumentException("\'" + callbacks[i]
				 	+ "' is an invalid callback. Callback format is 'key:callbackClassName[;key2:callbackClassName2]'");
			}
			
			// A duplicate key keeps the class name of its last occurrence.
			s_callbackMap.put(theCallback[0], theCallback[1]);
		}
		
    	if (DEBUG) System.out.println("callbackMap = " + s_callbackMap.toString());
	}
	
	/**
	 * Dynamically creates the specified TestCallback class and returns it.
	 * @param callbackID The externally assigned ID for this callback
	 * @return The ITestCallback object as specified by the ID's entry in the callback map, 
	 * 		   or null if there is no entry for the callbackID passed in.
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static ITestCallback getCallback(String callbackID) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		if (callbackID == null) {
			return null;
		}
		
		// No callbacks have been configured yet, so every ID resolves to nothing.
		if ( s_callbackMap == null ) {
			return null;
		}
		
		String callbackClassname = (String)s_callbackMap.get(callbackID);
		if (callbackClassname == null || callbackClassname.trim().length() == 0) {
			return null;
		}
		
		// A new instance is created on every call, through the public no-argument constructor of
		// the class.
		Class callbackClass = Class.forName(callbackClassname);
		return (ITestCallback)callbackClass.newInstance();
	}
}
