package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactDepends;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.compare.MQDependency;
import com.bradetec.deploy.compare.MQDependencyBase;
import com.bradetec.deploy.traversal.TraverserFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
* Extracts Dependency information from an artifact store.
* 
*                
*/
public class DependencyAction extends AbstractAction
                              implements IArtifactDepends {

  protected String m_defaultFileName = "Sonic_Dependency.xml";
  protected String m_reportSource = "";
  protected Hashtable m_artifactList = null;
  
  protected MQDependencyBase m_mqDependency = null;

  /**
   * Creates a dependency action backed by an MQDependency analysis.
   */
  public DependencyAction() {
    super();
    m_defaultFileName = "Sonic_Dependency.xml";
    m_mqDependency = new MQDependency();
  }

  public void setHeader(String source)
  {
    m_reportSource = source;
  }


  /**
   * Sets the artifacts to include, keyed by lower-case artifact name.
   */
  public void setArtifactList(Hashtable artifactList) {
    m_artifactList = artifactList;
  }
  
  /**
   * return a description of this action.
   *
   * @return A string description of the action being processed
   */
  public String getDescription() {
    return "DependencyReport";
  }

  /**
   * Lists all artifacts of the store, restricts them to the artifact list
   * if one is set, and performs the dependency analysis on them.
   *
   */
  public void run(IArtifactStorage store) throws Exception 
  {
    IArtifact[] artifacts = 
      SearchAction.search(
                          store, 
                          null, 
                          TraverserFactory.createListAllTraverser()
                         );
    
    String artifactPath = "";
    
    // A null or empty list means no restriction, so every artifact of the store is analysed.
    if (m_artifactList != null && m_artifactList.size() > 0)
    { 
      try
      {
        ArrayList artifactSublist = new ArrayList();
        for (int i = 0; i < artifacts.length; i++) 
        {
          artifactPath = artifacts[i].getPath();
          String name = artifacts[i].getName().toLowerCase();
          // Keys must be lower case, since the lookup lowercases the artifact name; only the key's
          // presence matters, not its value.
          Object obj = m_artifactList.get(name); 
          if (obj != null) 
          {
            artifactSublist.add(artifacts[i]);
          }
        }
        artifacts = (IArtifact[]) 
                     artifactSublist.toArray(new IArtifact[0]);      
      }
      catch (Exception e)
      {
        // The original exception is replaced by a plain one carrying only its message and the path
        // of the artifact last read.
        String msg = 
          "Error while processing artifact " + artifactPath + ": " + e.getMessage();
        throw new Exception(msg);
      }
    }
    
    // The analysis has to run before generateReport(), which writes whatever the dependency object
    // holds.
    m_mqDependency.setArtifactLists(store, artifacts);
    m_mqDependency.performDependencyAnalysis();
    
  }

  /**
   * Writes the dependency report.
   * @param dependencyFile destination.
   * @exception IOException thrown if the report cannot be written.
   */
  public void generateReport(File dependencyFile) 
    throws IOException {
    m_mqDependency.generateReport(dependencyFile, m_reportSource);
 
  }

  /**
   * static convenience method to make a dependency report.
   */
  public static void createDependencyReport (IArtifactStorage src)
                throws Exception
  {
    // The report is only computed here, not written; the action is dropped afterwards.
    src.performAction( new DependencyAction ());
  }

  public String getDefaultOutputFilename () {
    return m_defaultFileName;
  }
}
