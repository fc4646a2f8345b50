package com.bradetec.deploy;

/**
 * The outcome of comparing one artifact of a source storage with its namesake in a target storage.
 */
public interface IArtifactComparison
{
    /**
     * These are the values getResult returns, one per comparison.
     */
    public static final int SAME = 0;
    public static final int DIFFERENT = 1;
    public static final int SOURCE_ONLY = 2;
    public static final int TARGET_ONLY = 3;
    public static final int MISSING = 4;

    public IArtifact getArtifact();
    public int getResult();
}
