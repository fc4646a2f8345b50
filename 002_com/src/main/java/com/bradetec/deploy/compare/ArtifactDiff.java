package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.sonicxq.DiffArtifactPathType;
import com.bradetec.sonicxq.DiffBinaryArtifactType;
import com.bradetec.sonicxq.DiffTerseType;
import com.bradetec.sonicxq.DiffTextArtifactType;
import com.bradetec.sonicxq.DiffVerboseType;
import com.bradetec.sonicxq.DiffXmlArtifactType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Compares artifacts present under the same key in both maps, removing each compared pair so only
 * unmatched artifacts remain in the maps afterwards.
 */
public class ArtifactDiff
{
	private Map m_sourceArtifactList;
	private Map m_targetArtifactList;
	private IArtifactStorage m_sourceStore;
	private IArtifactStorage m_targetStore; 

    // User can open ArtifactDiffViewer to open the set of different artifacts
    // at any point
    protected List m_differentArtifacts = new ArrayList();
    
    /**
     * No initialization needed other than the artifact hashes and stores.  
     */
    public ArtifactDiff(Map sourceHash, Map targetHash, IArtifactStorage srcStore, IArtifactStorage trgStore)
    {
        m_sourceArtifactList = sourceHash;
        m_targetArtifactList = targetHash;
        m_sourceStore = srcStore;
        m_targetStore = trgStore;
    }

	/**
	 * Returns a list of all differences between two container 
	 * structures (Verbose Version).
	 */
	public DiffVerboseType diffArtifactListVerbose()
        throws Exception
	{
        DiffXmlArtifactType[] diffXmlArtifacts;
        DiffTextArtifactType[]  diffTextArtifacts;
        DiffBinaryArtifactType[] diffBinaryArtifacts;
        
        // Use a list here since the size of the array is not known at this time.
        List diffListXmlArtifacts = new ArrayList();
        List diffListTextArtifacts = new ArrayList();
        List diffListBinaryArtifacts = new ArrayList();
        
        // Do the same for all, xml, text, binary. Keep a running list of the return arrays and
        // then set the arrays on the diffList once and for all at the end of the method.
        
        // Copy the source keys to prevent concurrent modification exceptions when entries
        // are removed from the artifact lists
        List keyArray = new ArrayList(m_sourceArtifactList.keySet());
        String[] keys = (String[]) keyArray.toArray( new String[0]);
        
        IArtifact src = null;
        IArtifact trg = null;
        // For the loop, we have to do some type checking to pick the diff
        Diff diff = null;
        
        // When looping through write each comparison to the correct list based on type of file.
        for (int i = 0; i < keys.length; i ++)
        {
            try
            {
                src = (IArtifact) m_sourceArtifactList.get(keys[i]);
                trg = (IArtifact) m_targetArtifactList.get(keys[i]);
                
                // Only the source is validated here; XML content of the target is parsed when the
                // diff runs.
                if ( src != null )
				{
                    // inline line validation of the src only. The trg will be checked during the compare phase
                    validateArtifact(m_sourceStore,src);
				}

                // For both source and target, if file is xml, txt or binary, do compareTo...
                if( null != src && null != trg )
                {
                    String ext = src.getExtension();
					List diffList = null;
					
                    // Any non-directory ESBArtifact is diffed as XML whatever its extension; the
                    // XML test runs first, so it wins over text.
                    if ( AbstractFileComparator.isXMLExtension(ext) || ( ! src.isDirectory() && src instanceof ESBArtifact ) )
					{
                        diff = new XmlDiff(m_sourceStore,m_targetStore);
                        diffList = diffListXmlArtifacts;
					}
					else if( AbstractFileComparator.isTextExtension(ext) )
					{
                        diff = new TextDiff(m_sourceStore,m_targetStore);
                        diffList = diffListTextArtifacts;
					}
					else
					{
                        diff = new BinaryDiff(m_sourceStore,m_targetStore);
                        diffList = diffListBinaryArtifacts;
					}
                    
					// The diff object is new for every pair, so state such as a mismatch offset
					// never carries over between artifacts.
					performVerboseDiff(diff, diffList, src, trg);
                    
                    // Remove compared entries so only unmatched artifacts remain.
                    m_sourceArtifactList.remove(keys[i]);
                    m_targetArtifactList.remove(keys[i]);
                }
            }
            catch(Exception e)
            {
                // src is always set before anything in the block can throw, but the original
                // exception type and stack trace are replaced by a plain Exception with this
                // message.
                String msg = "Error while processing artifact "+ src.getPath()+": "+ e.getMessage();
                throw new Exception(msg);
            }
        }
        
		DiffVerboseType diffList = DiffVerboseType.Factory.newInstance();
		
        // convert lists to arrays
        diffXmlArtifacts = (DiffXmlArtifactType[]) diffListXmlArtifacts.toArray( new DiffXmlArtifactType[0]);
        diffList.setXmlArtifactDiffArray( diffXmlArtifacts);
        
        diffTextArtifacts = (DiffTextArtifactType[]) diffListTextArtifacts.toArray( new DiffTextArtifactType[0]);
        diffList.setTextArtifactDiffArray( diffTextArtifacts);
        
        diffBinaryArtifacts = (DiffBinaryArtifactType[]) diffListBinaryArtifacts.toArray( new DiffBinaryArtifactType[0]);
        diffList.setBinaryArtifactDiffArray( diffBinaryArtifacts);
		
		return diffList;
	}
    
