/*
 * Forwards container runtime operations to one remote management object through an IConfigSPI
 * connection. The constructor builds that object's ObjectName once, and every public method calls
 * invokeMethod with it. Each method packs its arguments into a params array and the matching
 * parameter class names into a signature array. The call goes through IConfigSPI.invoke, and the
 * result is cast to ESBArtifactInfo, ESBArtifactInfo[] or Boolean. Any exception, including a
 * failed cast, is rethrown wrapped in ESBAPIException.
 */
package com.bradetec.esb.mgmtapi.runtime.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.runtime.ESBArtifactInfo;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.xqimpl.config.IConfigSPI;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class EsbContainerRuntimeAPI implements IContainerRuntimeAPI
{
    /**
     * Supplies the domain name for the object name, and carries every invocation.
     */
    private IConfigSPI   m_domainConnection;
    /**
     * Set only by the constructor and shared by all operations, so each call addresses the same
     * container object.
     */
    private ObjectName   m_daemonRuntimeID;

    public EsbContainerRuntimeAPI(IConfigSPI configSPI, String mfContainerName, String esbContainerName)
    {
        m_domainConnection = configSPI;

        try {
            // For domain "D", mfContainerName "C" and esbContainerName "E", the name is
            // "D.C:ID=E".
            String context = m_domainConnection.getDomainName() + "." +
                             mfContainerName + ":ID=" + esbContainerName;
            m_daemonRuntimeID = new ObjectName(context);
        }
        catch (MalformedObjectNameException e) {
            // If the assembled string is not valid ObjectName syntax, construction fails with the
            // JMX exception wrapped.
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo[] abortProcesses(String[] processNames)
    {
        try {
            final String method = "abortProcesses";
            Object[] params = new Object[] { processNames};
            // The signature lists parameter type names in the same order as params. For String[],
            // Class.getName yields "[Ljava.lang.String;", so the whole name array is passed as one
            // argument.
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            // This catches any exception from the invocation, and also a ClassCastException if the
            // reply is not an ESBArtifactInfo[].
            throw new ESBAPIException(e);
        }

    }

    public ESBArtifactInfo[] abortServices(String[] serviceNames)
    {
        try {
            final String method = "abortServices";
            Object[] params = new Object[] { serviceNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo[] getArtifacts()
    {
        try {
            final String method = "getArtifacts";
            // This operation takes no arguments, so params and signature are both empty and keep
            // equal lengths.
            Object[] params = new Object[] { };
            String[] signature = new String[] { };
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }
    
    public ESBArtifactInfo getServiceInfo(String serviceName)
    {
        try {
            final String method = "getServiceInfo";
            Object[] params = new Object[] { serviceName};
            // A single name is passed, so the signature is "java.lang.String" rather than the
            // array form used by the bulk operations.
            String[] signature = new String[] {String.class.getName()};
            // The result is cast to a single ESBArtifactInfo, not an array.
            return (ESBArtifactInfo)invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo getProcessInfo(String processName)
    {
        try {
            final String method = "getProcessInfo";
            Object[] params = new Object[] { processName};
            String[] signature = new String[] {String.class.getName()};
            return (ESBArtifactInfo)invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }
    
    public ESBArtifactInfo[] reloadProcesses(String[] processNames)
    {
        try {
            final String method = "reloadProcesses";
            Object[] params = new Object[] { processNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }

    }

    public ESBArtifactInfo[] reloadServices(String[] serviceNames)
    {
        try {
            final String method = "reloadServices";
            Object[] params = new Object[] { serviceNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }

    }

    public ESBArtifactInfo[] startProcesses(String[] processNames)
    {
        try {
            final String method = "startProcesses";
            Object[] params = new Object[] { processNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo[] startServices(String[] serviceNames)
    {
        try {
            final String method = "startServices";
            Object[] params = new Object[] { serviceNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo[] stopProcesses(String[] processNames)
    {
        try {
            final String method = "stopProcesses";
            Object[] params = new Object[] { processNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public ESBArtifactInfo[] stopServices(String[] serviceNames)
    {
        try {
            final String method = "stopServices";
            Object[] params = new Object[] { serviceNames};
            String[] signature = new String[] {String[].class.getName()};
            return (ESBArtifactInfo[])invokeMethod(method, params, signature);
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    public boolean abortContainer()
    {
        try {
            final String method = "abortContainer";
            Object[] params = new Object[] { };
            String[] signature = new String[] { };
            // The reply is expected as a Boolean. A null reply makes booleanValue throw
            // NullPointerException, which the catch below wraps.
            Boolean invokeResult = (Boolean)invokeMethod(method, params, signature);
            return invokeResult.booleanValue();
        }
        catch (Exception e) {
            throw new ESBAPIException(e);
        }
    }

    


    /**
     * This helper has no handling of its own, so every public caller wraps its failures.
     */
    private Object invokeMethod(String method, Object[]params, String[] signature)
    {
        // The stored object name is always the target, and only the operation name, params and
        // signature vary per call.
        return m_domainConnection.invoke(m_daemonRuntimeID,
                                    method,
                                    params,
                                    signature);
    }

}
