package com.bradetec.esb.jeri.esb;

import com.bradetec.esb.jeri.IExporterSource;
import com.bradetec.esb.jeri.JERIException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;

import java.util.HashMap;
import java.util.Map;

import net.jini.export.Exporter;
import net.jini.jeri.BasicILFactory;
import net.jini.jeri.BasicJeriExporter;
import net.jini.jeri.tcp.TcpServerEndpoint;

/**
 * Tracks, for each run (by its JERI UUID), the entry endpoint its messages came in on, so that
 * answers to the run client go back the way the run came; and makes the exporters through which
 * objects of a run are handed to the run client. The exporters listen on the loopback
 * interface.
 */
public final class ESBPreferredEndpointTracker implements IExporterSource
{
    /**
     * Created eagerly; one map serves the whole container.
     */
    private static final ESBPreferredEndpointTracker s_instance = new ESBPreferredEndpointTracker();

    /**
     * Guarded by this: every access is in a synchronized method or block.
     */
    private final Map<String, String> m_uuidToEndpoint = new HashMap<String, String>();

    private ESBPreferredEndpointTracker()
    {
    }

    public static ESBPreferredEndpointTracker getInstance()
    {
        return s_instance;
    }

    public synchronized boolean containsUUID(String uuid)
    {
        return m_uuidToEndpoint.containsKey(uuid);
    }

    public synchronized void addUuidMap(String uuid, String entryEndpointName)
    {
        // A second call for the same UUID replaces the earlier endpoint.
        m_uuidToEndpoint.put(uuid, entryEndpointName);
    }

    public synchronized void removeUUID(String uuid)
    {
        // Entries stay until removed here; a run that is never removed keeps its entry.
        m_uuidToEndpoint.remove(uuid);
    }

    /**
     * The entry endpoint of the run; null for a run this container does not know.
     */
    public XQEndpoint getEndpoint(String uuid)
    {
        String name;
        // Only the map read holds the lock; the endpoint lookup runs outside it.
        synchronized (this)
        {
            name = m_uuidToEndpoint.get(uuid);
        }
        if (name == null)
        {
            return null;
        }
        try
        {
            return EndpointManager.getInstance().getEndpoint(name);
        }
        catch (Exception e)
        {
            // Any lookup failure is treated like an unknown run.
            return null;
        }
    }

    public Exporter getExporter(String jeriUUID) throws JERIException
    {
        // Port 0 lets the system pick a free port. jeriUUID is ignored, and each call makes a new
        // exporter.
        return new BasicJeriExporter(TcpServerEndpoint.getInstance("localhost", 0), new BasicILFactory());
    }
}
