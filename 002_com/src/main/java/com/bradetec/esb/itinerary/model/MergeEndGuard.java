package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultGuard;

/**
 * The guard on the edge from the last step of a decision option to the merge node that closes
 * the decision block: the flow of the option goes on past the block, but fault, rejection (RME)
 * and termination tokens are not merged; they are handled some other way.
 */
public class MergeEndGuard extends DefaultGuard
{
	public MergeEndGuard()
	{
		super("End of decision option");
	}

	@Override
	public boolean evaluate(Token token)
	{
		// Null tokens are refused. Every other token type passes, so a new type that must not
		// merge has to be added here.
		return token != null &&
			!token.isTokenOfType(Token.Type.FAULT, false) &&
			!token.isTokenOfType(Token.Type.RME, false) &&
			!token.isTokenOfType(Token.Type.T9N, false);
	}
}
