package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifact;

/**
 * An ESB configuration (container, process, service, endpoint, connection and their types). Its
 * path is the directory of its kind followed by its name, e.g. "/xqServices/dev.CBR".
 */
public class ESBArtifact extends AbstractArtifact
{
    public static final String TYPE = "ESB";

    public static final ESBArtifact ROOT            = new ESBArtifact("/");
    /**
     * Each directory path ends with '/', so a name can be appended directly.
     */
    public static final ESBArtifact CONTAINER       = new ESBArtifact("/xqContainers/");
    public static final ESBArtifact PROCESS         = new ESBArtifact("/xqProcesses/");
    public static final ESBArtifact SERVICE         = new ESBArtifact("/xqServices/");
    public static final ESBArtifact SERVICE_TYPE    = new ESBArtifact("/xqServiceTypes/");
    public static final ESBArtifact ENDPOINT        = new ESBArtifact("/xqEndpoints/");
    public static final ESBArtifact ENDPOINT_TYPE   = new ESBArtifact("/xqEndpointTypes/");
    public static final ESBArtifact CONNECTION      = new ESBArtifact("/xqConnections/");
    public static final ESBArtifact CONNECTION_TYPE = new ESBArtifact("/xqConnectionTypes/");

    /** The directories of all kinds of configuration, in the order they are listed. */
    public static final ESBArtifact[] KINDS =
    {
        CONTAINER, PROCESS, SERVICE, SERVICE_TYPE, ENDPOINT, ENDPOINT_TYPE, CONNECTION, CONNECTION_TYPE
    };

    public ESBArtifact(String path)
    {
        super(TYPE, path);
    }

    /**
     * @param parent the directory of the configuration's kind, e.g. {@link #SERVICE}
     * @param name the name of the configuration
     */
    public ESBArtifact(IArtifact parent, String name)
    {
        // No separator is added: SERVICE with "dev.CBR" gives "/xqServices/dev.CBR". A parent path
        // without a trailing '/' would run the name into it.
        super(TYPE, parent.getPath() + name);
    }
}
