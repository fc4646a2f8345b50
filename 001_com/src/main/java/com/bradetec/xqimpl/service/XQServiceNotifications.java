/*
 * Names a service's lifecycle events, describes them for registration, and builds and sends the
 * matching notifications through the component context fetched from the configuration manager at
 * construction. Every notification carries the service category plus the container name, service
 * name and service type read from the environment, so setEnvironment must be called before any
 * create or send method.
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

public class XQServiceNotifications {

    public static final String SERVICE_STARTED = "Started";
    public static final String SERVICE_START_FAILURE = "StartFailure";
    public static final String SERVICE_STOPPED = "Stopped";
    public static final String SERVICE_STOP_FAILURE = "StopFailure";
    public static final String SERVICE_ABORT = "Abort";
    
    private static final String CATEGORY_SERVICE = "service";
    
    /**
     * Fetched once per instance at construction, so the configuration manager must already supply
     * a component context when this class is created.
     */
    private final IComponentContext m_componentContext = XQConfigManager.getInstance(null).getComponentContext();
    
    private XQParameters m_environment;
        
    /**
     * Builds a new array on each call, with one entry per event constant in declaration order.
     */
    public static INotificationInfo[] getNotificationInfos(){
        List list = new ArrayList();
        list.add(InfoFactory.createNotificationInfo((short) 2, CATEGORY_SERVICE, SERVICE_STARTED, "Service started sucessfully."));
        list.add(InfoFactory.createNotificationInfo((short) 2, CATEGORY_SERVICE, SERVICE_START_FAILURE, "Service failed to start."));
        list.add(InfoFactory.createNotificationInfo((short) 2, CATEGORY_SERVICE, SERVICE_STOPPED, "Service stopped sucessfully."));
        list.add(InfoFactory.createNotificationInfo((short) 2, CATEGORY_SERVICE, SERVICE_STOP_FAILURE, "Service failed to stop."));
        list.add(InfoFactory.createNotificationInfo((short) 2, CATEGORY_SERVICE, SERVICE_ABORT, "Service abort initiated."));        
        return (INotificationInfo[]) list.toArray(new INotificationInfo[list.size()]);
    }
    
    public void sendNotification(String event){
        INotification notification  = createNotification(event, 0);
        m_componentContext.sendNotification(notification);        
    }
    
    /**
     * Same as sendNotification but with severity level 2 instead of 0. When an exception is given,
     * its message is attached as the Error attribute; a null exception just leaves that attribute
     * out.
     */
    public void sendErrorNotification(String event, Throwable excp){
        INotification notification = createNotification(event, 2);
        if (excp != null) {
            notification.setAttribute("Error", excp.getMessage());
        }
        m_componentContext.sendNotification(notification);
    }
    
    /**
     * Returns an unsent notification that already carries the three environment attributes; both
     * send methods build theirs here.
     */
    public INotification createNotification(String event, int severityLevel){
        INotification notification  = m_componentContext.createNotification((short) 2,
                CATEGORY_SERVICE, 
                event, 
                severityLevel);
        setAttributes(notification);
        
        return notification;
    }
    
    private void setAttributes(INotification notification) {
        notification.setAttribute("ESBContainer", m_environment.getParameter("SonicXQ.xqContainerName", 1));
        notification.setAttribute("ServiceName", m_environment.getParameter("SonicXQ.ServiceName", 1));
        notification.setAttribute("ServiceType", m_environment.getParameter("SonicXQ.ServiceType", 1));        
    }    
    

    /**
     * @param environment
     */
    public void setEnvironment(XQParameters environment)
    {
        m_environment = environment;
    }
}
