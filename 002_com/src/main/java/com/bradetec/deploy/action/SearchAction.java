package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.traversal.TraverserContext;
import com.bradetec.xqimpl.util.ClassUtils;

/**
 * This action searches a storage with one or more traversers,
 * skipping the artifacts to ignore.
 *
 */
public class SearchAction extends AbstractAction {
    
    private IArtifact[] m_ignore;
    private IArtifactTraverser[] m_traverser;
    private IArtifact[] m_result;
    private IArtifact[] m_errors;
    private boolean m_traverseCompressed;
    
    public SearchAction(IArtifact[] ignore, IArtifactTraverser traverser) {
        this(ignore, new IArtifactTraverser[]{traverser}, false);
    }
    
    public SearchAction(IArtifact[] ignore, IArtifactTraverser[] traverser, boolean compressed) {
        // The ignore and traverser arrays are copied with ClassUtils.arrayCopy.
        m_ignore = ClassUtils.arrayCopy(ignore);
        m_traverser = ClassUtils.arrayCopy(traverser);
       	// This assignment is overwritten right away by the next line.
       	m_traverseCompressed = false;
        m_traverseCompressed = compressed;
    }

    public String getDescription() {
        return "Search";
    }
    
    public IArtifact[] getResult()
    {
        return m_result;
    }
    
    public IArtifact[] getErrors()
    {
        return m_errors;
    }

    /**
     * All traversers share one context, so results and the ignore list add up across them in array
     * order. The result and error lists are fixed only once completeTraversal is called after the
     * last traverser.
     */
    public void run(IArtifactStorage source) throws Exception 
    {
        TraverserContext context = new TraverserContext(source, m_ignore);
        context.setTraverseCompressed(m_traverseCompressed);
        for (int i=0; i<m_traverser.length;i++)
        {
            m_traverser[i].traverse(context);
        }
        m_result = context.completeTraversal();
        m_errors = context.getErrored();
    }
    
    /**
     * Static Helper method for using SearchAction
     * @param source - The storage which to search
     * @param traverser - The traverser to traverse the storage with.
     * @return - The list of artifacts which are found by the traverser
     * @throws Exception - under any failure conditions.
     */
    public static IArtifact[] search(IArtifactStorage source, IArtifact[] ignore, IArtifactTraverser traverser) throws Exception {
    	// By default the search does not go into archives.
    	return SearchAction.search(source, ignore, traverser, false);
    }
    
    /**
     * Static Helper method for using SearchAction
     * @param source - The storage which to search
     * @param traverser - The traverser to traverse the storage with.
     * @param compressed - Whether or not traversal will enter archives.
     * @return - The list of artifacts which are found by the traverser
     * @throws Exception - under any failure conditions.
     */
    public static IArtifact[] search(IArtifactStorage source, IArtifact[] ignore, IArtifactTraverser traverser, boolean compressed) throws Exception {
        // The single-traverser constructor always sets compressed to false, so the flag is set
        // directly here before the action runs.
        SearchAction action = new SearchAction(ignore, traverser);
        action.m_traverseCompressed = compressed;
        // The result is filled only if performAction calls run. If it does not, the result stays
        // null.
        source.performAction(action);
        return action.getResult();
    }
    
    /**
     * Static Helper method for using SearchAction
     * @param source - The storage which to search
     * @param traverser - The traverser to traverse the storage with.
     * @return - The list of artifacts which are found by the traverser
     * @throws Exception - under any failure conditions.
     */
    public static IArtifact[] search(IArtifactStorage source, IArtifact[] ignore, IArtifactTraverser[] traverser) throws Exception {
    	return SearchAction.search(source, ignore, traverser, false);
    }
    
    /**
     * Static Helper method for using SearchAction
     * @param source - The storage which to search
     * @param traverser - The traverser to traverse the storage with.
     * @param compressed - Whether or not traversal will enter archives.
     * @return - The list of artifacts which are found by the traverser
     * @throws Exception - under any failure conditions.
     */
    public static IArtifact[] search(IArtifactStorage source, IArtifact[] ignore, IArtifactTraverser[] traverser, boolean compressed) throws Exception {
        SearchAction action = new SearchAction(ignore, traverser, compressed);
        source.performAction(action);
        return action.getResult();
    }
}
