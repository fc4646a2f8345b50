/*
 * Holds the settings stored in ExportProperties.xml: the source domain, URL and user, free-text
 * notes, an ignore list and a root list of artifacts. init parses the XML and resets both lists to
 * their defaults before applying what the document holds; getContent serialises the current state
 * back to UTF-8 XML through toXML. The ignore list starts as a copy of DEFAULT_IGNORE's entries
 * and the root list starts empty. Both lists keep insertion order, and the add methods skip
 * entries already present by equals.
 */
package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.SystemArtifact;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File artifact that represents the ExportProperties.xml file stored in the storage root.
 */
public class ExportPropertiesArtifact extends SystemArtifact
{

    /**
     * Passed to the superclass constructor as this artifact's name.
     */
    public static final String FILE_NAME        = "ExportProperties.xml";
    public static final String DEFAULT_DOMAIN   = "Domain1";
    public static final String DEFAULT_URL      = "tcp://localhost:2506";
    public static final String DEFAULT_USER     = "Administrator";
    public static final String DEFAULT_PASSWORD = "Administrator";
    /**
     * An empty array; passing it to addIgnore(IArtifact[]) adds nothing.
     */
    public static final IArtifact[] NO_IGNORES = {};
    /**
     * Shared by every instance: defaultIgnoreList copies these references into each instance's own
     * list, so the artifact objects themselves are shared.
     */
    public static final IArtifact[] DEFAULT_IGNORE =
    {
    // Transports
        new ESBArtifact(ESBArtifact.CONNECTION_TYPE, "JMSType"),
        new ESBArtifact(ESBArtifact.CONNECTION, "http_defaultConnection"),
        new ESBArtifact(ESBArtifact.CONNECTION, "jms_defaultConnection"),

    // Endpoints
        new ESBArtifact(ESBArtifact.ENDPOINT_TYPE, "JMSType"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Exit"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Fault"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.RME"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Tracking"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.MessageListener"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Run.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.ClientProxy.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Prototype.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.CacheService.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Dispatch.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.CBR.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Transform.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.DBService.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.XMLServer.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.SplitJoinForEach.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.SplitJoinParallel.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Pickup.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Drop.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.Splitter.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSSender.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSSender.Fault"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSSender.Exit"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSSender.RME"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSListener.Entry"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSListener.Fault"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSListener.Exit"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.WMQJMSListener.RME"),
        
    // Service Types
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "BPEType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "CBRType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "XFORMType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "DispatchServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "DatabaseServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "WSInvocationComponentType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "ESBRunServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "DebugServiceInterceptorType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "DebugInternalStepInterceptorType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "PickupService"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "DropService"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "SonicConnect"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "SplitterService"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "SplitJoinForEach"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "SplitJoinParallel"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "XMLServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "BPELServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "AsynchServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "PrototypeService"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "SOAPUnwrapComponentType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "TerminateStepServiceType"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "WMQJMSSender"),
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "WMQJMSListener"),
        
    // Services
        new ESBArtifact(ESBArtifact.PROCESS, "dev.nullProcess"),
        new ESBArtifact(ESBArtifact.SERVICE, "TerminateStepService"),
        new ESBArtifact(ESBArtifact.SERVICE, "AsynchService"),
        new ESBArtifact(ESBArtifact.SERVICE, "SOAPUnwrapComponent"),
        new ESBArtifact(ESBArtifact.SERVICE, "WSInvocationComponent"),
        new ESBArtifact(ESBArtifact.SERVICE, "DebugServiceInterceptor"),
        new ESBArtifact(ESBArtifact.SERVICE, "DebugInternalStepInterceptor"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.CBR"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.CacheService"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.DBService"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.Run"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.ClientProxy"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.Prototype"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.Transform"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.Dispatch"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.XMLServer"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.FilePickup"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.FileDrop"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.Splitter"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.SJForEach"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.SJParallel"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.WMQJMSSender"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.WMQJMSListener"),
        
    // OpenEdge artifacts
        new ESBArtifact(ESBArtifact.SERVICE_TYPE, "OpenEdgeSrvType2"),
        new ESBArtifact(ESBArtifact.SERVICE, "dev.OpenEdge"),
        new ESBArtifact(ESBArtifact.ENDPOINT, "dev.OpenEdge.Entry"),
        
