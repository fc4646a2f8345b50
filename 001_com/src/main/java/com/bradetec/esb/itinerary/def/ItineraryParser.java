/*
 * Adapts the itinerary reader to the generic process-definition parser interface by delegating to
 * XQProcess.parse. I/O failures and XML stream errors are both rethrown as ProcessModelException,
 * carrying the cause plus the resource's name and location.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessDefParser;
import com.bradetec.esb.process.def.ProcessResource;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.ProcessModelException;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

public class ItineraryParser implements ProcessDefParser
{

    @Override
    public MainProcess parse(ProcessResource processDef)
    {
        try
        {
            return XQProcess.parse(processDef);
        }
        catch (IOException e)
        {
            throw new ProcessModelException(e, "Error accessing process " + asStr(processDef));
        } catch (XMLStreamException e) {
            throw new ProcessModelException(e, "Error accessing process " + asStr(processDef));
		}
    }

    private String asStr(ProcessResource resource)
    {
        // A null name or location prints as Unknown, for example [name = `Unknown`
        // location=`Unknown`] when both are null.
        String processName = resource.getName() == null ? "Unknown" : resource.getName();
        String processLocation = resource.getLocation() == null ? "Unknown" : resource.getLocation();

        return "[name = `" + processName + "` location=`" + processLocation + "`]";
    }
}
