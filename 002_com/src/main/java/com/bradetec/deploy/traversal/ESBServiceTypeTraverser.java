/*
 * Gathers what a service type needs at deployment: the class-loading entries named in the type's
 * XML, plus up to four companion files kept beside it under serviceTypesSystemPath. Each companion
 * file is added to the traversal context only if storage reports it exists, so missing icons,
 * properties or interface files are passed over and do not stop the others.
 */
package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ESBServiceTypeTraverser extends AbstractESBTraverser
{
    
    /**
     * Public and mutable base folder; the service type name is appended directly after it.
     */
    public static String serviceTypesSystemPath = "/System/SonicESB/properties/serviceTypes/";
    
    public ESBServiceTypeTraverser(IArtifact artifact)
    {
        super(artifact);
    }
    
    @Override
    public void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // The type's XML is parsed as a DOM and only its classLoading child is used.
        Document doc = context.getStorage().getContentsAsDom(m_artifact);
        Element element = doc.getDocumentElement();
        
        // traverse classloading
        Element clsLoading = DOMUtils.getImmediateChildElementByName(element,"classLoading");
        traverseClassLoading(context, clsLoading, "serviceInstance");
        traverseClassLoading(context, clsLoading, "serviceType");
        traverseClassLoading(context, clsLoading, "xqContainer");
        
        // Deploy any additional service type assets associated with service type
        IArtifactStorage store = context.getStorage();
        // All companion names derive from this base with no separator; for a type named XQ the
        // candidates are XQ.gif, XQ24x24.gif, XQ.properties and XQInterface.xml in the
        // serviceTypes folder.
        String sysPath = serviceTypesSystemPath + m_artifact.getName();
        
        // extraArtifact is reused for each candidate, and each existence check stands on its own.
        IArtifact extraArtifact = ArtifactFactory.createArtifact("SonicFS", sysPath + ".gif" );
        if ( store.exists(extraArtifact) ){
            context.addTraversed(extraArtifact, false);
        }
        extraArtifact = ArtifactFactory.createArtifact("SonicFS", sysPath + "24x24.gif" );
        if ( store.exists(extraArtifact) ){
            context.addTraversed(extraArtifact, false);
        }
        extraArtifact = ArtifactFactory.createArtifact("SonicFS", sysPath + ".properties" );
        if ( store.exists(extraArtifact) ){
            context.addTraversed(extraArtifact, false);
        }
        extraArtifact = ArtifactFactory.createArtifact("SonicFS", sysPath + "Interface.xml" );
        if ( store.exists(extraArtifact) ){
            context.addTraversed(extraArtifact, false);
        }
    }
}