    // SonicFS related artifacts
        new SonicFSArtifact("/Archives/"),
        new SonicFSArtifact("/System/"),
        new SonicFSArtifact("/Security/DefaultAuditDestinations.xml")
        
    };

    /**
     * clone gives a new array holding the same artifact references, so callers can replace or
     * reorder its slots without altering DEFAULT_IGNORE.
     */
    public static IArtifact[] getDefaultIgnore()
    {
        return DEFAULT_IGNORE.clone();
    }

    /**
     * These four fields keep the DEFAULT_ values until a setter or init replaces them.
     */
    private String m_domain = DEFAULT_DOMAIN;
    private String m_url = DEFAULT_URL;
    private String m_user = DEFAULT_USER;
    /**
     * init never reads a password and toXML never writes one, so this value exists only in memory.
     */
    private String m_password = DEFAULT_PASSWORD;
    private String m_notes = null;
    /**
     * Fixed at construction; no setter in this class consults it.
     */
    private boolean m_readOnly = false;
    private ArrayList<IArtifact> m_ignore = new ArrayList<IArtifact>();
    private ArrayList<IArtifact> m_roots = new ArrayList<IArtifact>();

    public ExportPropertiesArtifact()
    {
        this(false);
    }
    /**
     * defaultIgnoreList is final, so the call made here always runs this class's version.
     */
    public ExportPropertiesArtifact(boolean readOnly)
    {
        super(FILE_NAME);
        defaultIgnoreList();
        m_readOnly = readOnly;
    }

    public String getDomain()
    {
        return m_domain;
    }

    public void setDomain(String domain)
    {
        this.m_domain = domain;
    }

    public String getURL()
    {
        return m_url;
    }

    public void setURL(String url)
    {
        this.m_url = url;
    }

    public String getUser()
    {
        return m_user;
    }

    public void setUser(String user)
    {
        this.m_user = user;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        this.m_password = password;
    }

    public boolean isReadOnly()
    {
        return m_readOnly;
    }

    public String getNotes()
    {
        return m_notes;
    }

    public void setNotes(String notes)
    {
        m_notes = notes;
    }

    /**
     * Returns a new array on each call; changing it does not change the list.
     */
    public IArtifact[] getIgnoreList()
    {
        return m_ignore.toArray(new IArtifact[0]);
    }

    /**
     * Clears first, so any entries added before are dropped rather than merged.
     */
    public final void defaultIgnoreList()
    {
        clearIgnoreList();
        addIgnore(DEFAULT_IGNORE);
    }

    public void clearIgnoreList()
    {
        m_ignore.clear();
    }

    /**
     * Duplicates are detected with the artifact's equals, and the first position is kept.
     */
    public void addIgnore(IArtifact artifact)
    {
        if (!m_ignore.contains(artifact))
        {
            m_ignore.add(artifact);
        }
    }

    /**
     * Each element goes through the single-artifact overload, so duplicates inside the array are
     * also skipped.
     */
    public void addIgnore(IArtifact[] artifact)
    {
        for (int i=0; i < artifact.length; i++)
        {
            addIgnore(artifact[i]);
        }
    }

    public IArtifact[] getRootList()
    {
        return m_roots.toArray(new IArtifact[0]);
    }

    public void clearRootList()
    {
        m_roots.clear();
    }

    /**
     * The default root list is empty, so this only clears.
     */
    public void defaultRootList()
    {
        clearRootList();
    }

    public void addRoot(IArtifact artifact)
    {
        if (!m_roots.contains(artifact))
        {
            m_roots.add(artifact);
        }
    }

    public void addRoot(IArtifact[] artifact)
    {
        for (int i=0; i < artifact.length; i++)
        {
            addRoot(artifact[i]);
        }
    }

    /**
     * Removes the first equal entry; an artifact not in the list is ignored.
     */
    public void deleteRoot(IArtifact artifact)
    {
         m_roots.remove(artifact);
    }

    public void deleteRoot(IArtifact[] artifact)
    {
        for (int i=0; i < artifact.length; i++)
        {
            deleteRoot(artifact[i]);
        }
    }

    /**
     * Order matters: both lists are reset first, so a document with no <ignore> element keeps the
     * default ignore list and one with no <roots> element leaves the root list empty.
     */
    public void init(byte[] content) throws Exception
    {
        Document document = DOMUtils.getDocument(content);

        defaultIgnoreList();
        defaultRootList();

        Element element = document.getDocumentElement();
        Element source = DOMUtils.getElementByTagName(element, "source");
        // Domain, URL and user change only when a <source> element exists; the password is never
        // read from the document.
        if (source != null)
        {
            setDomain(DOMUtils.getFirstTextValueOfChild(source, "domain"));
            setURL(DOMUtils.getFirstTextValueOfChild(source, "url"));
            setUser(DOMUtils.getFirstTextValueOfChild(source, "user"));
        }

        String notes = DOMUtils.getFirstTextChildOfChildElementByName(element, "notes");
        // Notes are replaced only when present, so a missing <notes> element leaves any notes set
        // earlier.
        if (notes != null)
        {
            setNotes(notes);
        }

        // A present but empty <ignore> element clears the defaults and leaves an empty ignore
        // list.
        elementToArtifact(DOMUtils.getElementByTagName(element, "ignore"), m_ignore);
        elementToArtifact(DOMUtils.getElementByTagName(element, "roots"), m_roots);
    }

    public void init(File file) throws Exception
    {
        init(FileUtils.readFile(file));
    }

    /**
     * Encodes the XML from toXML as UTF-8 bytes.
     */
    public byte[] getContent()
    {
        try
        {
            return toXML().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    // Escapes XML special characters; null is passed through unchanged
    private static String escapeXml(String value)
    {
        // A null value leaves toXML's string concatenation to write the text "null" into the
        // element.
        if (value == null)
        {
            return null;
        }
        // The ampersand is replaced first; doing it later would turn the ampersands of the new
        // entities into "&amp;amp;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Builds the document by hand with CRLF line endings and four-space indentation. For example,
     * a domain of "a<b" is written as <domain>a&lt;b</domain>.
     */
    private String toXML()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<?xml version=\"1.0\" ?>\r\n");
        buffer.append("<export>\r\n");
            buffer.append("    <source>\r\n");
                buffer.append("        <domain>"+escapeXml(m_domain)+"</domain>\r\n");
                buffer.append("        <url>"+escapeXml(m_url)+"</url>\r\n");
                buffer.append("        <user>"+escapeXml(m_user)+"</user>\r\n");
            buffer.append("    </source>\r\n");
            buffer.append("    <ignore>\r\n");
            for (int i=0; i < m_ignore.size(); i++)
            {
                IArtifact artifact = m_ignore.get(i);
                // Each artifact is written as type and path attributes; init reads the same two
                // attributes back and passes them to ArtifactFactory.createArtifact to rebuild the
                // artifact.
                buffer.append("        <artifact type=\""+escapeXml(artifact.getDisplayType())+"\" path=\""+escapeXml(artifact.getPath())+"\"/>\r\n");
            }
            buffer.append("    </ignore>\r\n");
            buffer.append("    <roots>\r\n");
            for (int i=0; i < m_roots.size(); i++)
            {
                IArtifact artifact = m_roots.get(i);
                buffer.append("        <artifact type=\""+escapeXml(artifact.getDisplayType())+"\" path=\""+escapeXml(artifact.getPath())+"\"/>\r\n");
            }
            buffer.append("    </roots>\r\n");
            buffer.append("    <notes>");
            // Null or empty notes both produce an empty <notes></notes> element.
            if (m_notes != null && m_notes.length() > 0)
            {
                 buffer.append(escapeXml(m_notes));
            }
            buffer.append("</notes>\r\n");
        buffer.append("</export>\r\n");
        return buffer.toString();
    }

    /**
     * Replaces the list contents with the <artifact> children of element; a null element leaves
     * the list untouched.
     */
    private void elementToArtifact(Element element, ArrayList<IArtifact> list)
    {
        if (element == null)
        {
            return;
        }

        // Entries are added directly rather than through addIgnore or addRoot, so an artifact
        // repeated in the XML is kept twice.
        list.clear();

        NodeList nodeList = element.getChildNodes();
        // Only direct children are scanned, and text and comment nodes are skipped by the
        // node-type check.
        for (int i=0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                if ("artifact".equals(node.getLocalName()))
                {
                    String type = ((Element)node).getAttribute("type");
                    String path = ((Element)node).getAttribute("path");
                    // DOM getAttribute returns an empty string, not null, when an attribute is
                    // absent, so such an entry reaches the factory with an empty type or path.
                    if (type != null && path != null)
                    {
                        list.add(ArtifactFactory.createArtifact(type, path));
                    }
                }
            }
        }
    }

    /**
     * Prints the source settings and both lists to standard output; the password and notes are not
     * printed.
     */
    public void debugDump()
    {
        System.out.println("Source");
        System.out.println("    Domain = "+m_domain);
        System.out.println("    URL    = "+m_url);
        System.out.println("    User   = "+m_user);

        System.out.println("Ignore List");
        for (int i=0; i < m_ignore.size(); i++)
        {
            System.out.println("    "+m_ignore.get(i));
        }

        System.out.println("Root Element List");
        for (int i=0; i < m_roots.size(); i++)
        {
            System.out.println("    "+m_roots.get(i));
        }
    }
}
