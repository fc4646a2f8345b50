package com.bradetec.esb.client.impl.exterior.support.esbclient;

import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQEndpointConfig;

/**
 * The external ESB client helper: sends messages to the bus's addresses, services, processes and
 * endpoints, and receives what services and processes answer on their exit, fault and rejected-message
 * endpoints.
 */
public interface ESBClientMsgUtil
{
    public void sendMsgToEsbAddress(IAddress esbAddress, XQMessage msg, XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException;

    public void sendMsgToEsbService(String serviceName, XQMessage msg, XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException;

    public void sendMsgToEsbProcess(String processName, XQMessage msg, XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException;

    public void sendMsgToEsbEndPoint(String endpointName, XQMessage msg, XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException;

    /**
     * The receiver identifier is the key that the matching unregister method takes to stop this
     * listener.
     */
    public void registerForReceiveFromEndpoint(String receiverIdentifier, String endpointName, ESBMessageListener listener) throws ESBClientUtilException;

    /**
     * The options choose which fault or rejected-message addresses are registered for besides the
     * exit address.
     */
    public void registerForReceiveFromProcess(String receiverIdentifier, String processName, ESBMessageListener listener, IAddress replyToEsbAddress, ESBClientReceiveOption opts) throws ESBClientUtilException;

    public void registerForReceiveFromService(String receiverIdentifier, String serviceName, ESBMessageListener listener, IAddress replyToEsbAddress, ESBClientReceiveOption opts) throws ESBClientUtilException;

    /**
     * The receiver id and endpoint name must be the pair given at registration.
     */
    public void unregisterForReceiveFromEndpoint(String receiverId, String endpointName) throws ESBClientUtilException;

    public void unregisterForReceiveFromProcess(String receiverId, String processName) throws ESBClientUtilException;

    public void unregisterForReceiveFromService(String receiverId, String serviceName) throws ESBClientUtilException;

    /**
     * Each allocate method returns the configuration of a temporary endpoint. The four kinds are
     * reply-to, exit, rejected-message and fault.
     */
    public XQEndpointConfig allocateTempReplyToEndpoint() throws ESBClientUtilException;

    public XQEndpointConfig allocateTempExitEndpoint() throws ESBClientUtilException;

    public XQEndpointConfig allocateTempRMEEndpoint() throws ESBClientUtilException;

    public XQEndpointConfig allocateTempFaultEndpoint() throws ESBClientUtilException;

    /**
     * Releases what the helper holds. Registrations and temporary endpoints are not expected to
     * outlive it.
     */
    public void cleanUp() throws ESBClientUtilException;
}
