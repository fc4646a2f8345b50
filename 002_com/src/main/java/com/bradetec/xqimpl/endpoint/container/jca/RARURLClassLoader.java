package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xqimpl.util.EndpointConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The class loader of a resource adapter archive, given as a jar URL ending in "!/": resources
 * are read from the archive itself, classes also from the jars the archive holds (copied to
 * temporary files, since a jar inside a jar cannot be read through a URL).
 */
public class RARURLClassLoader extends URLClassLoader
{
    public RARURLClassLoader(URL rarURL, ClassLoader parent) throws IOException
    {
        // The archive URL stays first in the search path, so its own entries are found before
        // those of the nested jars added below.
        super(new URL[] { rarURL }, parent);

        JarURLConnection connection = (JarURLConnection)rarURL.openConnection();
        // With caching on, the try block below would close a shared cached JarFile that other
        // users of the same archive still need.
        connection.setUseCaches(false);
        try (JarFile rar = connection.getJarFile())
        {
            Enumeration<JarEntry> entries = rar.entries();
            while (entries.hasMoreElements())
            {
                JarEntry entry = entries.nextElement();
                // Only entries named like jars are copied; all other resources are served through
                // the archive URL.
                if (entry.isDirectory() || !entry.getName().endsWith(EndpointConstants.EXTENSIONSEPARATOR + EndpointConstants.JARFILEEXTENSION))
                    continue;
                File copy = File.createTempFile(EndpointConstants.JARCACHEFILEPREFIX, EndpointConstants.EXTENSIONSEPARATOR + EndpointConstants.JARFILEEXTENSION);
                // The copies are removed when the JVM exits, not when this loader is dropped.
                copy.deleteOnExit();
                try (InputStream in = rar.getInputStream(entry); OutputStream out = new FileOutputStream(copy))
                {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
                // Jars are added in archive order, so the earlier nested jar wins when two define
                // the same class.
                addURL(copy.toURI().toURL());
            }
        }
    }
}
