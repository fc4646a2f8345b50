package com.bradetec.xqimpl.util;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/*  ------------------------------------------------------------------------
 Title             : Static utilities for XML Services URLs operations
 -----------------------------------------------------------------------*/

/**
 * The purpose of this class is to provide a service for URL processing.
 */
public final class URLUtil
{

    /**
     * The request property key used to pass the domain name to a URL connection.
     */
    public static final String DOMAIN_NAME = "DOMAIN_NAME";

    /**
     * This manager is obtained once at class load time. It is used only to find the component
     * context for sonicfs URLs.
     */
    private static final XQConfigManager ConfigMgr = XQConfigManager.getInstance(null);

    private URLUtil() {};    // Not to be instantiated

    /**
     * Converts a filename to a URL format.
     *
     * @param filename
     * @return the URL representing <code>filename</code>
     */
    public static String makeFileURL(String filename)
    {
        File file = new File(filename);
        URI uri = null;

        try
        {
            // File.toURL does not escape special characters, which is why the path is passed
            // through the URI constructor below.
            URL url = file.toURL();

            // if it's a directory, UNC, or if the name contains special chars this constructor
            // will ensure it's encoded appropriately
            uri = new URI(url.getProtocol(), "", url.getPath(), null);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
        catch (URISyntaxException e)
        {
            return null;
        }

        return uri.toString();
    }

    /**
     * Verifies that the URL exists.
     *
     * @return true if the URL exists; false if it doesn't exist or there was an error trying to
     * make the determination.
     */
    public static boolean exists(String urlString)
    {
        if (urlString != null)
        {
            // check if urlString is a sonicfs url.
            if (urlString.startsWith("sonicfs:///"))
            {
                // get the actual path for use with the component context.
                String path = '/' + urlString.substring("sonicfs:///".length());

                // get the component context
                IComponentContext componentContext = ConfigMgr.getComponentContext();

                if (componentContext != null)
                {
                    int avail = componentContext.checkFSConfiguration(path);
                    // Only a result of exactly 1 counts as available. Without a component context,
                    // the code falls through and tries to open the URL like any other.
                    return (avail == 1);
                }
            }
    
            InputStream stream = null;
            try
            {
                URL url = new URL(urlString);
                stream = URLUtil.getInputStream(url);
                // The URL exists if a stream can be opened; no data is read from it.
                return (stream != null);
            }
            catch (MalformedURLException excp)
            { // do nothing...just want to eat this as we return false down below.
            }
            finally
            {
                // The probe stream is always closed so that checking for existence does not leak
                // connections.
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException excp)
                    {
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns an open InputStream for the specified URL, or null if one could not be opened.
     *
     * @param url
     * @return an input stream for URL <code>url</code> null if one could not be opened
     * @see URLUtil#getInputStream(URL,String,String)
     */
    public static InputStream getInputStream(URL url)
    {
        return URLUtil.getInputStream(url, null, null);
    }

    /**
     * Returns an open InputStream for the specified URL using the given provider and domain, or
     * null if one could not be opened.
     *
     * @param url
     * @param provider
     * @param domain
     * @return an input stream for URL <code>url</code> null if one could not be opened
     * @see URLUtil#getInputStream(URL)
     */
    public static InputStream getInputStream(URL url, String provider, String domain)
    {
        if (url == null)
        {
            return null;
        }

        try
        {
            URLConnection connection = url.openConnection();

            // if it's an MF URL - setup the connection correctly.
            if (provider != null)
            {
                // These request properties are set before the connection is opened, which is when
                // they must be in place.
                connection.setRequestProperty("providerURL", provider);
            }

            if (domain != null)
            {
                connection.setRequestProperty("DOMAIN_NAME", domain);
            }

            // Any IOException, including a missing resource, is reported as null rather than
            // thrown.
            return (connection.getInputStream());
        }
        catch (IOException e)
        {
            // fall through and report failure as null
        }

        return null;
    }

    /**
     * Returns an open content Object for the specified URL using the given provider and domain, or
     * null if one could not be opened.
     *
     * @param url
     * @param provider
     * @param domain
     * @return the content of URL <code>url</code>, or null if it could not be obtained
     */
    public static Object getContent(URL url, String provider, String domain)
    {
        if (url == null)
        {
            return null;
        }

        try
        {
            URLConnection connection = url.openConnection();

            // if it's an MF URL - setup the connection correctly.
            if (provider != null)
            {
                connection.setRequestProperty("providerURL", provider);
            }

            if (domain != null)
            {
                connection.setRequestProperty("DOMAIN_NAME", domain);
            }

            connection.connect();

            // This returns null when either the connection or the content lookup fails with an
            // IOException.
            return connection.getContent();
        }
        catch (IOException e)
        {
            // fall through and report failure as null
        }

        return null;
    }

    /**
     * Returns the contents of a URL as an Java String.
     *
     * @param url
     * @return Contents at URL as a String
     * @exception IOException
     */
    public static String getURLContentsAsString(URL url) throws IOException
    {
        // The platform default charset is used to decode. Each line terminator becomes "\n", so
        // the result always ends with "\n" if there is any content.
        BufferedReader in = new BufferedReader(new InputStreamReader(url
          .openStream()));
        StringWriter out = new StringWriter();
        String inputLine;

        while ((inputLine = in.readLine()) != null)
        {
            out.write(inputLine);
            out.write("\n");
        }
        // If a read fails, this close is skipped and the reader is left open.
        in.close();
        return out.toString();
    }

}
