/*
 * Provides the shared base for artifact stores: listing dispatch by artifact kind, action wrapping
 * with start and end notices, and static helpers for file names and character encodings. `_list`
 * checks the artifact, consults the traversal context's ignore list, then hands off to one of four
 * abstract hooks that fill the context and may recurse back through `_list`. Every notification
 * goes through one private method that sends events to the registered listeners, or prints them to
 * the console when there are none. `store` joins a root directory with `getFilename` and writes
 * text using `getEncoding`.
 */
package com.bradetec.deploy.storage;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactAction;
import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ArtifactNotificationEvent;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.SystemArtifact;
import com.bradetec.deploy.compare.AbstractFileComparator;
import com.bradetec.deploy.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartDocument;
import javax.xml.stream.events.XMLEvent;

public abstract class AbstractArtifactStorage implements IArtifactStorage
{
    /**
     * Listeners are notified in registration order; adding the same listener twice makes it
     * receive each event twice, and remove drops only the first occurrence.
     */
    private ArrayList m_listeners = new ArrayList();
    private String    m_storeName;

    public static final String DOT_XML = ".xml";

    /**
     * Final so subclasses can set the name but not change how it is stored; the name becomes the
     * source of every event this store sends.
     */
    protected final void setStoreName(String storeName) { m_storeName = storeName; }
    public String getStoreName() { return m_storeName; }

    public void addNotificationListener(IArtifactNotificationListener listener) { m_listeners.add(listener); }
    public void removeNotificationListener(IArtifactNotificationListener listener) { m_listeners.remove(listener); }
    
    /**
     * Invalid or non-directory artifacts throw, while ignored ones are skipped with only a type 2
     * message. An artifact of none of the four kinds below lists nothing and raises no error.
     */
    public void _list(IArtifact artifact, IArtifactTraversalContext context) throws Exception
    {
        if (!artifact.isValidArtifact()) throw new Exception("Failed to list '" + artifact + "' - invalid artifact");
        if (!artifact.isDirectory()) throw new Exception("Failed to list '" + artifact + "' - not a directory");
        if (context.isIgnored(artifact))
        {
            _notifyMessage(2, "Skipping '" + artifact + "' - it is on the ignore list");
            return;
        }
        
        if (artifact instanceof ESBArtifact) _listESBArtifacts(artifact, context);
        else if (artifact instanceof SonicFSArtifact) _listSonicFSArtifacts(artifact, context);
        else if (artifact instanceof ConfigBeanArtifact) _listConfigBeanArtifacts(artifact, context);
        else if (artifact instanceof SystemArtifact) _listSystemArtifacts(context);
    }
    
    protected abstract void _listESBArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception;
    protected abstract void _listSonicFSArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception;
    protected abstract void _listConfigBeanArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception;
    /**
     * The system hook gets no parent, since system artifacts are listed as a whole rather than
     * under a directory.
     */
    protected abstract void _listSystemArtifacts(IArtifactTraversalContext context) throws Exception;
    
    
    /**
     * The End message is sent from finally, so it appears even when the action throws; the
     * exception still reaches the caller after it.
     */
    public void performAction(IArtifactAction action) throws Exception
    {
        try
        {
            _notifyMessage(0, "Start " + action.getDescription());
            action.run(this);
        }
        finally
        {
            _notifyMessage(1, "End " + action.getDescription());
        }
    }

    /**
     * Same start and end bracketing as performAction, but the action receives this store as source
     * and the given one as destination.
     */
    public void performActionTo(IArtifactStorage destination, IArtifactAction action) throws Exception
    {
        try
        {
            _notifyMessage(0, "Start " + action.getDescription());
            action.run(this, destination);
        }
        finally
        {
            _notifyMessage(1, "End " + action.getDescription());
        }
    }
    
