/*
 * Reads a service artifact's XML and follows the references it holds, so that the traversal
 * context gathers what the service depends on: its entry endpoint, fault, reject and exit
 * endpoints, parameters, class-loading entries, interface and WSDL URLs, and its service type. A
 * service whose type_ref is BPEType instead hands off to a process traverser named after the
 * service and is recorded as skipped. Last, an optional annotation file kept under
 * serviceAnnotationTypePath is added if storage has it.
 */
package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ESBServiceTraverser extends AbstractESBTraverser
{
    /**
     * Public and mutable prefix for annotation files; a service named Foo maps to
     * /Resources/SonicESB/Annotations/service/Foo.annotation.
     */
    public static String serviceAnnotationTypePath = "/Resources/SonicESB/Annotations/service/";
    public ESBServiceTraverser(IArtifact artifact)
    {
        super(artifact);
    }
    
    @Override
    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // The whole artifact is parsed as a DOM, and every reference below is read from children
        // of its root element.
        Document doc = context.getStorage().getContentsAsDom(m_artifact);
        Element element = doc.getDocumentElement();
        
        // traverse service type and entry
        String type = element.getAttribute("type_ref");
        String entryRef = DOMUtils.getFirstTextChildOfChildElementByName(element, "entry_ref");
        // Null and empty entry_ref text are both skipped, so a service without an entry endpoint
        // still traverses the rest.
        if ( entryRef != null && entryRef.length() > 0 )
            ESBTraverserFactory.createEndpointTraverser(entryRef).traverse(context);
        
        // traverse endpoints
        traverseEndpoints(context, element, "faultEndpoint");
        traverseEndpoints(context, element, "rejectEndpoint");
        // Exit endpoints sit inside an exitEndpoint_list wrapper, so that wrapper is looked up
        // first, while fault and reject endpoints are read straight from the root.
        traverseEndpoints(context, DOMUtils.getImmediateChildElementByName(element,"exitEndpoint_list"), "exitEndpoint");
        
        // traverse parameters
        traverseParameters(context, DOMUtils.getImmediateChildElementByName(element,"params"));
        
        // traverse classloading
        Element clsLoading = DOMUtils.getImmediateChildElementByName(element,"classLoading");
        // One classLoading element is passed for three entry names, serviceInstance, serviceType
        // and xqContainer.
        traverseClassLoading(context,clsLoading, "serviceInstance");
        traverseClassLoading(context,clsLoading, "serviceType");
        traverseClassLoading(context,clsLoading, "xqContainer");
        
        // traverse service interface file
        String interfaceRef = DOMUtils.getFirstTextChildOfChildElementByName(element, "interfaceRef");
        if ( interfaceRef != null && interfaceRef.length() > 0 )
            traverseURLRefs(interfaceRef, context);
        
        // traverse wsdlURL
        String wsdl = DOMUtils.getFirstTextChildOfChildElementByName(element, "wsdlUrl");
        // Interface and WSDL references share the same URL handling, and each is skipped when null
        // or empty.
        if ( wsdl != null && wsdl.length() > 0 )
            traverseURLRefs(wsdl, context);
        
        // traverse serviceType or skip the BPE type service
        if (type.equals("BPEType")) {
            // for process
            ESBTraverserFactory.createProcessTraverser(m_artifact.getName()).traverse(context);
        
            // mark the BPE type service as skipped
            context.addSkipped(m_artifact);
        } else {
            // traverse service type
            ESBTraverserFactory.createServiceTypeTraverser(type).traverse(context);
        }
        
        // include service annotation if it exists
        String annotatioFilePath = serviceAnnotationTypePath + m_artifact.getName() + "." + "annotation";
        IArtifact assetArtifact = ArtifactFactory.createArtifact("SonicFS", annotatioFilePath);
        // The annotation is optional, so nothing is added when storage reports it missing.
        if(context.getStorage().exists(assetArtifact)){
            context.addTraversed(assetArtifact, false);
        }
    }
}
