package com.bradetec.esb.jeri.jms;

import com.bradetec.esb.jeri.IExporterSource;
import com.bradetec.esb.jeri.JERIException;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Session;

import net.jini.export.Exporter;
import net.jini.jeri.BasicILFactory;
import net.jini.jeri.BasicJeriExporter;
import net.jini.jeri.tcp.TcpServerEndpoint;

/**
 * The run client's side of the run/debug connection: for each run (by its JERI UUID) the JMS
 * sessions opened for it, and the exporters through which the run's objects are handed to the
 * ESB. The exporters listen on the loopback interface.
 */
public final class JMSPreferredSessionTracker implements IExporterSource
{
    private static final JMSPreferredSessionTracker s_instance = new JMSPreferredSessionTracker();

    /**
     * Both maps are guarded by this; every access is synchronized.
     */
    private final Map<String, Session> m_sessions = new HashMap<String, Session>();
    private final Map<String, Session> m_exporterSessions = new HashMap<String, Session>();

    private JMSPreferredSessionTracker()
    {
    }

    public static JMSPreferredSessionTracker getInstance()
    {
        return s_instance;
    }

    public synchronized void addSession(String uuid, Session session)
    {
        // A second call for the same UUID replaces the earlier session.
        m_sessions.put(uuid, session);
    }

    public synchronized void addExporter(String uuid, Session exporterSession)
    {
        m_exporterSessions.put(uuid, exporterSession);
    }

    /**
     * Forgets the run's sessions; the sessions themselves are closed with their connection.
     */
    public synchronized void removeInvocation(String uuid)
    {
        // Both maps are cleared together, so no run keeps one kind of session without the other.
        m_sessions.remove(uuid);
        m_exporterSessions.remove(uuid);
    }

    public Exporter getExporter(String jeriUUID) throws JERIException
    {
        // Port 0 lets the system pick a free port; jeriUUID is ignored and each call makes a new
        // exporter.
        return new BasicJeriExporter(TcpServerEndpoint.getInstance("localhost", 0), new BasicILFactory());
    }
}
