package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.util.ELExpressionUtils;
import com.bradetec.deploy.util.PropertyUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Traverser for &lt;blah&gt;.properties and &lt;blah&gt;.props files. 
 */
public class ExtnPropertiesTraverser extends AbstractExtnTraverser
{
    private static final String TRAVERSAL_PROPERTIES_ENABLED = "traversal.properties.enabled";
    private static final String TRAVERSAL_PROPERTIES_EXTENSIONS = "traversal.properties.extensions";
    private static final String DEFAULT_EXTENSIONS = "properties,props";
    private static boolean s_enabled;
    /**
     * Left null when traversal is disabled; isValidExtension tests s_enabled first, so the null
     * list is never read.
     */
    private static List s_extensions; // used lowercase entries only

    static {
        PropertyUtils prop = PropertyUtils.getInstance();
        s_enabled = prop.getBooleanProperty(TRAVERSAL_PROPERTIES_ENABLED, true);
        if (s_enabled) {
            // Extensions default to properties and props, and lowering both these entries and the
            // queried extension makes matching case-insensitive, so "Props" matches.
            s_extensions = prop.tokenizeToLower(prop.getProperty(TRAVERSAL_PROPERTIES_EXTENSIONS, DEFAULT_EXTENSIONS));
        }
    }

    public ExtnPropertiesTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    /**
     * Checks if property file traversal is enabled and if the extension is in the include list.
     * 
     * @param extension
     *            File extension to check.
     * @return true if extension is included, otherwise false.
     */
    public static boolean isValidExtension(String extension) {
        // A null extension or disabled traversal gives false.
        if(s_enabled && extension != null)
        { 
            return s_extensions.contains(extension.toLowerCase());
        } else {
            return false;
        }
    }

    @Override
    public void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        byte[] propsAsBytes = context.getStorage().getContentsAsBytes(m_artifact);
        ByteArrayInputStream instream = new ByteArrayInputStream(propsAsBytes);

        Properties props = new Properties();
        // Properties.load(InputStream) reads the bytes as ISO 8859-1 and resolves escapes and line
        // continuations.
        props.load(instream);

        // Only values are scanned and keys are ignored; values come in hash-table order, not file
        // order, and that order carries into traversal.
        Collection<Object> propValues = props.values();
        Iterator<Object> propsIter = propValues.iterator();
        ArrayList<IArtifact> artifacts = new ArrayList<IArtifact>();

        while (propsIter.hasNext()) {
            String propValue = (String) propsIter.next();
            IArtifact artifact = null;

            int start = -1;
            String fsName = null;
            String esbName = null;

            // check if fs name is in this property value
            fsName = ELExpressionUtils.getFSNameFromELExpression(propValue);

            if (fsName == null) {
                start = propValue.indexOf("sonicfs://");
                if (start != -1) {
                    fsName = propValue.substring(start);
                }
            }

            if (fsName != null) {
                artifact = createArtifactForSonicfsURL(fsName, context);
                if (artifact != null && !artifacts.contains(artifact)) {
                    artifacts.add(artifact);
                }
                continue;
            }

            // check if esb name is in this property value
            start = propValue.indexOf("sonicesb://");
            if (start != -1) {
                esbName = propValue.substring(start);
            }

            if (esbName != null) {
                artifact = createArtifactForSonicESBURL(esbName, context);
            } else {
                String processName = ELExpressionUtils.getProcessNameFromELExpression(propValue);
                if (processName != null) {
                    // An EL process name becomes a PROCESS artifact directly, without asking
                    // storage.
                    artifact = new ESBArtifact(ESBArtifact.PROCESS, processName);
                }
            }

            if (artifact != null) {
                if (!artifacts.contains(artifact)) {
                    artifacts.add(artifact);
                }
                continue;
            } 

            // check if sonic url is in this property value
            start = propValue.indexOf("sonic://");
            if (start != -1) {
                artifact = createArtifactForSonicURL(propValue.substring(start), context);
                if(artifact != null && !artifacts.contains(artifact)) {
                    artifacts.add(artifact);
                }
            }
        }

        // traverse artifacts collected from properties
        Iterator<IArtifact> artifactIter = artifacts.iterator();
        while(artifactIter.hasNext()) {
            IArtifact artifact = artifactIter.next();
            IArtifactTraverser traverser;
            
            // Artifacts that are neither SonicFSArtifact nor ESBArtifact are collected but not
            // traversed.
            if (artifact instanceof SonicFSArtifact) {
                traverser = ExtnTraverserFactory.createTraverser(artifact, context);
                // Extension-based traversers get the first chance at a file; when none applies,
                // the generic SonicFS factory supplies one.
                if (traverser == null) {
                    traverser = SonicFSTraverserFactory.createTraverser(artifact);
                }
                traverser.traverse(context);
            } else if (artifact instanceof ESBArtifact) {
                traverser = ESBTraverserFactory.createTraverser(artifact);
                traverser.traverse(context);
            }
        }
    }
}
