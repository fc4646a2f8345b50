/*
 * Store of exportable entries keyed by ScriptParamInfo that exports entries only when they are
 * looked up. Each lookup unexports the entry handed out before, exports the one it finds and
 * remembers it, so at most one entry is exported through this store at a time. Name lookups scan
 * the keys, and unexport() releases the remembered entry.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Objects of this type representes instances of an implementations
 * of remote value references to exported implementations of
 * <code>IExportable</code> objects. 
 */
public class ValuesRemoteReferenceImpl implements IRemoteValues, Serializable
{
	private static final long serialVersionUID = -4409179108888669655L;

	protected Map m_parameterMap = new HashMap();
    
    /**
     * The single entry currently exported through this store, or null.
     */
    protected IExportable m_lastReturnedReference = null;
    
    /**
     * The factory is unused here; each entry carries its own.
     */
    public ValuesRemoteReferenceImpl(ExporterFactory exporterFactory)
    {
    }

    public void addValue(ScriptParamInfo paramInfo, IExportable ref)
    {
        m_parameterMap.put(paramInfo, ref);
    }

    public Object getValue(String name) throws RemoteException 
    {
        // Name-only match: the first key met in HashMap order with this name, whatever its
        // direction.
        ScriptParamInfo info = getScriptInfo( name );
        
        IExportable ref = (IExportable)m_parameterMap.get(info);
        
        // Runs even when nothing was found, so a failed lookup still releases the previous entry.
        preformUnExport();
        
        m_lastReturnedReference = ref;
        if (ref != null)
        {
            ref.export();
        }
        
        return ref;
    }
    
    protected ScriptParamInfo getScriptInfo(String name) 
    {
    	Set set = m_parameterMap.keySet();
    	Iterator iterator = set.iterator();
    	
    	while (iterator.hasNext()) 
    	{
			ScriptParamInfo paramInfo = (ScriptParamInfo) iterator.next();
			if( paramInfo.getParameterName().equals( name ) )
				return paramInfo;
		}
    	
		// No key has this name, so the map lookup that follows returns null.
		return null;
	}

    protected ScriptParamInfo getScriptInfo(String name, String direction) 
    {
    	Set set = m_parameterMap.keySet();
    	Iterator iterator = set.iterator();
    	
    	while (iterator.hasNext()) 
    	{
			ScriptParamInfo paramInfo = (ScriptParamInfo) iterator.next();
			// variables are registered without a direction
			String paramDirection = paramInfo.getParameterDirection();
			if( paramInfo.getParameterName().equals( name ) &&
				( paramDirection == null ? direction == null : paramDirection.equals( direction ) ) )
			{
				return paramInfo;
			}
		}
    	
		return null;
	}
    
    public void unexport()
    {
        preformUnExport();
    }
    
    private void preformUnExport()
    {
        // Clearing the field keeps a second call from unexporting the same entry again.
        if( m_lastReturnedReference != null )
        {
            m_lastReturnedReference.unexport();
            m_lastReturnedReference = null;
        }
    }
}
