package com.bradetec.xqimpl.ws.rm;

import com.bradetec.xqimpl.service.wsinvk.WSInvocationScriptObject;

/**
 * A WS-RM protocol message (CreateSequence, TerminateSequence) as a web-service invocation
 * script: the script object and the command made from one of the *_ScriptCommand.xml resources.
 */
public class RMScriptCommand
{
    private final WSInvocationScriptObject m_script;
    private final WSInvocationScriptObject.WSInvocationScriptCommand m_command;

    /**
     * Both are stored as given. Nothing here checks that the command belongs to the script.
     */
    public RMScriptCommand(WSInvocationScriptObject script, WSInvocationScriptObject.WSInvocationScriptCommand command)
    {
        m_script = script;
        m_command = command;
    }

    public WSInvocationScriptObject getScript()
    {
        return m_script;
    }

    public WSInvocationScriptObject.WSInvocationScriptCommand getCommand()
    {
        return m_command;
    }
}
