package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;

import java.util.Arrays;

/**
 * Compares the content of an artifact in two storages byte for byte.
 */
public class FileComparator extends AbstractFileComparator
{
    public FileComparator(IArtifact artifact)
    {
        super(artifact);
    }

    protected boolean isSame(byte[] source, byte[] target)
    {
        // Two null arrays count as equal, and one null with one non-null array as different.
        return Arrays.equals(source, target);
    }
}
