/*
 * Fans one token out into several child tokens so that a message can go to more than one next
 * address at once. createCompositeToken clones the exchange for each address and gives each clone
 * its own destination. The first clone reuses the original input message, and the rest get cloned
 * copies. Each clone is wrapped in a token from changeOwnership. addToken records each child's
 * position. ItineraryEndNode.dispatchMessageToExitorRME later walks getTokens and dispatches every
 * child on its own.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultToken;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CompositeToken extends DefaultToken
{
    public static final String COMPOSITE_TOKEN_INDEX = "COMPOSITE_TOKEN_INDEX";
    private List<Token> m_tokens = new ArrayList<Token>();
    /**
     * Counts the children added through addToken. setTokens does not reset it, so indexes continue
     * from where the previous additions left off.
     */
    private int m_index = 0;

    public CompositeToken( ActivityNode fromActivityNode, ProcessInstance procInst )
    {
        super( fromActivityNode, procInst, null );
    }

    /**
     * The constructor passes null data to the superclass, and this override leaves the base
     * initialization empty.
     */
    protected void init()
    {
        // no-op
    }

    public void addToken( Token token )
    {
        m_tokens.add( token );
        // The index is stored as a string property on the child: the first child gets "0", the
        // second "1", and so on.
        token.setProperty( COMPOSITE_TOKEN_INDEX, (m_index++) + "" );
    }

    public List<Token> getTokens()
    {
        return m_tokens;
    }

    public void setTokens( List<Token> tokens )
    {
        this.m_tokens = tokens;
    }

    public static <T extends EsbMessageExchange> CompositeToken createCompositeToken
        ( ActivityNode node, Token token, T mex, Set<XQAddress> nextAddresses )
    {
        try
        {
            CompositeToken resultToken = new CompositeToken( node, token.getProcessInstance() );
            XQMessage inputMsg = mex.getInputMessage();
            XQMessage newMsg = null;
            boolean firstMsg = true;
            // The order of the addresses comes from the set. That order decides which address
            // receives the original input message rather than a clone.
            for ( XQAddress address : nextAddresses )
            {
                // clone the Tokens and Mex's, and set the destination address
                T newMex = (T) mex.clone();
                newMex.setDestinationAddress( address );
                // for the first Mex, use the same message. For the rest, clone the message.
                if ( firstMsg )
                {
                    firstMsg = false;
                    newMsg = inputMsg;
                }
                else
                    newMsg = (XQMessage) inputMsg.clone();
                newMex.setInputMessage( newMsg );
                // Each child is a fresh ownership copy of the incoming token. Its data is then
                // replaced by that address's cloned exchange.
                Token newToken = token.changeOwnership( node, true );
                newToken.setData( newMex );
                resultToken.addToken( newToken );
            }
            return resultToken;
        }
        catch ( Throwable t )
        {
            // Any failure from cloning or from the ownership change, checked or unchecked,
            // propagates unchanged to the caller.
            throw sneakyThrow( t );
        }
    }

    // rethrows any exception, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws E
    {
        throw (E) thrown;
    }
}
