package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.expression.el.ELUtils;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceContext;

/**
 * Expression helpers shared by the mapping rules: one expression factory and one static context
 * that rule expressions are parsed against, and the contexts that rules are evaluated in.
 */
public final class MappingUtils
{
    /**
     * One factory parses and builds every context here, so expressions parsed against the static
     * context are evaluated in contexts of the same factory.
     */
    private static final ExpressionFactory s_expressionFactory = ELUtils.createExpressionFactory();
    
    /**
     * Only used to parse expressions; nothing is evaluated against it.
     */
    private static final ExpressionContext s_staticExpressionContext = s_expressionFactory.createContext();
    
    /**
     * Static helpers only; no instances.
     */
    private MappingUtils()
    {
    }
    
    public static ExpressionFactory getStaticExpressionFactory()
    {
        return s_expressionFactory;
    }
    
    public static ExpressionContext getStaticExpressionContext()
    {
        return s_staticExpressionContext;
    }
    
    /**
     * A new context for one mapping run over msg: esbmsg, system and container are bound as for
     * any expression, esbdl and esbp come from the service context when there is one (else esbp
     * comes from the mapping context), the namespaces are those of the message mapper, and mapctx
     * is the mapping context itself.
     */
    public static ExpressionContext getExpressionContext(XQMessage msg, MappingContext mappingCtx)
    {
        XQServiceContext serviceCtx = mappingCtx.getServiceContext();
        // A new context on every call, so values bound for one run never reach another. The static
        // context is never returned for evaluation.
        ExpressionContext exprCtx = s_expressionFactory.createContext();
        ELUtils.prepareDefaultExpressionContext(exprCtx, msg, serviceCtx);
        // The esbp bound by the default preparation is kept whenever a service context exists.
        if (serviceCtx == null)
        {
            ELUtils.setEsbpContext(mappingCtx, exprCtx);
        }
        ELUtils.setNamespaceMap(mappingCtx, exprCtx);
        // Bound last, after the defaults, so mapctx always names this mapping context.
        exprCtx.setValue("mapctx", mappingCtx);
        return exprCtx;
    }
    
    /**
     * A new context over msg outside any mapping, with esbdl and esbp taken from the service
     * context.
     */
    public static ExpressionContext getExpressionContext(XQMessage msg, XQServiceContext serviceCtx)
    {
        ExpressionContext exprCtx = s_expressionFactory.createContext();
        ELUtils.prepareDefaultExpressionContext(exprCtx, msg, serviceCtx);
        return exprCtx;
    }
}
