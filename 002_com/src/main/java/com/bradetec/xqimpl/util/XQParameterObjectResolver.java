/*
 * Turns a parameter reference into bytes, a String or a parsed XML element. getFileContents opens
 * the reference as a URL through URLUtil and reads all of it. getObjectRef converts those bytes by
 * type code: 1 for string, 2 for XML. The parseXML overloads return the document's root element,
 * or null on any parse failure.
 */
package com.bradetec.xqimpl.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XQParameterObjectResolver
{
    public static Object getObjectRef(String ref, int type) throws IOException
    {
        Object resolvedRef = null;
        // An absent or empty reference returns null without any I/O; types other than 1 and 2 also
        // yield null, but only after the read.
        if (ref != null && ref.length() > 0)
        {
            byte[] data = null;

            data = getFileContents(ref);

            if (data != null)
            {
                switch (type)
                {
                    case 1: // string
                        {
                            // Decoded with the platform default charset.
                            resolvedRef = new String(data);
                            break;
                        }
                    case 2: // XML
                        {
                            resolvedRef = parseXML(data);
                            break;
                        }
                }
            }
        }
        return resolvedRef;
    }

    public static byte[] getFileContents(String ref) throws IOException
    {
        URL url = null;
        try
        {
            url = new URL(ref);
        }
        catch (Exception e)
        {
            // a reference without a protocol is treated as a sonicfs path
            if (ref.indexOf(':') == -1)
            {
                try
                {
                    url = new URL("sonicfs:///" + ref);
                }
                catch (Exception e2)
                {
                    // url stays null and is reported below
                }
            }
        }

        if (url == null)
        {
            throw new IOException("XQParameterInfoImpl:Failed to obtain URL for " + ref);
        }

        InputStream is = URLUtil.getInputStream(url);
        try
        {

            // URLUtil.getInputStream returns null instead of throwing on I/O failure, so that case
            // is turned back into an IOException here.
            if (is == null)
            {
                throw new IOException("XQParameterInfoImpl:Failed to open inputStream for " + ref);
            }

            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            // Copies in 1024-byte chunks until end of stream, holding the whole content in memory.
            int read = bis.read(buffer, 0, buffer.length);
            while (read != -1)
            {
                bos.write(buffer, 0, read);
                read = bis.read(buffer, 0, buffer.length);
            }
            return bos.toByteArray();
        }
        finally
        {
            if (is != null)
            {
                // Closes the underlying stream opened by URLUtil, which the buffered wrapper reads
                // from.
                is.close();
            }
        }
    }

    public static Element parseXML(String value)
    {
        Element ret = null;
        try
        {
            ret = DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(value))).getDocumentElement();
        }
        catch (Exception e)
        {
            // intentional
        }
        return ret;
    }

    public static Element parseXML(byte[] value)
    {
        Element ret = null;
        try
        {
            // Passing bytes lets the parser detect the encoding from the XML declaration, whereas
            // the String overload parses characters that are already decoded.
            ret = DOMUtils.getDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(value)))
                .getDocumentElement();
        }
        catch (Exception e)
        {
            // intentional
        }
        return ret;
    }
}
