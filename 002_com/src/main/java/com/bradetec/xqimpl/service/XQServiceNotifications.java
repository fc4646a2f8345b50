/*
 * Builds and sends lifecycle notifications for one service through the container's component
 * context. The static getNotificationInfos describes the five events a service can emit, all in
 * the service category. Each instance creates a notification with a severity, stamps it with the
 * container name, service name and service type read from the environment, then sends it.
 * setEnvironment must be called before any notification is created, because the attribute step
 * reads the environment without a null check.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.info.INotificationInfo;
import com.bradetec.mf.common.info.InfoFactory;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.ArrayList;
import java.util.List;

public class XQServiceNotifications 
	{
    public static final String SERVICE_STARTED = "Started";
    public static final String SERVICE_START_FAILURE = "StartFailure";
    public static final String SERVICE_STOPPED = "Stopped";
    public static final String SERVICE_STOP_FAILURE = "StopFailure";
    public static final String SERVICE_ABORT = "Abort";
    private static final String CATEGORY_SERVICE = "service";

    private final IComponentContext m_componentContext;
    private XQParameters m_environment;

    
    /**
     * Returns a new array on each call, in the fixed order started, start failure, stopped, stop
     * failure, abort.
     */
    public static INotificationInfo[] getNotificationInfos()
    	{
        List list = new ArrayList();
        list.add(InfoFactory.createNotificationInfo((short) 2,
                                                    CATEGORY_SERVICE, SERVICE_STARTED, "Service started sucessfully."));
        list.add(InfoFactory.createNotificationInfo((short) 2,
                                                    CATEGORY_SERVICE, SERVICE_START_FAILURE, "Service failed to start."));
        list.add(InfoFactory.createNotificationInfo((short) 2,
                                                    CATEGORY_SERVICE, SERVICE_STOPPED, "Service stopped sucessfully."));
        list.add(InfoFactory.createNotificationInfo((short) 2,
                                                    CATEGORY_SERVICE, SERVICE_STOP_FAILURE, "Service failed to stop."));
        list.add(InfoFactory.createNotificationInfo((short) 2,
                                                    CATEGORY_SERVICE, SERVICE_ABORT, "Service abort initiated."));
        return (INotificationInfo[]) list.toArray(new INotificationInfo[list.size()]);
    	}

    
    public XQServiceNotifications()
    	{
        // Captured once at construction and used both to create and to send every notification.
        m_componentContext = XQConfigManager.getInstance(null).getComponentContext();
    	}

    
    public void sendNotification(String event)
    	{
        // Plain events use severity 0 and carry only the environment attributes.
        INotification notification = createNotification(event, 0);
        m_componentContext.sendNotification(notification);
    	}

    
    public void sendErrorNotification(String event, Throwable excp)
    	{
        // Errors use severity 2. The Error attribute is added only for a non-null exception and
        // holds its message, which may itself be null.
        INotification notification = createNotification(event, 2);
        if (excp != null)
        	{
            notification.setAttribute("Error", excp.getMessage());
        	}
        m_componentContext.sendNotification(notification);
    	}

    
    public INotification createNotification(String event, int severityLevel)
    	{
        INotification notification = m_componentContext.createNotification((short) 2,
                                                                           CATEGORY_SERVICE,
                                                                           event, severityLevel);
        // Attributes are set here, so a notification that a caller creates and sends on its own
        // carries the same container and service fields.
        setAttributes(notification);
        return notification;
    	}

    
    private void setAttributes(INotification notification)
    	{
        // Each value is looked up by key with the same second argument 1; a null environment makes
        // this step throw a NullPointerException.
        notification.setAttribute("ESBContainer", m_environment.getParameter("SonicXQ.xqContainerName", 
                                                                             1));
        notification.setAttribute("ServiceName", m_environment.getParameter("SonicXQ.ServiceName", 
                                                                             1));
        notification.setAttribute("ServiceType", m_environment.getParameter("SonicXQ.ServiceType", 
                                                                             1));
    	}

    
    public void setEnvironment(XQParameters environment)
    	{
        m_environment = environment;
    	}
	}
