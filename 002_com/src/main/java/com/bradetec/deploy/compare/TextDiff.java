/*
 * Produces a line-based difference record between a source and a target text artifact, or null
 * when they match. diffArtifact loads both contents as strings, splits them into line arrays, and
 * advances two cursors together while lines are equal. At a mismatch, recover scans forward in the
 * source for a line that reappears in the target, records the skipped block as a deletion,
 * addition or change, and moves the target cursor to that resync point. Leftover lines become one
 * trailing entry, and formDiffRecord packs all entries with the source archive path.
 */
package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.sonicxq.DiffTextArtifactType;
import com.bradetec.sonicxq.DiffTextDetailType;
import com.bradetec.sonicxq.DiffTextLineType;
import com.bradetec.sonicxq.DiffTextType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Compares text artifacts line by line to find changes.
 */
public class TextDiff extends Diff {
  private int m_srcLocation = 0;
  /**
   * Zero-based index of the next target line; recover jumps it to the resync point, or to -1 when
   * there is none.
   */
  private int m_trgLocation = 0;
  private String[] m_srcLineArray;
  private String[] m_trgLineArray;
  private ArrayList m_diffs = new ArrayList();

// --------------------------------------------------------------------------------------------------

  public TextDiff(IArtifactStorage srcStore, IArtifactStorage trgStore) {
    super(srcStore, trgStore);
  }

// --------------------------------------------------------------------------------------------------
  
  public Object diffArtifact(IArtifact src, IArtifact trg) throws Exception {
    String srcAsString = m_sourceStore.getContentsAsString(src);
    String trgAsString = m_targetStore.getContentsAsString(trg);
    boolean recovered = true;
    boolean done = false;

    // Contents that differ only in line terminators fail this test but split into identical line
    // arrays, so they yield no line entries.
    if (srcAsString.equals(trgAsString)) {
      return null; // equal docs
    }
    
    m_srcLineArray = parseTextDoc(srcAsString);
    m_trgLineArray = parseTextDoc(trgAsString);
    
    // On a mismatch, recover moves the cursors itself, so a successful recovery leaves the next
    // pass on an equal pair of lines.
    while(!done && m_srcLocation < m_srcLineArray.length && m_trgLocation < m_trgLineArray.length) {
      String srcLine = m_srcLineArray[m_srcLocation];
      String trgLine = m_trgLineArray[m_trgLocation];
      
      if(srcLine.equals(trgLine)) {
        m_srcLocation++;
        m_trgLocation++;
        continue;
      } else {
        recovered = recover();
        if (!recovered) {
          done = true;
        }
      }
    }
     
    // The loop exits once either side is exhausted, so at most one of this block and the next
    // runs. Both are skipped after a failed recover, which has already reported everything from
    // the mismatch to both ends.
    if(m_srcLocation < m_srcLineArray.length && recovered) { // Output Lines deleted from source doc
      DiffTextType diff = DiffTextType.Factory.newInstance();
      DiffTextDetailType details = DiffTextDetailType.Factory.newInstance();
      DiffTextLineType lines = DiffTextLineType.Factory.newInstance();
      
      for (int i=m_srcLocation; i<m_srcLineArray.length; i++) {
        lines.addLine(m_srcLineArray[i]);
      }
      
      details.setLines(lines);
      String descText = "Lines deleted from artifact at" + linesChanged(m_srcLocation, m_srcLineArray.length);
      details.setPosition(descText);
      diff.setSource(details);
      m_diffs.add(diff);
    }
    
    if(m_trgLocation < m_trgLineArray.length && recovered) { // Output Lines added to target doc
      DiffTextType diff = DiffTextType.Factory.newInstance();
      DiffTextDetailType details = DiffTextDetailType.Factory.newInstance();
      DiffTextLineType lines = DiffTextLineType.Factory.newInstance();
      
      for (int i=m_trgLocation; i<m_trgLineArray.length; i++) {
        lines.addLine(m_trgLineArray[i]);
      }
      
      details.setLines(lines);
      String descText = "Lines added to artifact at" + linesChanged(m_trgLocation, m_trgLineArray.length);
      details.setPosition(descText);
      diff.setTarget(details);
      m_diffs.add(diff);
    }

    return formDiffRecord(src.getName(), src.getArchivePath());
  }

// --------------------------------------------------------------------------------------------------

  private DiffTextArtifactType formDiffRecord(String name, String path) {
    if (m_diffs.size() == 0) {
      return null; // null indicates no diffs
    }

    DiffTextType[] diffs =  (DiffTextType[]) m_diffs.toArray(new DiffTextType[0]);
    DiffTextArtifactType diffRecord = DiffTextArtifactType.Factory.newInstance();
    diffRecord.setPath(path);
    diffRecord.setDiffsArray(diffs);
    return diffRecord;
  }

// --------------------------------------------------------------------------------------------------
  
