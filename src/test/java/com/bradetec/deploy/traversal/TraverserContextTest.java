package com.bradetec.deploy.traversal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;

import org.junit.Test;

/**
 * The rules of a search: what is ignored, what is taken once, what is left out of the result.
 */
public class TraverserContextTest
{
    @Test
    public void anIgnoredFolderCoversWhatIsBelowItOfItsOwnType()
    {
        // Ignored are a SonicFS folder (the trailing slash) and one ESB service.
        TraverserContext context = new TraverserContext(null, new IArtifact[] {
            new SonicFSArtifact("/System/"), new ESBArtifact(ESBArtifact.SERVICE, "dev.CBR") });
        // Matching ignores case, and a folder covers everything below it.
        assertTrue(context.isIgnored(new SonicFSArtifact("/system/a/b.xml")));
        assertTrue(context.isIgnored(new ESBArtifact(ESBArtifact.SERVICE, "DEV.cbr")));
        // "/Systems.xml" shares the folder's leading text but is not below the folder.
        assertFalse(context.isIgnored(new SonicFSArtifact("/Systems.xml")));
        // An ESB artifact with the same path is not covered. A folder covers only artifacts of its
        // own type.
        assertFalse(context.isIgnored(new ESBArtifact("/System/x")));
        // An ignored artifact is refused by addTraversed.
        assertFalse(context.addTraversed(new SonicFSArtifact("/System/a.xml")));
    }

    @Test
    public void anArtifactIsTakenOnceAndSkippedOnesAndFoldersAreLeftOut()
    {
        TraverserContext context = new TraverserContext(null, null);
        IArtifact a = new SonicFSArtifact("/a.xml");
        IArtifact b = new ESBArtifact(ESBArtifact.SERVICE, "b");
        IArtifact c = new SonicFSArtifact("/c.xml");
        assertTrue(context.addTraversed(a));
        // The same path in other case counts as already taken.
        assertFalse(context.addTraversed(new SonicFSArtifact("/A.XML")));
        assertTrue(context.addTraversed(b));
        // The result keeps only a. c was added with false, b was skipped afterwards, and /dir/ is
        // a folder.
        assertTrue(context.addTraversed(c, false));
        assertTrue(context.addTraversed(new SonicFSArtifact("/dir/")));
        context.addSkipped(b);
        assertArrayEquals(new IArtifact[] { a }, context.completeTraversal());
    }
}
