/*
 * Walks an ESB process definition's DOM and traverses every artifact it names: the entry endpoint,
 * the on-ramp service, the fault, reject, exit and tracking endpoints, the fault handler, the id
 * generator parameters, every itinerary step, files used by mapping rules and the WSDL URL. It
 * also records an optional annotation file named after the process. processItinerary recurses
 * through step and control elements and sends each step to a service, process or endpoint
 * traverser according to its type attribute. traverseMessageMapping finds the files that mapping
 * rules use. Every nested traversal shares the caller's context.
 */
package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.deploy.util.ELExpressionUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ESBProcessTraverser extends AbstractESBTraverser
{
	public static String processAnnotationTypePath = "/Resources/SonicESB/Annotations/process/";
	public ESBProcessTraverser(IArtifact artifact)
	{
		super(artifact);
	}
    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        
        Document doc = context.getStorage().getContentsAsDom(m_artifact);                
        
        Element element = doc.getDocumentElement();
        //getting the onramp reference and entry reference endpoints 
        String entryRef = element.getAttribute("entry_ref");
        if (entryRef != null && entryRef.length() > 0)
        {
        	ESBTraverserFactory.createEndpointTraverser(entryRef).traverse(context);
        }
        
        String onRampRef = element.getAttribute("onRampReference");
        if (onRampRef != null && onRampRef.length() > 0)
        {
        	ESBTraverserFactory.createServiceTraverser(onRampRef).traverse(context);
        }
        
        traverseEndpoints( context, element, "faultEndpoint" );
        traverseEndpoints( context, element, "rejectEndpoint" );
        // Exit endpoints are nested in an exitEndpoint_list child rather than placed directly
        // under the root.
        traverseEndpoints( context, DOMUtils.getImmediateChildElementByName(element,"exitEndpoint_list"), "exitEndpoint" );

        //getting the fault handler
        Element fhElem = DOMUtils.getImmediateChildElementByName(element,"faultHandler");        
        traverseFaultHandler(context, fhElem);
        
        // get the tracking elements - event and id generator
        Element tracking = DOMUtils.getImmediateChildElementByName(element,"trackingDetails");
        // Tracking details are optional; when present, their event endpoints and idGenerator
        // parameters are traversed.
        if (tracking != null)
        {
        	traverseEndpoints(context, tracking, "eventEndpoint");
        	Element idGen = DOMUtils.getImmediateChildElementByName(tracking,"idGenerator");
        	traverseParameters(context, DOMUtils.getImmediateChildElementByName(idGen,"params"));
        }
        
        //getting the itinerary down
        Element itenerary = DOMUtils.getImmediateChildElementByName( element,"itinerary");          
        processItinerary(context,itenerary);
        
        // get the wsdl location if one
        String wsdl = DOMUtils.getFirstTextChildOfChildElementByName(element, "wsdlUrl");
        // The WSDL location is element text rather than an attribute, and it is scanned for
        // references like any other value.
        if (wsdl != null && wsdl.length()>0)
        {
        	traverseURLRefs(wsdl, context);
        }
        
        // Example: a process named "p1" maps to
        // "/Resources/SonicESB/Annotations/process/p1.annotation", which is recorded only if the
        // storage has it.
        String annotatioFilePath = processAnnotationTypePath + m_artifact.getName() +"." + "annotation";
        IArtifact annotationArtifact = ArtifactFactory.createArtifact( "SonicFS", annotatioFilePath );
        if (context.getStorage().exists(annotationArtifact))
        {
          context.addTraversed(annotationArtifact, false);
        }
        
    }
    
    /**
     * traverse the itinerary nodes. step, flow and control nodes are descended into;
     * params, faultHandler and messageMapping nodes are traversed for their references.
     */
    protected void processItinerary( IArtifactTraversalContext context, Element Itinerary ) throws Exception
    {

        // Only direct children are read here; the recursive calls below reach nested elements.
        NodeList childs = Itinerary.getChildNodes();
        
        for (int i = 0 ; i < childs.getLength() ; i++){
                        
            Node child = childs.item(i);            
            
            String elemName = child.getLocalName();
            
            switch (child.getNodeType())
            {
                case Node.ELEMENT_NODE:
                
                // A step's type attribute picks its traverser case-insensitively. A step of any
                // other type traverses nothing for itself, but its children are still processed.
                // Element names not matched anywhere in this chain are skipped together with their
                // subtrees.
                if (elemName.equals("step")){
                    String ep_ref = ((Element) child).getAttribute("endpoint_ref");
                    String type = ((Element) child).getAttribute("type");
                    if (type.equalsIgnoreCase("SERVICE"))
                    {
                    	ESBTraverserFactory.createServiceTraverser(ep_ref).traverse(context);
                    } else if (type.equalsIgnoreCase("PROCESS"))
                    {
                    	ESBTraverserFactory.createProcessTraverser(ep_ref).traverse(context);
                    } else if (type.equalsIgnoreCase("ENDPOINT"))
                    {
                    	ESBTraverserFactory.createEndpointTraverser(ep_ref).traverse(context);
                    }
                    processItinerary(context, (Element) child);
                } else if (elemName.equals("terminate") || elemName.equals("fault") || elemName.equals("throw") || elemName.equals("rethrow")
                                || elemName.equals("exit") || elemName.equals("resubmit") || elemName.equals("transform")){
                    // These control and flow elements name no artifact themselves; they are
                    // descended into so that steps nested under them are still reached.
                    processItinerary(context, (Element) child);
                } else if (elemName.equals("fanout") || elemName.equals("decision") || "option".equals(elemName) || "path".equals(elemName)){
                    processItinerary(context, (Element) child);
                }	
                else if ( elemName.equals("params") )
                {
                	traverseParameters(context, (Element)child );
                }
                else if ( elemName.equals("faultHandler") )
                {
                	traverseFaultHandler(context, (Element)child );
                }
                else if (elemName.equals("messageMapping"))
                {
                	traverseMessageMapping(context, (Element)child );
                }
            }                
        }
        
    }
    
    /**
     * traversing the mapping rule for referenced files.
     */
    private void traverseMessageMapping(IArtifactTraversalContext context, Element child) {
    	// Only element children named rule are read as rules; any other element is searched
    	// recursively, so rules nested at any depth are found.
    	NodeList nodes = child.getChildNodes();
    	for (int i=0; i<nodes.getLength(); i++)
    	{
    		if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
    		{
    			Element elem = (Element)nodes.item(i);
    			if ("rule".equals(elem.getLocalName()))
    			{
    				String sonicFSFile = null;                                
    				String action = elem.getAttribute("action");
    				// For xslt rules the stylesheet comes from the use attribute; otherwise the
    				// file name is taken from the source EL expression, and a null name skips the
    				// rule.
    				if ( "xslt".equalsIgnoreCase(action) )
    				{
    					sonicFSFile = elem.getAttribute("use");
    				}
    				else
    				{
    					sonicFSFile = ELExpressionUtils.getFSNameFromELExpression(elem.getAttribute("source"));
    				}
    				
    				if (sonicFSFile != null)
    				{
    					try {
    						IArtifact artifact = createArtifactForSonicfsURL(sonicFSFile, context);
    						SonicFSTraverserFactory.createTraverser(artifact).traverse(context);
    					} catch (Exception e) {
    						// Failures are handled per rule: the process being walked, not the
    						// referenced file, is recorded as errored, and the remaining rules are
    						// still traversed.
    						context.addErrored(m_artifact);
    						((AbstractArtifactStorage)context.getStorage())._notifyErrorMessage(
    								"Error traversing mapping referenced file '"+sonicFSFile+"' : "+e.getMessage(), e );
    					}
    				}    				
    			}
    			else
    			{
    				traverseMessageMapping(context, elem);
    			}
    		}
    	}
    }
   
}
