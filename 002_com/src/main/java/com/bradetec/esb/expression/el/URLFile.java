/*
 * Reads the content behind a URL either as text or as bytes, and all the static entry points share
 * one instance and its cache. Cached reads keep up to 20 results in a synchronized, access-ordered
 * map keyed by the URL string, so the least recently used entry is dropped first; the Dynamic
 * variants neither read nor fill that cache. A URL holds one cached form at a time, so reading it
 * as text after reading it as bytes, or the reverse, reloads it and replaces the entry. Properties
 * are parsed from the text form.
 */
package com.bradetec.esb.expression.el;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.el.ELException;

public class URLFile
{
    private static final URLFile UFILE = new URLFile();
    private static final int MAX_ENTRIES = 20;
    /**
     * Byte results of this size or more, 10,485,760 bytes, are returned but not cached.
     */
    private static final int BYTE_ARRAY_THRESHOLD = 10 * 1024 * 1024; // 10 MB

    /**
     * Access order plus removeEldestEntry make an LRU map: putting a 21st entry removes the least
     * recently read or written one, which keeps the size at 20.
     */
    private final Map<String, Object> cache = Collections.synchronizedMap(new LinkedHashMap<String, Object>(MAX_ENTRIES + 1, .75F, true) {
            public boolean removeEldestEntry(Map.Entry eldest) {
                return size() > MAX_ENTRIES;
            }
        });

    public static String readURLStatic(String url) {
        return UFILE.readURL(url);
    }

    public static byte[] readURLAsByteArrayStatic(String url) {
        return UFILE.readURLAsByteArray(url);
    }

    public static String readURLDynamicStatic(String url) {
        return UFILE.readURLDynamic(url);
    }

    public static byte[] readURLAsByteArrayDynamicStatic(String url) {
        return UFILE.readURLAsByteArrayDynamic(url);
    }

    /**
     * The properties file at url, read through the cache like readURL (xq:getProperties).
     */
    public static Properties getPropertiesStatic(String url) {
        return toProperties(url, UFILE.readURL(url));
    }

    /**
     * The properties file at url, always reloaded (xq:getPropertiesDynamic).
     */
    public static Properties getPropertiesDynamicStatic(String url) {
        return toProperties(url, UFILE.readURLDynamic(url));
    }

    private static Properties toProperties(String url, String text) {
        Properties props = new Properties();
        try {
            // Properties.load applies the properties-file rules to the text, including escapes and
            // line continuations.
            props.load(new StringReader(text));
        } catch (Throwable t) {
            throw new ELException("Failed to read properties from: " + url, t);
        }
        return props;
    }

    public String readURL(String url) {
        Object data = cache.get(url);

        // Each map call is synchronized but this check-then-put is not, so two threads may both
        // load the same URL; the later put wins.
        if (data == null || !(data instanceof String)) {
            data = loadURL(url);
            cache.put(url, data);
        }

        return data.toString();
    }

    public String readURLDynamic(String url) {
        return loadURL(url);
    }

    public byte[] readURLAsByteArray(String url) {
        Object data = cache.get(url);

        if (data == null || !(data instanceof byte[])) {
            data = loadURLAsByteArray(url);

            // For example, a 12 MB download is returned but fetched again on every call.
            if (((byte[])data).length < BYTE_ARRAY_THRESHOLD) { // only cache reasonably sized data
                cache.put(url, data);
            }
        }

        return (byte[])data;
    }

    public byte[] readURLAsByteArrayDynamic(String url) {
        return loadURLAsByteArray(url);
    }

    private String loadURL(String urlString) {
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            StringBuffer fileData = new StringBuffer(1000);
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            char[] buf = new char[1024];
            int numRead = 0;

            while ((numRead = reader.read(buf)) != -1) {
                fileData.append(buf, 0, numRead);
            }

            reader.close();
            // Nulling the reader after closing it keeps the finally block from closing it a second
            // time.
            reader = null;
            return fileData.toString();
        } catch (Throwable t) {
            // Every failure, including a malformed URL, surfaces as an ELException that names the
            // URL.
            throw new ELException("Failed to read from: " + urlString, t);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                    //ignore
                }
            }
        }
    }

    private byte[] loadURLAsByteArray(String urlString) {
        InputStream inputStream = null;

        try {
            URL url = new URL(urlString);
            inputStream = url.openStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read = 0;

            while ((read = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }

            return baos.toByteArray();
        } catch (Throwable t) {
            throw new ELException("Failed to read from: " + urlString, t);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    //ignore
                }
            }
        }
    }
}