    /**
     * Parsing XML content into a DOM makes malformed source XML throw before any compare.
     */
    private void validateArtifact(IArtifactStorage store, IArtifact art)
        throws Exception
    {
        // Loading XML content as a DOM validates it
        String ext = art.getExtension();
        if( AbstractFileComparator.isXMLExtension(ext) )
        {
            store.getContentsAsDom(art);
        }          
    }
    
    /**
     * A null result means no difference; only differing artifacts are kept for the viewer.
     */
    private void performVerboseDiff(Diff df, List diffList, IArtifact src, IArtifact trg)
        throws Exception
    {
        Object diff = df.diffArtifact(src,trg);

        // Add the diff record to the list for its type
        if( null != diff )
        {
            diffList.add( diff);
            
            // track the different artifacts to be compared 
            // in a viewer at a later time if user requests it
            m_differentArtifacts.add(src);
        }
    }
    
	/**
	 * Returns a list of all differences between two container 
	 * structures (Terse Version).
	 */
	public DiffTerseType diffArtifactListTerse()
        throws Exception
	{
        DiffArtifactPathType[]  diffArtifacts;
        
        List diffListArtifacts = new ArrayList();
        
        List keyArray = new ArrayList(m_sourceArtifactList.keySet());
        String[] keys = (String[]) keyArray.toArray( new String[0]);
        
        IArtifact src = null;
        IArtifact trg = null;
        // For the loop, we have to do some type checking to pick the diff
        Diff diff = null;
        
        for (int i = 0; i < keys.length; i ++)
        {
            src = (IArtifact) m_sourceArtifactList.get(keys[i]);
            trg = (IArtifact) m_targetArtifactList.get(keys[i]);
            

            // For both source and target, if file is xml, txt or binary, do compareTo...
            if( null != src && null != trg )
            {
                String ext = src.getExtension();
                if ( AbstractFileComparator.isXMLExtension(ext) || ( ! src.isDirectory() && src instanceof ESBArtifact ) )
                {
                    diff = new XmlDiff(m_sourceStore,m_targetStore);
                }
                else if( AbstractFileComparator.isTextExtension(ext) )
                {
                    diff = new TextDiff(m_sourceStore,m_targetStore);
                }
                else
                {
                    diff = new BinaryDiff(m_sourceStore,m_targetStore);
                }
					Object difference = diff.diffArtifact(src,trg);
					
					// Record the path of a different artifact, and the artifact itself for a merge
					if( null != difference )
					{
						DiffArtifactPathType shortFormat 	= DiffArtifactPathType.Factory.newInstance();
						// The archive path includes the type folder, so equal paths under
						// different types stay distinct.
						shortFormat.setPath(src.getArchivePath());
						diffListArtifacts.add( shortFormat);
						m_differentArtifacts.add(src);
					}
                
                // Remove compared entries so only unmatched artifacts remain.
                m_sourceArtifactList.remove(keys[i]);
                m_targetArtifactList.remove(keys[i]);
            }
        }
        
		DiffTerseType diffs= DiffTerseType.Factory.newInstance();
		
        // convert lists to arrays
        diffArtifacts = (DiffArtifactPathType[]) diffListArtifacts.toArray( new DiffArtifactPathType[0]);
        diffs.setArtifactDiffArray( diffArtifacts);

		return diffs;
	}
    
    /**
     * The live list is returned; callers see later additions and can change it.
     */
    public List getDifferentArtifacts()
    {
        return  m_differentArtifacts;
    }
        
}
