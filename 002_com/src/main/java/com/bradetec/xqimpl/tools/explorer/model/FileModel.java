package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQFileConfig;
import com.bradetec.xqimpl.tools.explorer.GuiUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.util.ChangeEventSupport;

/**
 * Container for configuration persistence and lookup of File objects
 */
public class FileModel extends DefaultConfigModel implements Serializable {
    /**
     * Extents and initialization flags are static, so they are shared by every FileModel in this
     * JVM and keyed by the InitialContext instance passed in.
     */
    static private HashMap domainInitializationMap = new HashMap();
    static private HashMap domainExtentMap = new HashMap();
    /**
     * Created lazily by the first addChangeListener call; until then fireChangeEvent does nothing,
     * so changes made before any listener is added go unreported.
     */
    static private ChangeEventSupport changeEventSupport = null;

    /**
     * Constructor
     * @param domainContext the domain context for the persisted configuration object
     */
    public FileModel(InitialContext domainContext) {
        // A model built this way wraps an empty config and is not put in the domain extent until
        // recordInstance is called.
        this(domainContext, new XQFileConfig(), false);
    }

    /**
     * Constructor
     * @param domainContext the domain context for the persisted configuration object
     * @param configModel the existing persistent configuration object
     * @param recordInstance if true, the object will be recorded in the model's own internal datamodel
     */
    public FileModel(InitialContext domainContext, XQFileConfig configModel, boolean recordInstance) {
        // Recording happens after the config is attached, because recordInstance keys the extent
        // by getName(), which needs the config model.
        super(getConfigManager(domainContext), configModel);
        m_domainContext = domainContext;
        
        if (recordInstance) recordInstance();
    }

    /**
     * The extension of this file as shown to the user
     * @return the extension of this file
     */
    public String getExtensionForDisplay() {
        String fname = ((XQFileConfig)getConfigModel()).getName();
        if (fname != null) {
            int lastDot = fname.lastIndexOf(".");
            if (lastDot >= 0) {
                // The displayed form keeps the leading dot, e.g. "report.xsl" passes ".xsl" to the
                // message; a name with no dot gives the empty string.
                return GuiUtil.getMessage("FilesView.extResource", new String[] {fname.substring(lastDot)});
            }
        }
        return "";
    }

    /**
     * Get the canonical file extension
     * @return the extension of this file
     */
    public String getExtension() {
        String fname = ((XQFileConfig)getConfigModel()).getName();
        if (fname == null) return null;
        int lastDot = fname.lastIndexOf(".");
        if (lastDot == -1) {
            return null;
        }
        // Unlike getExtensionForDisplay, the dot is dropped: "report.xsl" gives "xsl", and
        // "archive." gives an empty string, not null.
        return fname.substring(lastDot + 1); 
        
    }
    
    /**
     * Gets the contents of this file as a String or byte[]
     * @return the contents of this file
     */
    public Object getContents() {
        // Text data is returned as is; binary data is replaced by a fixed message for display, and
        // any other value, including null, shows as "".
        Object eo = ((XQFileConfig)getConfigModel()).getData();
        if (eo instanceof String) return (String)eo;
        if (eo instanceof byte[]) return GuiUtil.getMessage("FilesView.contents.binary");

        return "";
    }

    /**
     * Gets the contents of this file as a String
     * @return the contents of this file
     */
    public String getStringContents() {
        Object eo = ((XQFileConfig)getConfigModel()).getData();
        if (eo instanceof String) return (String)eo;
        return null;
    }

    /**
     * Gets the contents of this file as binary byte[]
     * @return the contents of this file
     */
    public byte[] getBinaryContents() {
        Object eo = ((XQFileConfig)getConfigModel()).getData();
        if (eo instanceof byte[]) return (byte[])eo;
        return null;
    }

    /**
     * Sets the contents of this file as a String
     * @param contents the contents as a String
     */
    public void setStringContents(String contents) 
        throws XQConfigurationException, NamingException {
        ((XQFileConfig)getConfigModel()).setStringContents(contents);
    }

    /**
     * Sets the contents of this file as byte[]
     * @param contents the contents as byte[]
     */
    public void setBinaryContents(byte[] contents) 
        throws XQConfigurationException, NamingException {
        ((XQFileConfig)getConfigModel()).setBinaryContents(contents);
    }

    /**
     * Sets the contents of this file based on the type of the given input
     * @param contents the contents as indicated
     */
    public void setContents(Object contents) 
        throws XQConfigurationException, FileNotFoundException,
        IOException, NamingException {
        // A File is always read as text, never as binary; a null or any other type of input is
        // silently ignored and the contents stay unchanged.
        if (contents instanceof File) {
            setStringContents(((XQFileConfig)getConfigModel()).readTextFile(((File)contents).getAbsolutePath()));
        }
        else if (contents instanceof byte[]) {
            setBinaryContents((byte[])contents);
        }
        else if (contents instanceof String) {
            setStringContents((String)contents);
        }
    }

