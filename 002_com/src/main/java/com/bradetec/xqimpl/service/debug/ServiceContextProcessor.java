package com.bradetec.xqimpl.service.debug;

import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunDisconnectException;
import com.bradetec.esb.run.handlers.service.impl.XQServiceContextReference;
import com.bradetec.esb.run.impl.LocationContext;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import net.jini.export.Exporter;

/**
 * Runs the run/debug requests registered at a location a service context reaches: the
 * requests see the service context through an exported XQServiceContextReference.
 */
public final class ServiceContextProcessor
{
    private static XQLog s_log = XQLogImpl.getCategoryLog(128);

    private ServiceContextProcessor()
    {
    }

    /**
     * @return false when the requests could not be processed; a run client that went away
     *         does not count as a failure
     */
    public static boolean processServiceContext(Location location, RunContext runContext, XQInterceptorServiceContext serviceContext)
    {
        PreferredExporterFactory exporterFactory =
            new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), runContext.getRunID());
        LocationContext context = new LocationContext(location, serviceContext, exporterFactory, runContext);
        XQServiceContextReference reference = new XQServiceContextReference(context, serviceContext);
        // Stays null when createExporter throws, and finally then has nothing to unexport.
        Exporter exporter = null;
        try
        {
            exporter = exporterFactory.createExporter();
            // Set before process so that the run's requests can reach the service context
            // remotely.
            context.setRemoteLocationData((com.bradetec.esb.run.RemoteValue)exporter.export(reference));
            runContext.process(context);
            return true;
        }
        catch (RunDisconnectException e)
        {
            s_log.logDebug(e);
            return true;
        }
        catch (Exception e)
        {
            s_log.logError("Error in processing run/debug requests for location '" + location + "'");
            s_log.logDebug(e);
            return false;
        }
        finally
        {
            // The reference is closed and the export withdrawn on every exit. unexport(true)
            // forces this even while calls are in progress.
            reference.close();
            if (exporter != null)
            {
                exporter.unexport(true);
            }
        }
    }
}
