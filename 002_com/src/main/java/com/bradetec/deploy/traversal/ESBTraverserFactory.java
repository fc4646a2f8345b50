package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ESBArtifact;

/**
 * Picks the traverser for an ESB configuration by its kind.
 */
public class ESBTraverserFactory
{
    private ESBTraverserFactory()
    {
    }

    public static IArtifactTraverser createTraverser(IArtifact artifact)
    {
        // The kind is read from the parent path, which must not be null for a file, or the equals
        // calls below throw.
        String parent = artifact.getParentPath();
        // Folders are only listed, never read for references.
        if (artifact.isDirectory()) return new ListAllTraverser(artifact, true);
        if (parent.equals(ESBArtifact.CONTAINER.getPath())) return new ESBContainerTraverser(artifact);
        if (parent.equals(ESBArtifact.PROCESS.getPath())) return new ESBProcessTraverser(artifact);
        if (parent.equals(ESBArtifact.SERVICE.getPath())) return new ESBServiceTraverser(artifact);
        if (parent.equals(ESBArtifact.SERVICE_TYPE.getPath())) return new ESBServiceTypeTraverser(artifact);
        if (parent.equals(ESBArtifact.ENDPOINT.getPath())) return new ESBEndpointTraverser(artifact);
        if (parent.equals(ESBArtifact.CONNECTION.getPath())) return new ESBConnectionTraverser(artifact);
        // Any parent path not matched above falls back to the generic type traverser.
        return new ESBTypeTraverser(artifact);
    }

    /**
     * These methods build the artifact from a bare name found in a reference, placed under the
     * folder of its kind.
     */
    public static IArtifactTraverser createProcessTraverser(String name)
    {
        return new ESBProcessTraverser(new ESBArtifact(ESBArtifact.PROCESS, name));
    }

    public static IArtifactTraverser createServiceTraverser(String name)
    {
        return new ESBServiceTraverser(new ESBArtifact(ESBArtifact.SERVICE, name));
    }

    public static IArtifactTraverser createServiceTypeTraverser(String name)
    {
        return new ESBServiceTypeTraverser(new ESBArtifact(ESBArtifact.SERVICE_TYPE, name));
    }

    public static IArtifactTraverser createEndpointTraverser(String name)
    {
        return new ESBEndpointTraverser(new ESBArtifact(ESBArtifact.ENDPOINT, name));
    }

    /**
     * Endpoint types and connection types share the generic type traverser.
     */
    public static IArtifactTraverser createEndpointTypeTraverser(String name)
    {
        return new ESBTypeTraverser(new ESBArtifact(ESBArtifact.ENDPOINT_TYPE, name));
    }

    public static IArtifactTraverser createConnectionTraverser(String name)
    {
        return new ESBConnectionTraverser(new ESBArtifact(ESBArtifact.CONNECTION, name));
    }

    public static IArtifactTraverser createConnectionTypeTraverser(String name)
    {
        return new ESBTypeTraverser(new ESBArtifact(ESBArtifact.CONNECTION_TYPE, name));
    }
}
