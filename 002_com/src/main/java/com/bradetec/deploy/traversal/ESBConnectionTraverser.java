package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Element;

/**
 * A connection: its connection type and the files its parameters name.
 */
public class ESBConnectionTraverser extends AbstractESBTraverser
{
    public ESBConnectionTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // An exception while reading the configuration propagates out of doTraversal.
        Element element = context.getStorage().getContentsAsDom(m_artifact).getDocumentElement();

        String type = element.getAttribute("type_ref");
        // A missing type_ref gives an empty string and nothing is followed; the type is traversed
        // before the parameters.
        if (type.length() > 0) ESBTraverserFactory.createConnectionTypeTraverser(type).traverse(context);

        traverseParameters(context, DOMUtils.getImmediateChildElementByName(element, "params"));
    }
}
