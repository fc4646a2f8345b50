package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparison;
import com.bradetec.deploy.IArtifactMatcher;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.compare.Matcher;

import java.util.ArrayList;

public class MatchAction extends CompareAction {

	public MatchAction(IArtifact artifact) {
		super(artifact);
	}

	public MatchAction(IArtifact[] artifact) {
		super(artifact);
	}

	public String getDescription() {
		return "Match";
	}

	public void run(IArtifactStorage source, IArtifactStorage destination)
			throws Exception {

		ArrayList result = new ArrayList();
		// Each artifact gets its own Matcher. The results stay in the same order as m_artifact,
		// one result per artifact.
		for (int i = 0; i < m_artifact.length; i++) {
			IArtifactMatcher matcher = new Matcher(m_artifact[i]);
			result.add(matcher.match(source, destination));
		}

		m_result = (IArtifactComparison[]) result.toArray(new IArtifactComparison[0]);
	}

	/**
	 * Static Helper method for using MatchAction
	 * 
	 * @param source
	 *            - The storage to match from
	 * @param dest
	 *            - The storage to match against.
	 * @param artifacts
	 *            - The artifacts to match.
	 * @return - The comparison result for each artifact
	 * @throws Exception
	 *             - under any failure conditions.
	 */
	public static IArtifactComparison[] matchWith(IArtifactStorage source,
			IArtifactStorage dest, IArtifact[] artifacts) throws Exception {
		// The action only runs when source.performActionTo calls back into run, so getResult
		// reflects whatever that call did.
		MatchAction action = new MatchAction(artifacts);
		source.performActionTo(dest, action);
		return action.getResult();
	}
}
