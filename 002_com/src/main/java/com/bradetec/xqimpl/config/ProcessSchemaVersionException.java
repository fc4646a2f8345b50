/*
 * Unchecked exception carrying a process name and the schema version it declared, both shown in
 * its message. Its constructor is package-private, so only code in this package can raise it.
 */
package com.bradetec.xqimpl.config;

public class ProcessSchemaVersionException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    String m_version;
    protected String m_processName;

    ProcessSchemaVersionException( String processName, String version )
    {
        super( "Process `" + processName + "` has an Unsupported process schema version:" + version );
        m_processName = processName;
        m_version = version;
    }

    public String getVersion()
    {
        return m_version;
    }

    public String getProcessName()
    {
        return m_processName;
    }
}
