/*
 * Abstract named context tied to a QoS that sends messages, takes a message listener, holds
 * endpoints with one entry endpoint, and must be cleaned up; its protected members are reachable
 * from subclasses and from this package.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.service.IXQMessageListener;

public abstract class EndpointContext {

    public abstract String getName();

    public abstract String getQoS();
    public abstract XQQualityofService getQualityofService();


    public abstract void cleanup()throws Exception;

    public abstract void send(String name, XQMessage msg) throws Exception;

    protected abstract void setMessageListener(String serviceName,  IXQMessageListener lis) throws Exception;

    protected abstract void addEndpoint(Endpoint c)throws Exception ;

    protected abstract void removeEndpoints();

    protected abstract void setEntryEndpoint(Endpoint c);


}
