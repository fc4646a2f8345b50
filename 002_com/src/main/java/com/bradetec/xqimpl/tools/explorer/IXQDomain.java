/*
 * Domain tree node exposing its containers, endpoints, services and processes child nodes.
 */
package com.bradetec.xqimpl.tools.explorer;

/**
 * A domain tree node.
 */
public interface IXQDomain extends IXQContract {

	IXQDomainContainers getContainersNode();

	IXQDomainEndpoints getEndpointsNode();

	IXQDomainServices getServicesNode();

  IXQDomainProcesses getProcessesNode();


}
