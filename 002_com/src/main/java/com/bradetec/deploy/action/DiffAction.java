package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactDiff;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.compare.ArtifactDiff;
import com.bradetec.deploy.traversal.CheckExistenceTraverser;
import com.bradetec.deploy.traversal.TraverserFactory;
import com.bradetec.sonicxq.ArtifactDiffList;
import com.bradetec.sonicxq.DiffArtifactPathType;
import com.bradetec.sonicxq.DiffArtifactsMissingType;
import com.bradetec.sonicxq.DiffTerseType;
import com.bradetec.sonicxq.DiffType;
import com.bradetec.sonicxq.DiffVerboseType;
import com.bradetec.sonicxq.ESBArtifactDiffDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.apache.xmlbeans.XmlOptions;

/**
 * 
 * Extracts Diff information from an artifact store.
 * 
 *                
 */
public class DiffAction extends AbstractAction implements IArtifactDiff 
{
    protected String m_defaultFileName = "Sonic_Diff.xml";
        
    // Hashtables for collecting artifacts from both source and target
    protected Hashtable m_sourceHash = new Hashtable();
    protected Hashtable m_targetHash = new Hashtable();
    
    // 2 arrays containing the artifacts from source and target stores
    protected IArtifact[] m_sourceArtifacts;
    protected IArtifact[] m_targetArtifacts;
    
    // Diff xml structures
    protected DiffVerboseType m_verboseDiffs;
    protected DiffTerseType m_terseDiffs;
    protected DiffArtifactsMissingType m_inSourceOnly = 
                                DiffArtifactsMissingType.Factory.newInstance();
    protected DiffArtifactsMissingType m_inTargetOnly = 
                                DiffArtifactsMissingType.Factory.newInstance();

    // The descriptions for the source and target artifact store. This might
    // be a filesystem path, the name of a esm etc.
    protected String m_reportSource = "";
    protected String m_reportTarget = "";
    
    // Determines whether the caller wants a terse or verbose report.
    protected boolean m_verbose = false;
    
    protected ArrayList m_artifactsToMerge = new ArrayList();
    
    private TraversalMode m_traversalMode = TraversalMode.LIST_ALL;

    /**
     * Creates a diff action.
     */
    public DiffAction() 
    {
        super();
        m_defaultFileName = "Sonic_Diff.xml";
    }

    public void setHeader(String source,  String target) 
    {
        m_reportSource = source;
        m_reportTarget = target;
    }

    /**
     * return the description of this action.
     * @return String
     */
    public String getDescription() 
    {
        return "Diff";
    }
    
    /**
     * Return the traversalmode
     */
    
    public TraversalMode getTraversalMode() {
        return m_traversalMode;
    }
    
    public void setTraversalMode(TraversalMode mode) {
        m_traversalMode = mode;
    }

    /**
     * This is called from the IArtifactStorage.performActionTo() method.
     * The method first performs a listAll traversal of the source store and,
     * by the traversal mode, a checkExistence or a listAll traversal of the
     * target store. Each set of
     * returned artifacts is then hashed and diff is then invoked on each
     * artifact to determine any differences.
     * @param sourceStore IArtifactStorage
     * @param targetStore IArtifactStorage
     */
    public void run(IArtifactStorage sourceStore, IArtifactStorage targetStore)
                throws Exception 
    {
        m_sourceArtifacts = SearchAction.search(
                                                sourceStore,
                                                null, 
                                                TraverserFactory.createListAllTraverser()
                                               );
           
        if (m_traversalMode == TraversalMode.CHECK_EXISTENCE) {
            m_targetArtifacts = SearchAction.search(targetStore,
                                               null, 
                                               new CheckExistenceTraverser(RootArtifact.ROOT,
                                                                      true,
                                                                      m_sourceArtifacts)
                                               );
            
        } else {
            m_targetArtifacts = SearchAction.search(targetStore,
                                                    null,
                                                    TraverserFactory.createListAllTraverser());
        }
               
        // Hash the artifacts returned by the source and target stores
        hashArtifacts(m_sourceArtifacts, m_sourceHash);
        // Keys combine display type and path, so artifacts of different types sharing a path stay
        // apart, and a later duplicate key overwrites the earlier one.
        hashArtifacts(m_targetArtifacts, m_targetHash);
        
        // Perform the actual diff
        ArtifactDiff artifacts = new ArtifactDiff(m_sourceHash, m_targetHash,
                                                  sourceStore, targetStore);
               
        // Determine if caller wants a terse or verbose report and call the correct 
        // diff method.
        if (m_verbose) 
        {
            m_verboseDiffs = artifacts.diffArtifactListVerbose();
                
        } 
        else 
        {
            m_terseDiffs = artifacts.diffArtifactListTerse();
        }
            
        // Retrieve the list of artifacts that are different in source and target stores
        m_artifactsToMerge.addAll(artifacts.getDifferentArtifacts());
            
        // If there are artifacts remaining in the source hash table then
        // these are artifact which we couldn't find in the target.
        setMissing(m_sourceHash, m_inSourceOnly, true);
            
        // If there are artifacts in the target hash table then these
        // artifact are not in the source store.
        setMissing(m_targetHash, m_inTargetOnly, false);
        
    }
        
