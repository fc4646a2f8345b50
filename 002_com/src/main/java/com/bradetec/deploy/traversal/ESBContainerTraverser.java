/*
 * Walks an ESB container's DOM and traverses what the container depends on: each service
 * application listed under its services element, its routing HTTP and bus connections, and any
 * sonicfs or ESB references in its classpath, Spring and log4j configuration attributes. It also
 * records an optional annotation file named after the container. Each reference goes to a
 * traverser from ESBTraverserFactory or to traverseURLRefs, so all of them share the caller's
 * context.
 */
package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ESBContainerTraverser extends AbstractESBTraverser
{
	public static String containerAnnotationTypePath = "/Resources/SonicESB/Annotations/container/";

	public ESBContainerTraverser(IArtifact artifact)
	{
		super(artifact);
	}


	public void doTraversal(IArtifactTraversalContext context) throws Exception
	{
        Document doc = context.getStorage().getContentsAsDom(m_artifact);                
        
        Element element = doc.getDocumentElement();
        
		// get the services
        Element services = DOMUtils.getImmediateChildElementByName(element, "services");
        // getElementsByTagNameNS matches serviceApplication elements at any depth under services,
        // and only in the given namespace.
        NodeList nl = services.getElementsByTagNameNS("http://www.bradetec.com/sonicxq", "serviceApplication");
        for (int i = 0; i < nl.getLength(); i++)
        {
        	String name = ((Element)nl.item(i)).getAttribute("name");
        	ESBTraverserFactory.createServiceTraverser(name).traverse(context);
        }

        // look for connections refs
        String connection = element.getAttribute("RoutingHttpConnection");
        // DOM getAttribute returns an empty string for a missing attribute, so the length test is
        // what skips an absent connection.
        if (connection != null && connection.length() > 0)
        {
        	ESBTraverserFactory.createConnectionTraverser(connection).traverse(context);
        }
        connection = element.getAttribute("BusConnection");
        if (connection != null && connection.length() > 0)
        {
        	ESBTraverserFactory.createConnectionTraverser(connection).traverse(context);
        }
        
        // look for classpath files
        String classpath = element.getAttribute("CLASSPATH");
        if (classpath != null && classpath.length() > 0)
        {
        	traverseURLRefs(classpath, context);
        }
        
        // look for spring configuration file
        String springConfig = element.getAttribute("springConfiguration");
        if (springConfig != null && springConfig.length() > 0)
        {
        	traverseURLRefs(springConfig, context);
        }
 
        // look for log4j configuration file
        String log4jConfig = element.getAttribute("log4jConfiguration");
        if (log4jConfig != null && log4jConfig.length() > 0)
        {
        	traverseURLRefs(log4jConfig, context);
        }
        
        // Example: a container named "c1" maps to
        // "/Resources/SonicESB/Annotations/container/c1.annotation". The file is recorded only if
        // the storage has it, and it gets no nested traversal of its own.
        String annotatioFilePath = containerAnnotationTypePath + m_artifact.getName() +"." + "annotation";
        IArtifact annotationArtifact = ArtifactFactory.createArtifact( "SonicFS", annotatioFilePath );
        if (context.getStorage().exists(annotationArtifact))
        {
          context.addTraversed(annotationArtifact, false);
        }
        
	}
	
	
}
