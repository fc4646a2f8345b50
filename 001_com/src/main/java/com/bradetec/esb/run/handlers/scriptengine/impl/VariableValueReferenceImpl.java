package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference;
import com.bradetec.xqimpl.script.IVariableValue;
import com.bradetec.xqimpl.script.ScriptEngineException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;

import net.jini.export.Exporter;

/**
 * Serializable handle to one script variable value. The cheap metadata travels with the object,
 * while the content calls go through an RMI-exported wrapper.
 */
public class VariableValueReferenceImpl implements IExportable, IVariableValueReference, Serializable
{
	private static final long serialVersionUID = 256802125008660643L;

	/**
	 * Constructor
	 * @param variableValue variable value
	 * @param factory exporter factory
	 * @throws ExportException export error interacting with RMI
	 * @throws ScriptEngineException XQ script engine exception
	 */
	public VariableValueReferenceImpl(IVariableValue variableValue, ExporterFactory factory) 
		throws ExportException, ScriptEngineException
	{
		// Only the wrapped value is held here; it is transient and is not sent when this reference
		// is serialized.
		m_variableValue = variableValue;
		m_factory = factory;
		// Display type, name and the two flags are copied now so that a deserialized copy can
		// answer them without a remote call.
		m_displayType = variableValue.getDisplayType();
		m_variableName = variableValue.getVariableName();
		m_isByteArray = variableValue.isByteArray();
		m_isXML = variableValue.isXML();
	}

	// IExportable implementation
	
	/**
	 * export this variable value object
	 * @throws ExportException export error interacting with RMI
	 */
    public void export()
        throws ExportException
    {
    	// A new exporter is made on every export; any earlier export is released first, so
    	// unexport() releases the only one.
    	if (m_exporter != null)
    	{
    		m_exporter.unexport(false);
    	}
    	m_exporter = m_factory.createExporter();    	
    	// The unexported wrapper is kept in a field so the exported object has a strong local
    	// reference while it is exported.
    	m_unexportedRemoteVariableValue = new RemoteVariableValueWrapper(m_variableValue);
    	// The stub returned by the exporter is the only remote field that is serialized. Content
    	// getters fail until export has run.
    	m_remoteVariableValue = (IRemoteVariableValue)m_exporter.export(m_unexportedRemoteVariableValue);
    }
	    	    
    /**
     * unexport this variable value object
     */
    public void unexport()
    {
        // The false argument asks the exporter not to force the unexport while calls are still in
        // progress. This must not be called before export, or m_exporter is null.
        m_exporter.unexport(false);
    }    

	// accessors
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#getAsByteArray()
	 */
	public byte[] getAsByteArray() throws RemoteException
	{
		// Any failure, including a null stub before export, is turned into a RemoteException that
		// carries only the message, so the cause is dropped.
		try 
		{
			return m_remoteVariableValue.getAsByteArray();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#getAsString()
	 */
	public String getAsString() throws RemoteException
	{
		try 
		{
			return m_remoteVariableValue.getAsString();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#getAsStringIncludeXMLHeader()
	 */
	public String getAsStringIncludeXMLHeader() throws RemoteException
	{
		try 
		{
			return m_remoteVariableValue.getAsStringIncludeXMLHeader();
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#getDisplayType()
	 */
	public String getDisplayType()
	{
		return m_displayType;
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#getVariableName()
	 */
	public String getVariableName()
	{
		return m_variableName;
	}

	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#isByteArray()
	 */
	public boolean isByteArray()
	{
		return m_isByteArray;
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference#isXML()
	 */
	public boolean isXML()
	{
		return m_isXML;
	}
	
	// inner classes
	/**
	 * Instances of this class wrap the underlying IVariableValue and
	 * handle exported RMI interface calls.
	 */
	class RemoteVariableValueWrapper implements IRemoteVariableValue
	{		
		// constructor
		RemoteVariableValueWrapper(IVariableValue value)
		{
			m_value = value;
		}
		
		/**
		 * @see com.bradetec.esb.run.handlers.scriptengine.impl.IRemoteVariableValue#getAsByteArray()
		 */
		public byte[] getAsByteArray() throws RemoteException
		{
			try 
			{
				return m_value.getAsByteArray();
			} catch (ScriptEngineException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}

		/**
		 * @see com.bradetec.esb.run.handlers.scriptengine.impl.IRemoteVariableValue#getAsString()
		 */
		public String getAsString() throws RemoteException
		{
			try 
			{
				return m_value.getAsString();
			} catch (ScriptEngineException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}

		/**
		 * @see com.bradetec.esb.run.handlers.scriptengine.impl.IRemoteVariableValue#getAsStringIncludeXMLHeader()
		 */
		public String getAsStringIncludeXMLHeader() throws RemoteException
		{
			try 
			{
				return m_value.getAsStringIncludeXMLHeader();
			} catch (ScriptEngineException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}
		
		// instance variables
		private IVariableValue m_value;
	}	

	// instance variables
	private transient IVariableValue 				m_variableValue;
	private transient IRemoteVariableValue 			m_unexportedRemoteVariableValue;
	/**
	 * Not transient, so the stub goes to the receiver and the receiver's content calls go back to
	 * the exporter.
	 */
	private IRemoteVariableValue 					m_remoteVariableValue;
	private String 									m_displayType;
	private String 									m_variableName;
	private boolean									m_isByteArray;
	private boolean									m_isXML;
	/**
	 * The exporter and factory stay local and are null after deserialization, so a received copy
	 * cannot export or unexport.
	 */
	private transient Exporter 			m_exporter;
    private transient ExporterFactory 	m_factory;
}
