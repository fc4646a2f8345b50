package com.bradetec.jndi.mfcontext;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * This class is responsible for creating the MFContext. 
 */ 
public final class MFContextFactory implements InitialContextFactory
{

    /**
     * Creates a new instance of the MFContext.
     * 
     * @param env is the environment of properties.
     */

    public Context getInitialContext(Hashtable env) throws NamingException
    {
        // A missing PROVIDER_URL reaches getConnectionURLs as null and gets the localhost default.
        String url = (String)env.get(Context.PROVIDER_URL);
        StringBuffer urls = new StringBuffer();
        String context = getConnectionURLs(url, urls);
        return new MFContext(urls.toString(), context, env);
    }
    
    /**
     * This method breaks up the PROVIDER_URL string into urls and context.
     * The urls are separated by commas or spaces. Anything after the first
     * slash following the "//" of a url is taken as its context; if there
     * are multiple urls, they must all specify the same context.
     * 
     * Example of multiple URLs:
     *
     * tcp://broker1.example:51004/DOMAINNAME
     * tcp://broker1.example:51005/DOMAINNAME
     * 
     * Example of a single URL:
     *
     * tcp://broker1.example:51004/DOMAINNAME
     * 
     * or 
     *
     * tcp://broker1.example:51004
     * 
     * If no url is given, tcp://localhost:2506 is used with an empty context.
     * 
     * @param url is the JNDI provider URL.
     * @param urls is the string buffer to be filled with comma separated
     *             urls.
     * @return the common context.
     */
    private String getConnectionURLs(String url, StringBuffer urls )
    throws NamingException
    {
    	// if url is null, set the default normal form URL for localhost
    	
    	if ( url == null || url.length() == 0 )
    	{
    		urls.append( "tcp://localhost:2506" );
    		return "";
    	}

        // the urls are comma separated and there can be a context/domain 
        // in each of the urls.  However, if there are multiple urls, their
        // context/domain must be the same.
        
        String commonContext = null;
        
        StringTokenizer st = new StringTokenizer( url, ", ");
        
        while ( st.hasMoreTokens() )
        {
        	String aURL = st.nextToken();
        	String context = "";
            // Skips the scheme separator so its slashes are not taken for the start of the
            // context; without "//" the search starts at index 0.
            int s = aURL.indexOf("//");
            s = (s == -1) ? 0 : s+2;
            int slash = aURL.indexOf("/", s);
            if (slash >= 0) {
                context = aURL.substring(slash+1);
                aURL = aURL.substring(0, slash);
            }
            // The first URL sets the context; a URL with no slash has the context "", which then
            // conflicts with any URL that has a non-empty one.
            if ( commonContext ==  null )
            {
            	commonContext = context;
            }
            else if ( !context.equals( commonContext ))
            {
                throw new NamingException("When specifying multiple URLs, each URL must specify the same context.");
            }
            if ( urls.length() > 0 ) urls.append( ',' );
            urls.append( aURL );
        }
        
        // Returns null if the string held only separators, and urls stays empty.
        return commonContext;
    }
}
