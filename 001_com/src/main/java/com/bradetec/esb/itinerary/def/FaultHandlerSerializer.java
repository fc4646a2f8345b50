/*
 * Reads a fault-handler declaration from an itinerary, either from a DOM element or from a StAX
 * reader positioned on it, and builds a fault handler for the given node. It can also write a
 * handler back out as one XML element, and apply a fault handler taken from process configuration.
 * Both parse overloads read the endpoint_ref and type attributes and pass them to one shared
 * builder, so both input paths treat each value the same way. A type of process looks up the named
 * process through the container's process engine and uses it as the catch target. EXPRESSION keeps
 * the name as an address expression, and any other type is rejected.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.DynamicAddressFaultHandler;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.impl.DefaultFaultHandler;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.service.XQContainer;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;

public class FaultHandlerSerializer
{
    /**
     * Element name written for a fault handler in a stored definition; marshallFHStep switches to
     * stepFaultHandler when writing an in-flight copy.
     */
    public static final String FAULTHANDLER = "faultHandler";

    public static void parse(ExecutableNode executableNode, Element faultHandlerElem)
    {
        String destName = faultHandlerElem.getAttribute("endpoint_ref");                        //$NON-NLS-1$
        String destType = faultHandlerElem.getAttribute("type");                                //$NON-NLS-1$

        createFaultHandler(destName, destType, executableNode);       
    }
    
    /**
     * Expects the reader to be on the fault handler's start tag; it only reads attributes and does
     * not move the cursor.
     */
    public static void parse(ExecutableNode executableNode, XMLStreamReader xsr)
    {
        String destName = xsr.getAttributeValue(null, "endpoint_ref");  //$NON-NLS-1$ 
        String destType = xsr.getAttributeValue(null, "type");          //$NON-NLS-1$ 
        
        createFaultHandler(destName, destType, executableNode);
    }
    
    private static void createFaultHandler(String destName, String destType, 
                                           ExecutableNode executableNode)
    {
        // Type matching ignores case, so "Process" and "process" both pick this branch. An absent
        // type attribute (empty from DOM, null from StAX) matches neither branch and reaches the
        // exception.
        if ("process".equalsIgnoreCase(destType))                                   //$NON-NLS-1$ 
        {
            MainProcess fhProc = XQContainer.getProcessEngine().getProcessByName(destName);
            FaultHandler fh = new DefaultFaultHandler(executableNode);
            fh.setDefaultCatchClause(fhProc);
        }
        else if ("EXPRESSION".equalsIgnoreCase(destType))                           //$NON-NLS-1$ 
        {
            // For an expression, destName is kept as address text instead of being resolved to a
            // process at parse time.
            FaultHandler fh = new DynamicAddressFaultHandler(executableNode);
            ((DynamicAddressFaultHandler) fh).setDefaultCatchClause(destName);
        }
        else
        {
            throw new IllegalArgumentException("Fault handler address " + destName + " for process " + 
                executableNode.getParentProcess().getProcessName() 
                + " is invalid. Fault handler should be an ESB process or an expression");
        }
         
    }

    /**
     * Writes one self-closing element whose attributes come from the wildcard catch clause:
     * <xq:faultHandler .../> for a stored definition, or <xq:stepFaultHandler .../> when
     * isInflight is true.
     */
    public static void marshallFHStep(FaultHandler faultHandler, Writer writer, boolean isInflight)
        throws IOException
    {
        String faultHandlerElemName = null;
        if (isInflight)
        {
            faultHandlerElemName = "stepFaultHandler";
        }
        else
        {
            faultHandlerElemName = FAULTHANDLER;
        }
        FaultHandler.CatchClause catchClause = faultHandler.getCatchClause("*", null); //$NON-NLS-1$
        writer.write("<xq:" + faultHandlerElemName + " " +  //$NON-NLS-1$ //$NON-NLS-2$
                     catchClause.getSerializationString() + "/>"); //$NON-NLS-1$
    }

    /**
     * Uses the same branching as createFaultHandler, but is driven by the address from process
     * configuration instead of XML attributes; when no fault handler is configured, nothing is
     * created.
     */
    public static void setFaultHandler(ESBProcess proc, XQProcessConfig procConfig)
    {
        XQAddress fhAddress = procConfig.getFaultHandler();
        if (fhAddress != null)
        {
            // type 2: ESB process, type 4: dynamic (expression) address
            if (fhAddress.getType() == 2)
            {
                MainProcess fhProc = XQContainer.getProcessEngine().getProcessByName(fhAddress.getName());
                FaultHandler fh = new DefaultFaultHandler(proc);
                fh.setDefaultCatchClause(fhProc);
            }
            else if (fhAddress.getType() == 4)
            {
                FaultHandler fh = new DynamicAddressFaultHandler(proc);
                ((DynamicAddressFaultHandler) fh).setDefaultCatchClause(fhAddress.getName());
            }
            else
            {
                throw new IllegalArgumentException("Fault handler address " + fhAddress + " for process " + 
                    proc.getProcessName() + " is invalid. Fault handler should be an ESB process.");
            }
        }
    }
}
