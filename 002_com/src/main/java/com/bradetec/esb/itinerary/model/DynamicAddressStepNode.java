package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.expression.el.ELUtils;
import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.service.XQProcessContextImpl;

/**
 * A step whose endpoint_ref is an expression (type EXPRESSION). The expression is evaluated
 * against the token's message and process parameters each time the step runs, and the
 * resulting address is the one the step sends to.
 */
public class DynamicAddressStepNode extends EsbStepNode
{
    /**
     * Created once at class load and shared by every dynamic step and fault handler.
     */
    private static ExpressionFactory s_exprFactory = ELUtils.createExpressionFactory();

    public DynamicAddressStepNode(String id, ActivityGroup parent)
    {
        super(id, parent);
    }

    /**
     * Type 4 is the dynamic (expression) address.
     */
    public static boolean isExpressionAddress(XQAbstractAddressImpl endpointRef)
    {
        return endpointRef.getType() == 4;
    }

    /**
     * Resolves the expression held as the endpoint name into the address of this token.
     */
    public XQAddress getEndpointRef(Token token)
    {
        // The endpoint name holds the expression text, not an address name.
        XQAddress resolved = resolveAddress(m_endpointRef.getName(), token);
        if (resolved == null)
        {
            // Unlike the fault handler, which treats no address as no handler, a step must send
            // somewhere, so no address is an error here.
            throw new ItineraryException("Dynamic address `" + m_endpointRef.getName() + "` of step "
                + getId() + " resolved to no address", token);
        }
        return resolved;
    }

    /**
     * Evaluates an address expression with esbmsg bound to the token's message and esbp to its
     * process parameters; null when the expression yields nothing.
     */
    static XQAddress resolveAddress(String expression, Token token)
    {
        // The token data must be an EsbMessageExchange; any other data fails this cast with
        // ClassCastException.
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        ExpressionContext exprCtx = s_exprFactory.createContext();
        // No service context is passed, so esbp is bound just below from the exchange's own
        // parameters.
        ELUtils.prepareDefaultExpressionContext(exprCtx, mex.getInputMessage(), null);
        exprCtx.setValue("esbp", new XQProcessContextImpl(mex.getXQParameters()));
        // The expression is parsed again every time the step runs or a fault is handled.
        Expression expr = s_exprFactory.createExpression(exprCtx, expression);
        return ELUtils.getAddress(exprCtx, expr, token, s_log);
    }
}
