package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the traversers of ESB configurations: follows the parts that services, processes and
 * endpoints have in common.
 */
public abstract class AbstractESBTraverser extends AbstractTraverser
{
    public AbstractESBTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    /**
     * Follows the references ("endpoint_ref" and "type") of the child elements of the given name.
     */
    protected void traverseEndpoints(IArtifactTraversalContext context, Element parent, String name) throws Exception
    {
        if (parent == null) return;
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            // Only element children whose local name matches are followed; text, comments and
            // other elements between them are skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(child)))
            {
                traverseRef(context, (Element)child);
            }
        }
    }

    /**
     * Follows the sonicfs/sonic/sonicesb URLs in the parameters, with ${property:...} variables.
     */
    protected void traverseParameters(IArtifactTraversalContext context, Element params) throws Exception
    {
        if (params == null) return;
        traverseChildNodesWithVariables(params.getChildNodes(), context);
    }

    /**
     * Follows the class path entries of one part ("serviceInstance", "serviceType",
     * "xqContainer") of a classLoading element.
     */
    protected void traverseClassLoading(IArtifactTraversalContext context, Element classLoading, String name) throws Exception
    {
        if (classLoading == null) return;
        NodeList children = classLoading.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(child)))
            {
                traverseChildNodes(child.getChildNodes(), context);
            }
        }
    }

    /**
     * Follows every endpoint, service or process a fault handler refers to, and its parameters.
     */
    protected void traverseFaultHandler(IArtifactTraversalContext context, Element faultHandler) throws Exception
    {
        if (faultHandler == null) return;
        // The handler's own reference is followed before its children, which may hold further
        // handlers and are searched recursively.
        if (faultHandler.hasAttribute("endpoint_ref")) traverseRef(context, faultHandler);
        NodeList children = faultHandler.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) continue;
            // A params child is searched for URL variables; any other element child is taken as a
            // nested fault handler.
            if ("params".equals(localName(child))) traverseParameters(context, (Element)child);
            else traverseFaultHandler(context, (Element)child);
        }
    }

    private void traverseRef(IArtifactTraversalContext context, Element element) throws Exception
    {
        String ref = element.getAttribute("endpoint_ref");
        // getAttribute gives an empty string for a missing attribute, so an element without a
        // reference is skipped.
        if (ref == null || ref.length() == 0) return;
        String type = element.getAttribute("type");
        // The type is matched without regard to case; any other value, including none, is followed
        // as an endpoint.
        if ("SERVICE".equalsIgnoreCase(type)) ESBTraverserFactory.createServiceTraverser(ref).traverse(context);
        else if ("PROCESS".equalsIgnoreCase(type)) ESBTraverserFactory.createProcessTraverser(ref).traverse(context);
        else ESBTraverserFactory.createEndpointTraverser(ref).traverse(context);
    }

    private void traverseChildNodesWithVariables(NodeList children, IArtifactTraversalContext context) throws Exception
    {
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            switch (child.getNodeType())
            {
                case Node.ELEMENT_NODE:
                    // Every attribute value, and all text and CDATA content, is scanned with
                    // variables allowed; other node kinds such as comments are skipped.
                    for (int j = 0; j < child.getAttributes().getLength(); j++)
                        traverseURLRefs(child.getAttributes().item(j).getNodeValue(), context, true);
                    traverseChildNodesWithVariables(child.getChildNodes(), context);
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    traverseURLRefs(child.getNodeValue(), context, true);
                    break;
            }
        }
    }

    static String localName(Node node)
    {
        // getLocalName is null for nodes from a parser that is not namespace aware, so the full
        // node name, prefix included, is used instead.
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }
}
