package com.bradetec.xqimpl.util.spring;

import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.net.MalformedURLException;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * Loads the resources of the ESB's Spring contexts; besides the usual locations it reads
 * "sonicfs:" locations from the Directory Service file system.
 */
public class SonicResourceLoader extends DefaultResourceLoader
{
    private static final String SONICFS_PREFIX = "sonicfs:";

    public Resource getResource(String location)
    {
        if (location.startsWith(SONICFS_PREFIX))
        {
            // The handler is registered before UrlResource builds its URL. Without it, the JDK
            // rejects the sonicfs scheme as malformed.
            Handler.registerSonicFSHandler();
            try
            {
                return new UrlResource(location);
            }
            catch (MalformedURLException e)
            {
                throw new IllegalArgumentException("Invalid sonicfs location " + location + ": " + e.getMessage());
            }
        }
        // Any other location, such as classpath: or a plain path, is handled as usual.
        return super.getResource(location);
    }
}
