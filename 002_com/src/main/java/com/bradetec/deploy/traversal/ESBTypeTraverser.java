package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;

/**
 * An endpoint type or connection type: the files named in its attributes and parameters.
 */
public class ESBTypeTraverser extends AbstractESBTraverser
{
    public ESBTypeTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // No named parts are picked out here: the root's attributes and all its child nodes are
        // scanned.
        org.w3c.dom.Element element = context.getStorage().getContentsAsDom(m_artifact).getDocumentElement();
        traverseAttributes(element.getAttributes(), context);
        traverseChildNodes(element.getChildNodes(), context);
    }
}