    /**
     * Records the artifacts remaining in the hash table as missing from the other store
     */
    public void setMissing(Hashtable artifactHash, DiffArtifactsMissingType missingArtifacts, 
                            boolean addToMergeList) 
    {
        // Sized from the table before the loop, so the number of paths written matches the number
        // of artifacts left.
        DiffArtifactPathType[] missing = new DiffArtifactPathType[artifactHash.size()];
            
        // Any artifacts remaining in the hash table were missing
        IArtifact[] remainingArtifacts = 
             (IArtifact[]) artifactHash.values().toArray(new IArtifact[0]);
        
        for (int i = 0; i < remainingArtifacts.length; i++) 
        {
            missing[i] = DiffArtifactPathType.Factory.newInstance();
            missing[i].setPath(remainingArtifacts[i].getArchivePath());
            if (addToMergeList) m_artifactsToMerge.add(remainingArtifacts[i]);
        }
            
        // An empty table writes an empty array, so the report still contains the section.
        missingArtifacts.setArtifactDiffArray(missing);
    }
        
    /**
     * Writes the diff report.
     * @param diffFile destination.
     * @exception IOException thrown if the report cannot be written.
     */
    public void generateReport(File diffFile) 
        throws IOException 
    {
        // Construct the ArtifactDiffList
        ArtifactDiffList artifactDiffList = 
                ArtifactDiffList.Factory.newInstance();
        // Uses the default Date string, which depends on the JVM's time zone and is not fixed by a
        // schema format.
        artifactDiffList.setDate(new Date(System.currentTimeMillis()).toString());
        artifactDiffList.setSource(m_reportSource);
        artifactDiffList.setTarget(m_reportTarget);
            
        // Construct the Diff structures
        DiffType diffs = DiffType.Factory.newInstance();
        // Only the list matching m_verbose was filled by run(), so the flag must stay unchanged
        // between run() and this call.
        if (m_verbose) 
        {
            diffs.setArtifactDiffsVerbose(m_verboseDiffs);
            diffs.setArtifactsInSource(m_inSourceOnly);
            diffs.setArtifactsInTarget(m_inTargetOnly);
                
        } 
        else 
        {
            diffs.setArtifactDiffsTerse(m_terseDiffs);
            diffs.setArtifactsInSource(m_inSourceOnly);
            diffs.setArtifactsInTarget(m_inTargetOnly);
        }
            
        // Construct the document
        ESBArtifactDiffDocument diffDoc = 
                ESBArtifactDiffDocument.Factory.newInstance();
        artifactDiffList.setDiffs(diffs);
        diffDoc.setESBArtifactDiff(artifactDiffList);
        
        // Format the diff document
        XmlOptions xmlOpts = new XmlOptions();
        xmlOpts.setSavePrettyPrint();
        xmlOpts.setSavePrettyPrintIndent(4);
        
        // and write it out
        diffDoc.save(diffFile, xmlOpts);
    }
        
    // Takes a set of artifacts and hashes them 
    public void hashArtifacts(IArtifact[] artifacts, Hashtable artifactHash) 
        throws Exception, IOException 
    {
            
        for (int i = 0; i < artifacts.length; i++) 
        {
          // Accumulates into the same table, so calling run() twice mixes in artifacts from the
          // earlier run.
          artifactHash.put(formArtifactKey(artifacts[i]), artifacts[i]);
        }   
    }
        
    public void setVerbose(boolean verbose) 
    {
        m_verbose = verbose;
    }


    /**
     * Plain concatenation with no separator, so for example type "X" with path "/a" gives "X/a".
     */
    public static String formArtifactKey(IArtifact artifact) 
    {
        return artifact.getDisplayType() + artifact.getPath();
    }

    public String getDefaultOutputFilename () {
        return m_defaultFileName;
    }

}
