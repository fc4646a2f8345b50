package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Element;

/**
 * An endpoint: its endpoint type, its connection, and the files its parameters and WSDL name.
 */
public class ESBEndpointTraverser extends AbstractESBTraverser
{
    public ESBEndpointTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        Element element = context.getStorage().getContentsAsDom(m_artifact).getDocumentElement();

        String type = element.getAttribute("type_ref");
        // Empty attributes mean absent; the type and connection are followed before the parameters
        // and the WSDL.
        if (type.length() > 0) ESBTraverserFactory.createEndpointTypeTraverser(type).traverse(context);

        String connection = element.getAttribute("connection_ref");
        if (connection.length() > 0) ESBTraverserFactory.createConnectionTraverser(connection).traverse(context);

        traverseParameters(context, DOMUtils.getImmediateChildElementByName(element, "params"));

        // The WSDL URL goes through the two-argument traverseURLRefs, unlike the parameters, which
        // pass true; an absent or empty wsdlUrl is skipped.
        String wsdl = DOMUtils.getFirstTextChildOfChildElementByName(element, "wsdlUrl");
        if (wsdl != null && wsdl.length() > 0) traverseURLRefs(wsdl, context);
    }
}
