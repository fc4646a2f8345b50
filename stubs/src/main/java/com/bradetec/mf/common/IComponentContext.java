// Stand-in for IComponentContext of the management framework, which this project does not hold: what the
// framework's container hands an application component (its configuration elements, deployment
// parameters, logging, error conditions, notifications, metrics, the cached directory-service files).
// The container stand-in com.bradetec.mf.container.ComponentContext implements it.
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.manager.IMetricsRegistrar;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.mf.common.runtime.INotification;

import java.io.File;

import javax.naming.Context;

public interface IComponentContext
{
    ICanonicalName getComponentName();

    /** The component's own configuration element. */
    IElement getConfiguration(boolean notifyChanges);

    IElement getConfiguration(String name, boolean notifyChanges);

    IElement getConfiguration(String name, boolean notifyChanges, boolean bypassCache);

    /** The elements of a folder, or null if there is no such folder. */
    IElement[] getConfigurations(String folder, boolean notifyChanges);

    IElement getContainerConfiguration(boolean notifyChanges);

    IAttributeSet getDeploymentParameters();

    Context getInitialContext() throws javax.naming.NamingException;

    /** 1 when the directory-service file is there, 0 when not. */
    int checkFSConfiguration(String path);

    File getLocalFile(String url) throws MFException;

    void registerFileChangeInterest(String path);

    void unregisterFileChangeInterest(String path);

    void logMessage(String message, int level);

    void logMessage(Throwable throwable, int level);

    void registerErrorCondition(String message, int level);

    void clearErrorCondition();

    INotification createNotification(short domain, String category, String event, int severity);

    void sendNotification(INotification notification);

    IMetricsRegistrar initMetricsManagement(IMetricInfo[] infos);
}
