/*
 * Adds lookups by exact key and by name plus direction to the store. Both go through
 * getExportable, which repeats the base class's step of releasing the old entry and then exporting
 * the new one.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;

import java.rmi.RemoteException;

/**
 * Objects of this type representes instances of an implementations
 * of remote value references to exported implementations of
 * <code>IExportable</code> objects. 
 */
public class ValuesRemoteReferenceImpl75 extends ValuesRemoteReferenceImpl implements IRemoteValues75
{
    private static final long serialVersionUID = -2208102637972819328L;

    public ValuesRemoteReferenceImpl75(ExporterFactory exporterFactory) 
    {
    	super(exporterFactory);
    }

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.impl.IRemoteValues75#getValue(com.bradetec.esb.run.handlers.scriptengine.impl.ScriptParamInfo)
	 */
	public Object getValue(ScriptParamInfo paramInfo) 
        throws RemoteException 
    {
		return getExportable(paramInfo);
	}

	private Object getExportable(ScriptParamInfo paramInfo)
			throws RemoteException 
	{
		// HashMap lookup that relies on ScriptParamInfo equals and hashCode; a null info from a
		// failed name search finds nothing.
		IExportable ref = (IExportable)m_parameterMap.get(paramInfo);
		
        // Releases the previous entry before the new one is exported, even when this lookup finds
        // nothing.
        if (m_lastReturnedReference != null) 
        {
            m_lastReturnedReference.unexport();
            m_lastReturnedReference = null;
        }
        
        m_lastReturnedReference = ref;
        if (ref != null) 
        {
            // ExportException is a RemoteException, so a failed export reaches the caller
            // directly.
            ref.export();
        }
		return ref;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.impl.IRemoteValues75#getValue(java.lang.String, java.lang.String)
	 */
	public Object getValue(String name, String direction) 
        throws RemoteException 
    {
        // Exact direction match, with null matching only null; no match gives a null key and so a
        // null result.
        ScriptParamInfo scriptParamInfo = getScriptInfo(name, direction);
        
        return getExportable(scriptParamInfo);
	}
}
