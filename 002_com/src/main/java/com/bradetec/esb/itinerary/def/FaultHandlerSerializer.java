/*
 * Turns fault-handler declarations into FaultHandler objects and writes them back as XML. Both
 * parse overloads read the endpoint_ref and type attributes and pass them to createFaultHandler,
 * which builds a process-backed or an expression-backed handler for the node. setFaultHandler
 * makes the same choice from a process configuration's address. marshallFHStep writes a handler's
 * catch-all clause as one self-closing element.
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

public class FaultHandlerSerializer {

    public static final String FAULTHANDLER = "faultHandler";

    /**
     * DOM getAttribute returns an empty string for an absent attribute, so a missing type ends in
     * the exception in createFaultHandler.
     */
    public static void parse(ExecutableNode executableNode, Element faultHandlerElem) {
        String destName = faultHandlerElem.getAttribute("endpoint_ref");
        String destType = faultHandlerElem.getAttribute("type");
        createFaultHandler(destName, destType, executableNode);
    }


    /**
     * The reader must be on the fault-handler start tag; absent attributes come back as null,
     * which also ends in that exception.
     */
    public static void parse(ExecutableNode executableNode, XMLStreamReader xsr) {
        String destName = xsr.getAttributeValue(null, "endpoint_ref");
        String destType = xsr.getAttributeValue(null, "type");
        createFaultHandler(destName, destType, executableNode);
    }

    /**
     * The type is compared without regard to case. For a process, the name is looked up in the
     * container's process engine. For an expression, the raw endpoint_ref text becomes the default
     * catch clause.
     */
    private static void createFaultHandler(String destName, String destType, ExecutableNode executableNode) {
        if ("process".equalsIgnoreCase(destType)) {
            MainProcess fhProc = XQContainer.getProcessEngine().getProcessByName(destName);
            FaultHandler fh = new DefaultFaultHandler(executableNode);
            fh.setDefaultCatchClause(fhProc);
        } else if ("EXPRESSION".equalsIgnoreCase(destType)) {
            FaultHandler fh = new DynamicAddressFaultHandler(executableNode);
            ((DynamicAddressFaultHandler) fh).setDefaultCatchClause(destName);
        } else {
            // Any other type, including null or empty, is rejected, and the message names the
            // node's parent process.
            throw new IllegalArgumentException("Fault handler address " + destName
                    + " for process " + executableNode.getParentProcess().getProcessName() + " is invalid. Fault handler "
                    + "should be an ESB process or an expression");
        }
    }

    /**
     * Writes the catch-all clause of the given FaultHandler as a fault handler element.
     *
     * @param faultHandler
     * @param writer
     * @throws IOException
     */
    public static void marshallFHStep(FaultHandler faultHandler, Writer writer, boolean isInflight) throws IOException {
        // For example, isInflight false gives <xq:faultHandler .../>, and true gives
        // <xq:stepFaultHandler .../>.
        String faultHandlerElemName = null;
        if (isInflight) {
            faultHandlerElemName = "stepFaultHandler";
        } else {
            faultHandlerElemName = FAULTHANDLER;
        }

        // The "*" key with a null second argument selects the catch-all clause, whose
        // serialization string is spliced in verbatim as the attribute text.
        FaultHandler.CatchClause catchClause = faultHandler.getCatchClause("*", null);
        writer.write("<xq:" + faultHandlerElemName + " " + catchClause.getSerializationString() + "/>");
    }

    public static void setFaultHandler(ESBProcess proc, XQProcessConfig procConfig) {
        XQAddress fhAddress = procConfig.getFaultHandler();
        // A null address leaves the process without a configured handler and does nothing.
        if (fhAddress != null) {
            // type 2: process address, type 4: expression address
            if (fhAddress.getType() == 2) {
                MainProcess fhProc = XQContainer.getProcessEngine().getProcessByName(fhAddress.getName());
                FaultHandler fh = new DefaultFaultHandler(proc);
                fh.setDefaultCatchClause(fhProc);
            } else if (fhAddress.getType() == 4) {
                FaultHandler fh = new DynamicAddressFaultHandler(proc);
                ((DynamicAddressFaultHandler) fh).setDefaultCatchClause(fhAddress.getName());

            } else {
                throw new IllegalArgumentException("Fault handler address " + fhAddress + " for process "
                        + proc.getProcessName() + " is invalid. Fault handler should be an ESB process.");
            }
        }

    }

}
