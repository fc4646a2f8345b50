/*
 * Replaces the reference walk: instead of reading contents, it records in the context each
 * artifact of the given array that the storage reports as existing. Artifacts that are not found
 * are neither recorded nor reported, and listOnly only reaches the ListAllTraverser constructor.
 */
package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.xqimpl.util.ClassUtils;

public class CheckExistenceTraverser extends ListAllTraverser
{
	private IArtifact[] m_artifacts;
		
	public CheckExistenceTraverser(IArtifact artifact, boolean listOnly, IArtifact[] artifacts)
	{
		super(artifact,listOnly);
		m_artifacts = ClassUtils.arrayCopy(artifacts);
	}

	public void doTraversal(IArtifactTraversalContext context) throws Exception
	{
		for (int i = 0; i < m_artifacts.length; i++)
		{
			if ( ((AbstractArtifactStorage)context.getStorage()).exists(m_artifacts[i]) )
			{
				context.addTraversed(m_artifacts[i]);
			}
		}		
	}
	
}
