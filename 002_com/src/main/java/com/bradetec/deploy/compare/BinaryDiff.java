package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.sonicxq.DiffBinaryArtifactType;

/**
 * One instance serves one pair: m_mismatchLocation is never reset, so reusing an instance would
 * keep an earlier result.
 */
public class BinaryDiff extends Diff
{
    // For binary files, the diff is only the location where
    // the arrays mismatch. m_mismatchLocation keeps track of 
    // that information.
    private int m_mismatchLocation = -1 ;  
 
    public BinaryDiff( IArtifactStorage srcStore, IArtifactStorage trgStore )
    {
        super(srcStore, trgStore);
    }

    public Object diffArtifact(IArtifact src, IArtifact trg)
        throws Exception
    {
        byte[] srcAsBytes = m_sourceStore.getContentsAsBytes(src);
        byte[] trgAsBytes = m_targetStore.getContentsAsBytes(trg);
        
        // If either is null, the byte compare cannot be done
        if( null == srcAsBytes && null == trgAsBytes )
        {
            // both null, no difference
            return null;
        }
        else if( null == srcAsBytes || null == trgAsBytes )
        {
            // Only one is null: report a mismatch at byte 1 so the user
            // can look at the 2 files.
            m_mismatchLocation = 1;
        }

        // If the diff between the arrays has not already 
        // been populated, do so here.
        if( m_mismatchLocation == -1 )
            m_mismatchLocation = compareByteArrays(srcAsBytes, trgAsBytes);
        
        // Check to see if the lengths are the same....
        if( m_mismatchLocation == -1 && srcAsBytes.length != trgAsBytes.length )
        {
            m_mismatchLocation = srcAsBytes.length < trgAsBytes.length ?
            					srcAsBytes.length : trgAsBytes.length;
        }

         return formDiffRecord( src.getName(),src.getArchivePath());        
    }

    // Builds the diff record if a mismatch was found,
    // otherwise returns null
    private DiffBinaryArtifactType formDiffRecord(String name, String path)
    {
        DiffBinaryArtifactType diffRecord = null;
        if (m_mismatchLocation != -1)
        {
          	diffRecord = DiffBinaryArtifactType.Factory.newInstance();
            diffRecord.setPath(path);
            diffRecord.setByteoffset( new Integer(m_mismatchLocation).toString() );
        }
        return diffRecord;
    }

    // Determine byte location within container file
    // where two arrays first differ 
    // if the return value is -1, the common prefix is identical
    private int compareByteArrays(byte[] srcAsBytes, byte[] trgAsBytes)
    {
        // Returns the zero-based index of the first differing byte, scanning only the length both
        // arrays share.
        int mismatchOffset = -1;
        for( int i = 0; i < srcAsBytes.length && i < trgAsBytes.length; i ++ )    
        {
        	if( srcAsBytes[i] != trgAsBytes[i] )
        	{
             mismatchOffset = i;
			 break;
        	}
        }
        
        return mismatchOffset;
    }
}