    /**
     * Get all instances of FileModel within a Domain
     * @param domainContext the domain context 
     * @return the HashMap of FileModel objects
     */
    static public HashMap getModels(InitialContext domainContext) {
        // Unlike getDomainExtent, this returns null for a domain that has no extent yet and does
        // not create one.
        return (HashMap)domainExtentMap.get(domainContext);
    }

    /**
     * Get the given named FileModel
     * @param domainContext the domain context 
     * @param name the name of the FileModel to look up
     * @return the given FileModel, null if it cannot be found
     */
    static public FileModel getModel(InitialContext domainContext, String name) {
        // Goes through getDomainExtent, so looking up a name in a new domain creates an empty
        // extent for it as a side effect.
        return (FileModel)getDomainExtent(domainContext).get(name);
    }

    /**
     * Returns the domain-specific extent of this model class within this JVM.
     * 
     * @param domainContext the domain context 
     * @return the HashMap the extent
     */
    static public HashMap getDomainExtent(InitialContext domainContext) {
        HashMap ret = (HashMap)domainExtentMap.get(domainContext);
        if (ret == null) {
            ret = new HashMap();
            domainExtentMap.put(domainContext, ret);
        }
        return ret;
    }

    /**
     * Put this object in the domain-specific extent of this model class
     * within this JVM, and fire a change event.
     */
    public void recordInstance() {
        // Keyed by name, so recording a second model with the same name replaces the first;
        // renaming after recording leaves the old key in place.
        getDomainExtent(m_domainContext).put(getName(), this);
        fireChangeEvent();
    }

    /**
     * Remove this object in the domain-specific extent of this model class
     * within this JVM, and fire a change event.
     */
    public void unrecordInstance() {
        // Removes whatever model is stored under the current name, which may be a different
        // instance if the name was reused.
        getDomainExtent(m_domainContext).remove(getName());
        fireChangeEvent();
    }

    /**
     * Add a change listener for the FileModel class
     * @param listener
     */
    static public void addChangeListener(ChangeListener listener) {
        // One listener list is shared by all FileModel instances; the event source passed in is
        // the FileModel class itself.
        if (changeEventSupport == null)
            changeEventSupport = new ChangeEventSupport((fileModelClass == null)?(fileModelClass = loadClass("com.bradetec.xqimpl.tools.explorer.model.FileModel")):fileModelClass);

        changeEventSupport.addChangeListener(listener);
    }

    static public void removeChangeListener(ChangeListener listener) {
        if (changeEventSupport != null)
            changeEventSupport.removeChangeListener(listener);
    }

    /**
     * Each event carries the individual model as its source, while the support object was created
     * with the class.
     */
    private void fireChangeEvent() {
        if (changeEventSupport != null)
            changeEventSupport.fireChangeEvent(new ChangeEvent(this));
    }

    /**
     * Sets a flag indicating that a given namespace has been initialized.
     * 
     * @param domainContext the domain context
     * @param initialized whether it is domain has been initialized or not
     */
    static public void setInitialized(InitialContext domainContext, boolean initialized) {
        // Stored per context instance; a context never set reads back as false in getInitialized.
        domainInitializationMap.put(domainContext, new Boolean(initialized));
    }

    /**
     * Gets a flag indicating whether or not a given namespace has been initialized.
     * 
     * @param domainContext the domain context
     * @return whether domain has been initialized or not
     */

    static public boolean getInitialized(InitialContext domainContext) {
        Boolean b = (Boolean)domainInitializationMap.get(domainContext);
        if (b == null) return false;
        
        return b.booleanValue();
    }

    /**
     * Remove the object reference for this domain
     * @param domainContext the domain context
     */
    static public void decacheDomain(InitialContext domainContext) {
        // Drops both the extent and the initialization flag, so the next lookup for this domain
        // starts from an empty extent and reads as not initialized.
        domainExtentMap.remove(domainContext);
        domainInitializationMap.remove(domainContext);
    }

    private final InitialContext m_domainContext;

    public InitialContext getInitialContext() {
        return m_domainContext;
    }

    /**
     * The config manager behind the domain's naming context.
     */
    private static XQConfigManager getConfigManager(InitialContext domainContext) {
        try {
            return XQConfigManager.getInstance(domainContext.getEnvironment());
        } catch (NamingException e) {
            return null;
        }
    }

    static Class fileModelClass; /* synthetic field */
    /**
     * Turns a missing class into a NoClassDefFoundError with the original exception as its cause.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }
}
