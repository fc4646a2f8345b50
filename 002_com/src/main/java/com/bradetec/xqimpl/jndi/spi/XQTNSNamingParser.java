/*
 * Turns name strings into left-to-right compound names split on "/", using one syntax table filled
 * once in a static block and shared by every parse; callers get a single lazily created instance.
 */
package com.bradetec.xqimpl.jndi.spi;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public final class XQTNSNamingParser implements NameParser
{
    private static XQTNSNamingParser instance = null;	
	private static final String  JNDI_SYNTAX_DIRECTION  =  "jndi.syntax.direction";
	private static final String  JNDI_SYNTAX_SEPARATOR  =  "jndi.syntax.separator";
	private static final String  JNDI_SYNTAX_IGNORECASE =  "false";
	private static final String  JNDI_SYNTAX_TRIMBLANKS =  "true";
    
	/**
     * Syntax properties used for parsing names
     */
    private static final Properties PARSER_SYNTAX_PROPERTIES = new Properties();
    
    static {
    	// Left-to-right direction puts the leftmost segment first, so "a/b/c" parses into three
    	// components with "a" at index 0.
    	PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_DIRECTION,"left_to_right");
        PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_SEPARATOR,"/");
        PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_IGNORECASE,"false");
        PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_TRIMBLANKS,"true");
    }
    
    private XQTNSNamingParser() {}
	 /**
     * Parse the string into a compound Name
     */
    public Name parse(String string) throws NamingException
    {
        // Each call builds a new name, so a caller can remove components from the result without
        // touching other parses.
        return new CompoundName(string, PARSER_SYNTAX_PROPERTIES);
    }
	
	/**
     * Singleton Instance of the Parser.
     */
    public final static synchronized XQTNSNamingParser getInstance()
    {
        // Creation happens inside the synchronized method, so concurrent first calls still yield
        // one instance.
        if (instance == null) instance = new XQTNSNamingParser();
        return instance;
    }

}
