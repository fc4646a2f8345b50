/*
 * URL connection that serves a file stored in the directory service. connect looks up the file's
 * element and data blob by the decoded URL path and records its last-modified time. getInputStream
 * and getLastModified connect on first use, that is, whenever no blob has been obtained yet.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.xqimpl.util.ParseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class TestFSURLConnection extends URLConnection
{
	/**
	 * Stays 0 when the file has no LAST_MODIFIED_TIME attribute or when connecting failed.
	 */
	private long m_lastModified = 0;
	private IBlob m_blob = null;


	public TestFSURLConnection(URL url)
	{
		super(url);
	}

	public void connect() throws IOException
	{
        try
        {
            IDirectoryFileSystemService ds = TestFSDSRef.getDS();

            String file = url.getFile();

            if (file != null)
            {
                    // The URL path goes through ParseUtil.decode before it is used as the lookup
                    // key.
                    file = ParseUtil.decode(file);
            }

            if (ds == null)
            {
                throw new IOException("Directory service not initialized for the sonicfs URL connection");
            }
                
            // Get the file element
            IDirElement element = ds.getFSElement(file, false);

            // The element is checked before the blob is fetched, so a missing file gives an
            // IOException that names the path.
            if (element == null)
            {
                throw new IOException("The file '" + file + "' does not exist in the Directory Service");
            }
    
            // get the blob for the file
            m_blob = ds.getFSBlob(file, false);
            
            // get the attributes associated with the file
            IAttributeSet attributes = element.getAttributes();
            
            // The attribute is cast to Long, so a value of any other type fails and is rewrapped
            // below as an IOException.
            Long lastModified = (Long) attributes.getAttribute("LAST_MODIFIED_TIME");
            if (lastModified != null)
            {
                m_lastModified = lastModified.longValue();
            }
        }
        catch (IOException e)
        {
            // IOExceptions are rethrown as they are; all other exceptions become IOExceptions that
            // keep only the message.
            throw e;            
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }

	public InputStream getInputStream() throws IOException
	{
        // Connects only while no blob is held; if getFSBlob returned null, every call connects
        // again.
        if (m_blob == null)
        {
            connect();
        }

        if (m_blob != null)
        {
            try
            {
                return m_blob.getBlobStream();            
            }
            catch (Exception e)
            {
                throw new IOException(e.getMessage());
            }
        }
        
        // Reached when the blob is still null after connecting.
        throw new IOException("File data is not available");
    }

	public long getLastModified()
	{
        if (m_blob == null)
        {
            // Connection errors are swallowed and reported as a last-modified time of 0.
            try {connect();} catch (IOException ioe) {return 0;}
        }

        return m_lastModified;
    }
    
    public String getContentType()

    {
        // Always reports a generic binary type, whatever the file holds.
        return "application/octet-stream";
    }
}