    /**
     * Null or empty parts are dropped, and a slash is added only between parts that lack one. For
     * example "a" with "b" gives "a/b", "a" with "/b" gives "a/b", "" with "b" gives "b", and "a"
     * with null gives "a".
     */
    public String buildPath(String path1, String path2)
    {
        String result = "";
        if (path1 != null && !"".equals(path1)) result += path1;
        if (path2 != null && !"".equals(path2))
        {
            if (!path2.startsWith("/") && !"/".endsWith(result)) result += "/";
            result += path2;
        }
        return result;
    }
    
    public void _notifyMessage(int type, String message)
    {
        _notifyMessage(m_storeName, type, message, null);
    }
    
    /**
     * Type 4 marks errors and is the only path here that attaches an exception to the event.
     */
    public void _notifyErrorMessage(String message, Exception exception)
    {
        _notifyMessage(m_storeName, 4, message, exception);
    }

    /**
     * String content is written with the encoding from getEncoding, which may be null. byte[]
     * content is written unchanged, and any other content type throws before anything is written.
     */
    public void store(IArtifact artifact, Object content, File root) throws Exception
    {
        File file = new File(root, getFilename(artifact));
        if (content instanceof String) FileUtils.writeFile(file, (String)content, getEncoding(artifact));
        else if (content instanceof byte[]) FileUtils.writeFile(file, (byte[])content);
        else throw new Exception("Failed to store '" + artifact + "' - only supports String or byte[] content");
    }
    
    public static String getEncoding(IArtifact artifact) throws Exception
    {
        return getEncoding(artifact, null);
    }
    
    /**
     * ESBArtifact is always "UTF-8". For a SonicFSArtifact with an XML extension, passing content
     * reads the declared encoding and caches it on the artifact, so a later call without content
     * returns that cached value. Every other case returns null.
     */
    public static String getEncoding(IArtifact artifact, byte[] content) throws Exception
    {
        if (artifact instanceof ESBArtifact) return "UTF-8";
        
        String extension = artifact.getExtension();
        boolean isXmlFile = AbstractFileComparator.isXMLExtension(extension);
        if (artifact instanceof SonicFSArtifact && isXmlFile)
        {
            if (content != null)
            {
                String encoding = getXMLEncoding(new ByteArrayInputStream(content));
                ((SonicFSArtifact)artifact).setEncoding(encoding);
                return encoding;
            }
            else
            {
                 if (((SonicFSArtifact)artifact).getEncoding() != null)
                 {
                	 return ((SonicFSArtifact)artifact).getEncoding();
                 }
            }
        }
        
        return null;
    }
    
    /**
     * Only the first parser event is read, which is enough to reach the XML declaration without
     * parsing the rest of the document. External entities are turned off before the reader is
     * created.
     */
    public static String getXMLEncoding(InputStream input) throws XMLStreamException
    {
        XMLInputFactory f = XMLInputFactory.newInstance();
        f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLEventReader events = f.createXMLEventReader(input);
        if (events.hasNext())
        {
            XMLEvent event = events.nextEvent();
            if (event instanceof StartDocument)
            {
                StartDocument startDocument = (StartDocument)event;
                return startDocument.getCharacterEncodingScheme();
            }
        }

        return null;
    }
    
    /**
     * A SystemArtifact uses its full path. Other artifacts use their archive path, and ESB
     * non-directories get ".xml" added, so "x/y" becomes "x/y.xml".
     */
    public static String getFilename(IArtifact artifact)
    {
        if (artifact instanceof SystemArtifact) return artifact.getPath();

        String path = artifact.getArchivePath();
        if (!artifact.isDirectory() && artifact instanceof ESBArtifact) path += DOT_XML; 
        return path;
    }

    /**
     * With no listeners the event is printed and any exception's stack trace is dumped to standard
     * error. With listeners there is no console output, and each listener is called in turn.
     */
    private void _notifyMessage(Object source, int type, String message, Exception exception)
    {
        IArtifactNotificationEvent event = new ArtifactNotificationEvent(source, type, message, exception);
        if (m_listeners.size() == 0)
        {
            System.out.println(event.toString());
            if (exception != null) exception.printStackTrace();
        }
        for (int i=0; i < m_listeners.size(); ++i) ((IArtifactNotificationListener)m_listeners.get(i)).notifyMessage(event);
    }

}
