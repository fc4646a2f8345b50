package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultFaultHandler;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.service.XQContainer;

/**
 * A fault handler whose default clause is an address expression: the fault process is the one
 * the expression names for the faulting token.
 */
public class DynamicAddressFaultHandler extends DefaultFaultHandler
{
    public DynamicAddressFaultHandler(ExecutableNode target)
    {
        super(target);
    }

    public void setDefaultCatchClause(String expression)
    {
        // One default clause per handler: a second call throws instead of replacing the first.
        if (m_defaultCatchClause != null)
        {
            throw new ProcessModelException("A default catch clause has already been defined for" + getTarget().getId());
        }
        m_defaultCatchClause = new ExpressionCatchClause(expression);
    }

    static class ExpressionCatchClause extends CatchClause
    {
        private String m_expression;

        ExpressionCatchClause(String expression)
        {
            // Nothing goes to the base clause; the process is worked out per token in
            // getActivityNode.
            super(null, null);
            m_expression = expression;
        }

        /**
         * The process the expression resolves to (type 2 address), or null when it resolves to
         * nothing.
         */
        public ActivityNode getActivityNode(Token token)
        {
            // Evaluated afresh for each faulting token, so different tokens can reach different
            // processes.
            XQAddress address = DynamicAddressStepNode.resolveAddress(m_expression, token);
            if (address == null)
            {
                return null;
            }
            // Any other address type is rejected, because only an ESB process can handle the
            // fault.
            if (address.getType() != 2)
            {
                throw new ItineraryException("Fault handler address " + address + " resolved from `" + m_expression
                    + "` is invalid. Fault handler should be an ESB process", token);
            }
            // The process is looked up by name on every call; nothing is cached here.
            return XQContainer.getProcessEngine().getProcessByName(address.getName());
        }

        public String toString()
        {
            return "Catch 'any fault' and handle with '" + m_expression + "'";
        }

        public String getSerializationString()
        {
            // Written with type EXPRESSION, the same type that marks an expression endpoint_ref on
            // a dynamic step.
            return "endpoint_ref='" + m_expression + "' type='EXPRESSION'";
        }
    }
}
