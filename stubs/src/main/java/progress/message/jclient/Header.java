// Stand-in for the message broker client's part header (progress.message.jclient.Header): the
// MIME-like header fields of one part of a multipart message. Field names are matched without
// regard to case, as MIME header names are.
package progress.message.jclient;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class Header
{
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_ID = "Content-ID";

    private final Map<String, String> m_fields = new LinkedHashMap<String, String>();

    public Enumeration<String> getHeaderFieldNames()
    {
        return Collections.enumeration(m_fields.keySet());
    }

    public String getHeaderField(String name)
    {
        String key = findKey(name);
        return key == null ? null : m_fields.get(key);
    }

    public void setHeaderField(String name, String value)
    {
        String key = findKey(name);
        if (key != null)
        {
            m_fields.remove(key);
        }
        m_fields.put(name, value);
    }

    public void removeAllHeaders()
    {
        m_fields.clear();
    }

    public String getContentType()
    {
        return getHeaderField(CONTENT_TYPE);
    }

    public String getContentId()
    {
        return getHeaderField(CONTENT_ID);
    }

    private String findKey(String name)
    {
        for (String key : m_fields.keySet())
        {
            if (key.equalsIgnoreCase(name))
            {
                return key;
            }
        }
        return null;
    }
}
