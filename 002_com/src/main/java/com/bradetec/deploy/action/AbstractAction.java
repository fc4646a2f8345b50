package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifactAction;
import com.bradetec.deploy.IArtifactStorage;

/**
 * Base of the actions: each runs either on one storage or from one storage to another; the
 * form it does not support fails.
 */
public abstract class AbstractAction implements IArtifactAction
{
    /**
     * Subclasses override only the form they support; calling the other throws with the action
     * named, e.g. "ApplyMap needs a source and a destination storage".
     */
    public void run(IArtifactStorage source) throws Exception
    {
        throw new UnsupportedOperationException(getDescription() + " needs a source and a destination storage");
    }

    public void run(IArtifactStorage source, IArtifactStorage destination) throws Exception
    {
        throw new UnsupportedOperationException(getDescription() + " runs on a single storage");
    }
}
