package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactMerge;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.storage.ZipArtifactStorage;
import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;
import com.bradetec.deploy.traversal.TraverserFactory;

/**
 * This action will take a source storage and a target storage and 
 * merge the two.
 *
 */
public class MergeAction extends ImpactAnalysisAction implements IArtifactMerge{
    
    public MergeAction() {
        m_defaultFileName = "Sonic_Merge.xml";
    }
    
    /**
     * Runs impact analysis against targetStore, then copies m_artifactsToMerge from source to
     * target. That list is taken to have been filled during the diff run.
     */
    public void run(IArtifactStorage sourceStore, IArtifactStorage targetStore) throws Exception
    {
        super.run(sourceStore, targetStore);
        IArtifact[] artifactsToMerge = (IArtifact[]) m_artifactsToMerge.toArray(new IArtifact[0]);
        CopyAction.copyTo(sourceStore, targetStore, artifactsToMerge);
    }
    
    /**
     * The destination store is cleared and populated with the target
     * store's artifacts, then the source store is merged onto the
     * destination store.
     * 
     */
    public void run(IArtifactStorage sourceStore, IArtifactStorage targetStore, IArtifactStorage destinationStore) throws Exception
    {
        // The destination is emptied first so that it ends up holding only the target's artifacts
        // plus the merged ones.
        destinationStore.deleteAll();
        
        // Everything in the target is copied except the default export-properties ignore set.
        IArtifact[] allArtifacts = SearchAction.search(targetStore, ExportPropertiesArtifact.getDefaultIgnore(), TraverserFactory.createListAllTraverser());
        CopyAction.copyTo(targetStore, destinationStore, allArtifacts);
        
        // The merge is analysed against the destination copy, so targetStore itself is never
        // written to.
        run(sourceStore, destinationStore);
        
        // A zip destination is written out only after every copy has finished.
        if(destinationStore instanceof ZipArtifactStorage)
        {
            ((ZipArtifactStorage)destinationStore).saveArchive();
        }
    }
}
