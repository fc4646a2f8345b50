/*
 * Serializable handle over a set of exportable values. addValue records each key in a local list
 * and in a local store, export() publishes that store and keeps the returned proxy, and subclass
 * lookups go through the proxy. The store and factory are transient, so a serialized copy keeps
 * only the location, the key list and the proxy.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.handlers.scriptengine.IValuesReference;

import java.io.Serializable;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementations of <code>ValuesReferenceImpl</code> that is used
 * by other third party remote endpoints. These objects 
 * encapsulate an implementations of <code>IRemoteValues</code>
 * object that get exposed by that implementations of
 * <code>IRemoteValues</code>. 
 *
 */
public abstract class ValuesReferenceImpl implements IValuesReference, Serializable
{
    private static final long serialVersionUID = -3253934853350281860L;

    /**
     * Local store that holds the entries; transient, so only the exporting side has it.
     */
    protected transient ValuesRemoteReferenceImpl75 m_unexportedRemoteValues = null;

    /**
     * Proxy to the store; it stays null until export(), and subclasses treat null as having no
     * values.
     */
    protected IRemoteValues75  m_exportedRemoteValues   = null;

    private Location m_location;
    
    protected List m_valueInfos = new ArrayList();
    
    private transient ExporterFactory m_exporterFactory = null;

    public ValuesReferenceImpl(Location location, ExporterFactory factory)
    {
        m_location         = location;
        m_unexportedRemoteValues  = new ValuesRemoteReferenceImpl75(factory);
        m_exporterFactory         = factory;
    }

    /**
	 * Returns the list of names of values represented by this interface.
	 */
	public List getNames() 
	{
		// Names are listed in registration order, so a name registered with two directions appears
		// twice.
		List lt = new ArrayList();
		Iterator iterator = m_valueInfos.iterator();
		
		while (iterator.hasNext()) 
		{
			ScriptParamInfo paramInfo = (ScriptParamInfo) iterator.next();
			lt.add( paramInfo.getParameterName() );
		}
		
		return lt;
	}

    public Location getLocation()
    {
        return m_location;
    }

    public void export() throws ExportException
    {
        // A new exporter is created on each call and is not kept.
        m_exportedRemoteValues = 
            (IRemoteValues75)m_exporterFactory.createExporter().export(m_unexportedRemoteValues);
    }

    public void unexport()
    {
        // Unexports only the entry the store last handed out, not the store itself.
        m_unexportedRemoteValues.unexport();	
    }

    public void addValue(ScriptParamInfo info, IExportable ref)
    {
	      // Keys are kept in both places so that getNames and getScriptInfos work on a serialized
	      // copy without a remote call.
	      m_valueInfos.add(info);
    	m_unexportedRemoteValues.addValue(info, ref);
    }
}
