package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparator;
import com.bradetec.deploy.IArtifactComparison;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.compare.ComparatorFactory;
import com.bradetec.xqimpl.util.ClassUtils;

import java.util.ArrayList;

/**
 * A class implementing the Compare action on an IArtifactStore.
 *     
 */
public class CompareAction extends AbstractAction 
{
  protected  IArtifact [] m_artifact;
  protected  IArtifactComparison [] m_result;


  /**
   * Creates a compare action for a single artifact.
   */
  public CompareAction(IArtifact artifact)
  {
    this(new IArtifact [] { artifact });
  }

  /**
   * Creates a compare action for the given artifacts.
   */
  public CompareAction(IArtifact [] artifacts)
  {
    super();
    // Keeps a copy so later changes to the caller's array do not alter what run() compares.
    m_artifact = ClassUtils.arrayCopy(artifacts);
  }

  /**
   * return a description of this action.
   */
  public String getDescription() 
  { 
    return "Compare";
  }

  /**
   * return the result of run().
   */
  public IArtifactComparison [] getResult() 
  { 
    return m_result; 
  }

  /**
   * run over the IArtifactStore.
   */
  public void run(IArtifactStorage src, IArtifactStorage target)
                throws Exception
  {
    ArrayList result =  new ArrayList();
    for (int i = 0; i < m_artifact.length ; ++i)
    {
      // Each artifact gets its own comparator, so one artifact type can be compared differently
      // from another; a failing compare aborts the whole run.
      IArtifactComparator comparator = 
        ComparatorFactory.createComparator(m_artifact[i]);
      IArtifactComparison comparison = comparator.compare(src, target);
      result.add(comparison);
    }
    // Holds one comparison per artifact, in the same order as the constructor's array; stays null
    // until run() has completed.
    m_result = (IArtifactComparison []) result.toArray(new IArtifactComparison[0]);
  }

  /**
   * static convenience method to make compares.
   */
  public static IArtifactComparison [] compareTo (
                           IArtifactStorage src, 
                           IArtifactStorage target, 
                           IArtifact [] artifacts
                           )
                throws Exception
  {
    CompareAction m_action = new CompareAction(artifacts);
    // The storage calls back into run(src, target), so the result read next is only filled once
    // that call returns normally.
    src.performActionTo(target, m_action);
    return m_action.getResult();
  }
}