  private String[] parseTextDoc(String doc) throws IOException {
    // readLine splits on LF, CR or CRLF and drops the terminator, so a final terminator adds no
    // empty line and an empty document yields a zero-length array.
    ArrayList linesOfText = new ArrayList(); 
    BufferedReader reader = new BufferedReader(new StringReader(doc));
    String line = null;
      
    while((line = reader.readLine()) != null) {
      linesOfText.add(line);
    }

    return (String[]) linesOfText.toArray(new String[0]);
  }

// --------------------------------------------------------------------------------------------------
  
  private boolean recover() {
    // Start of the mismatched block; the lines from here up to the source cursor on return form
    // the source side of the entry.
    int srcStartLoc = m_srcLocation;

    // Each source line not found at or after the target cursor counts as removed. The block
    // therefore ends at the first source line the target still contains, or at the end of the
    // source.
    while (m_srcLocation < m_srcLineArray.length) {
      int recoveryPoint = findRecoveryPoint();
      
      if(recoveryPoint == -1) {
        m_srcLocation ++;
      }

      if (recoveryPoint > -1 || m_srcLocation == m_srcLineArray.length) {
        DiffTextType diff = DiffTextType.Factory.newInstance();
        DiffTextDetailType srcDetails = DiffTextDetailType.Factory.newInstance();
        DiffTextDetailType trgDetails = DiffTextDetailType.Factory.newInstance();

        // With no match, every remaining target line counts as changed; with an immediate match,
        // only the target lines skipped up to it count.
        int sourceLinesAffected = m_srcLocation - srcStartLoc;
        int targetLinesAffected = (recoveryPoint == -1 ? m_trgLineArray.length : recoveryPoint) - m_trgLocation;
        
        if(sourceLinesAffected > 0) {
          DiffTextLineType srcLines = DiffTextLineType.Factory.newInstance();
          
          for (int i=0; i<sourceLinesAffected; i++) {
            srcLines.addLine(m_srcLineArray[srcStartLoc+i]);
          }
          
          srcDetails.setLines(srcLines);
        }

        if(targetLinesAffected > 0) { 
          DiffTextLineType trgLines = DiffTextLineType.Factory.newInstance();
          
          for (int i=0; i<targetLinesAffected; i++) {
            trgLines.addLine(m_trgLineArray[m_trgLocation+i]);
          }
          
          trgDetails.setLines(trgLines);
        }

        // The two counts are never both zero. On the first pass the current lines differ, so an
        // immediate match lies past the target cursor, and a failed search always advances the
        // source.
        if(sourceLinesAffected == 0) { // adding to target doc
          String descText = "Lines added to artifact at" + linesChanged(m_trgLocation, recoveryPoint);
          trgDetails.setPosition(descText);
          diff.setTarget(trgDetails);

        } else if (targetLinesAffected == 0) { // deleting from source doc
          String descText = "Lined deleted from artifact at" + linesChanged(srcStartLoc, m_srcLocation);
          srcDetails.setPosition(descText);
          diff.setSource(srcDetails);

        } else {
          String srcDescText = "Difference in source at" + linesChanged(srcStartLoc, m_srcLocation);
          String trgDescText = "Changed in target at" + linesChanged(m_trgLocation, recoveryPoint == -1 ? m_trgLineArray.length : recoveryPoint);
          srcDetails.setPosition(srcDescText);
          trgDetails.setPosition(trgDescText);
          diff.setSource(srcDetails);
          diff.setTarget(trgDetails);
        }
        
        m_diffs.add(diff);
        // When no match exists, the cursor becomes -1 and the false return makes diffArtifact stop
        // before using it again.
        m_trgLocation = recoveryPoint;
        return(recoveryPoint != -1);
      }
    }

    // Reached only if recover is entered with the source cursor already at its end.
    return false;  
  }

// --------------------------------------------------------------------------------------------------
  
  private int findRecoveryPoint() {
    // The earliest matching target line wins; each source line tried costs a scan of the remaining
    // target lines.
    for(int tempTrgLoc = m_trgLocation; tempTrgLoc < m_trgLineArray.length; ++tempTrgLoc) {
      String srcLine = m_srcLineArray[m_srcLocation];
      String trgLine = m_trgLineArray[tempTrgLoc];
      
      if(srcLine.equals(trgLine)) {
        return tempTrgLoc;
      }
    }
    
    return -1;
  }

// -------------------------------------------------------------------------------------------------
  
  private String linesChanged(int startLoc, int endLoc) {
    String linesText;
    int linesAffected = endLoc - startLoc;
    
    if(linesAffected == 1) {
      linesText = " line " + (startLoc+1);
    } else {
      linesText = " lines " + (startLoc+1) + " to " + endLoc;
    }
    
    return linesText;
  }
}
