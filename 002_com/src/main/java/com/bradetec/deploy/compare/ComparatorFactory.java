package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparator;

public class ComparatorFactory
{
    private ComparatorFactory()
    {
    }

    public static IArtifactComparator createComparator(IArtifact artifact)
    {
        // Every artifact gets the byte-for-byte comparator, whatever its kind.
        return new FileComparator(artifact);
    }
}
