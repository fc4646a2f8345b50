/*
 * Wraps a script parameter value so a remote caller can read it. The constructor copies the name,
 * types, direction and flags into plain fields, and export() publishes an inner wrapper through an
 * exporter from the factory, keeping the proxy it returns. Only the proxy and the copied fields
 * survive serialization, because the local value, exporter and factory are transient. A serialized
 * copy therefore answers metadata calls from its own fields and routes value reads through the
 * proxy back to the wrapper on the exporting side. export() must run before any value read, and
 * unexport() releases the current export.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.ScriptEngineException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;

import net.jini.export.Exporter;

/**
 * Implementations of <code>IParameterValue</code> that is used
 * by other third party remote endpoints. These objects 
 * encapsulate <code>IParameterValue</code> objects that 
 * get exposed by that implementations of <code>IRemoteParameterValue</code>. 
 */
public class ParameterValueReferenceImpl implements IExportable, IParameterValueReference, Serializable
{
    private static final long serialVersionUID = 256802125008660643L;

    /**
     * The wrapped ParameterValue
     */
    private transient IParameterValue           m_parameterValue             = null;
    /**
     * Local object handed to the exporter; transient, so it exists only on the exporting side.
     */
    private transient IRemoteParameterValue     m_unexportedParameterValue   = null;
    /**
     * Proxy returned by the exporter; not transient, so serialized copies use it to reach the
     * wrapper.
     */
    private           IRemoteParameterValue     m_remoteParameterValue       = null;
    
    /**
     * Metadata is copied at construction so that a serialized copy can answer these getters
     * without a remote call.
     */
    private String m_direction;
    private String m_baseType;
    private String m_displayType;
    private String m_paramName;
    private boolean m_isByteArray;
    private boolean m_isDiscard;
    private boolean m_isXML;

    /**
     * Replaced on every export(); transient along with the factory, so neither travels with a
     * serialized copy.
     */
    private transient Exporter       m_exporter   = null;
    private transient ExporterFactory m_factory    = null;

    /***
     * Ctor.
     * 
     * @param parameterValue The ParameterValue to expose
     */
    public ParameterValueReferenceImpl(IParameterValue parameterValue, ExporterFactory factory) throws ExportException 
    {
        // parameterValue must be non-null, because every following line reads from it.
        m_parameterValue = parameterValue;
        m_factory = factory;
        m_baseType = parameterValue.getBaseType();
        m_displayType = parameterValue.getDisplayType();
        m_paramName = parameterValue.getParamName();
        m_isByteArray = parameterValue.isByteArray();
        m_isDiscard = parameterValue.isDiscard();
        m_isXML = parameterValue.isXML();
        // Stores the direction object's toString() text, so getDirection() must return non-null
        // here.
        m_direction = parameterValue.getDirection().toString();
    }
    
    public void export() throws ExportException
    {
        // A new exporter each time; any earlier export is released first, so unexport() releases the only one.
        if (m_exporter != null)
        {
            m_exporter.unexport(false);
        }
        // A fresh exporter and a fresh wrapper are made on each call, and the new proxy replaces
        // the old one.
        m_exporter = m_factory.createExporter();
        m_unexportedParameterValue = new RemoteParameterValueWrapper(m_parameterValue);
        m_remoteParameterValue = (IRemoteParameterValue)m_exporter.export(m_unexportedParameterValue);
    }
    
    public void unexport()
    {
        // Releases the export made by the most recent export(); false asks the exporter not to
        // force removal while calls are in progress.
        m_exporter.unexport(false);
    }

    public byte[] getAsByteArray() throws RemoteException 
    {
        try
        {
            // Reads go through the proxy even on the exporting side. Any failure, including a call
            // before export() while the proxy is still null, is rethrown as a RemoteException that
            // carries only the message.
            return m_remoteParameterValue.getAsByteArray();
        }
        catch(Exception e)
        {
            throw new RemoteException(e.getMessage());
        }
    }

    public String getAsString() throws RemoteException 
    {
        try
        {
            // Same routing and error handling as getAsByteArray().
            return m_remoteParameterValue.getAsString();
        }
        catch(Exception e)
        {
            throw new RemoteException(e.getMessage());
        }
    }

    public String getAsStringIncludeXMLHeader() throws RemoteException 
    {
        try
        {
            return m_remoteParameterValue.getAsStringIncludeXMLHeader();
        }
        catch(Exception e)
        {
            throw new RemoteException(e.getMessage());
        }
    }
    
    /**
     * <code>RemoteParameterValueWrapper</code> is responsible for
     * wrapping the target parameter value for export.  
     */
    class RemoteParameterValueWrapper implements IRemoteParameterValue
    {
        /**
         * The live parameter value; each remote read is answered from it when the call arrives.
         */
        private IParameterValue m_value;

        RemoteParameterValueWrapper(IParameterValue value)
        {
            m_value = value;
        }
        
        public byte[] getAsByteArray() throws RemoteException 
        {
            try
            {
                return m_value.getAsByteArray();
            }
            catch(ScriptEngineException e)
            {
                // A ScriptEngineException is rewrapped with its cause kept; runtime exceptions
                // pass through unchanged.
                throw new RemoteException(e.getMessage(), e);
            }
        }
        
        public String getAsString()  throws RemoteException 
        {
            try
            {
                return m_value.getAsString();
            }
            catch(ScriptEngineException e)
            {
                throw new RemoteException(e.getMessage(), e);
            }
        }
        
        public String getAsStringIncludeXMLHeader() throws RemoteException 
        {
            try
            {
                return m_value.getAsStringIncludeXMLHeader();
            }
            catch(ScriptEngineException e)
            {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#getBaseType()
	 */
	public String getBaseType()
	{
		// Fixed at construction; no method updates it afterwards.
		return m_baseType;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#getDirection()
	 */
	public String getDirection()
	{
		return m_direction;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#getDisplayType()
	 */
	public String getDisplayType()
	{
		return m_displayType;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#getParamName()
	 */
	public String getParamName()
	{
		return m_paramName;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#isByteArray()
	 */
	public boolean isByteArray()
	{
		return m_isByteArray;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#isDiscard()
	 */
	public boolean isDiscard()
	{
		return m_isDiscard;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference#isXML()
	 */
	public boolean isXML()
	{
		return m_isXML;
	}
}
