package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;

/**
 * Picks the processor of an ESB expression "${...}" by its scheme: the message schemes
 * (esbmsg, esbpStepInMsg, esbpStepOutMsg), mapctx, system, container, or one of the xq:
 * functions (getProperties, readURL, runAction, strConcat and their variants). The processor is
 * handed the text after the scheme (after "scheme." for message and mapctx expressions, the
 * whole body for the others).
 */
public class ELExpressionDefProcessFactory implements ExpressionDefProcessorFactory
{
    /**
     * One processor serves all three schemes, so it is told which one it got.
     */
    private static final String[] MESSAGE_SCHEMES = { "esbmsg", "esbpStepInMsg", "esbpStepOutMsg" };

    private static final String[] SUPPORTED_PREFIXES = {
        "esbmsg", "esbpStepInMsg", "esbpStepOutMsg", "esbp", "esbdl", "mapctx", "system", "container",
        "xq:getProperties", "xq:readURL", "xq:runAction", "xq:strConcat"
    };

    private final boolean m_rValue;

    public ELExpressionDefProcessFactory()
    {
        // Run-action expressions are made as R-values by default.
        this(true);
    }

    /**
     * @param rValue whether run-action expressions are made as R-values
     */
    public ELExpressionDefProcessFactory(boolean rValue)
    {
        m_rValue = rValue;
    }

    /**
     * True when text starts with a supported scheme, e.g. "esbmsg.parts[0]" or
     * "xq:readURL('u')".
     */
    public static boolean startWithSupportedExpressionPrefix(String text)
    {
        // Leading blanks are allowed because of the trim; text must not be null.
        return schemeOf(text.trim()) != null;
    }

    /**
     * True when text (an index or argument) is itself an expression of a supported scheme.
     */
    public static boolean matchesSupportedExpressionPrefix(String text)
    {
        // The same test as startWithSupportedExpressionPrefix, trim included.
        return startWithSupportedExpressionPrefix(text);
    }

    /**
     * The supported scheme text starts with, when a separator ('.', '[', '(') or the end follows
     * it; null otherwise. Function schemes match their variants (xq:readURLDynamic, ...).
     */
    private static String schemeOf(String text)
    {
        String found = null;
        for (int i = 0; i < SUPPORTED_PREFIXES.length; i++)
        {
            String prefix = SUPPORTED_PREFIXES[i];
            if (!text.startsWith(prefix))
            {
                continue;
            }
            // An xq: prefix needs a '(' somewhere after it, not right after it, so
            // "xq:readURLAsByteArray('u')" matches xq:readURL. Any hit lies past the prefix, so >
            // 0 holds; -1 means none.
            if (prefix.startsWith("xq:"))
            {
                if (text.indexOf('(', prefix.length()) > 0)
                {
                    found = prefix;
                }
            }
            else if (text.length() == prefix.length() || ".[".indexOf(text.charAt(prefix.length())) >= 0)
            {
                // Reached only when '.', '[' or the end follows the prefix, so "esbpStepInMsg.x"
                // does not match esbp and "systems" does not match system.
                found = found == null || prefix.length() > found.length() ? prefix : found;
            }
        }
        return found;
    }

    private static String body(String expression)
    {
        String s = expression.trim();
        if (s.startsWith("${") && s.endsWith("}"))
        {
            // Drops "${" and "}" and trims, e.g. "${ esbmsg.parts[0] }" gives "esbmsg.parts[0]".
            // Text not wrapped this way gives null.
            return s.substring(2, s.length() - 1).trim();
        }
        return null;
    }

    public boolean isValidExpression(String possibleExpression)
    {
        if (possibleExpression == null)
        {
            return false;
        }
        String body = body(possibleExpression);
        return body != null && schemeOf(body) != null;
    }

    public ExpressionDefProcessor getExpressionDefProcessor(String expressionString)
    {
        String body = body(expressionString);
        String scheme = body == null ? null : schemeOf(body);
        if (scheme == null)
        {
            return null;
        }
        for (int i = 0; i < MESSAGE_SCHEMES.length; i++)
        {
            if (MESSAGE_SCHEMES[i].equals(scheme))
            {
                // For example, body "esbmsg.parts[0]" gives scheme "esbmsg" and the text
                // "parts[0]".
                return new XQMsgExpressionDefProcessor(scheme, afterDot(body, scheme));
            }
        }
        if ("mapctx".equals(scheme))
        {
            return new MapCtxExpressionDefProcessor(afterDot(body, scheme));
        }
        if ("system".equals(scheme))
        {
            // These processors get the whole body, scheme included.
            return new SystemPropertyExpressionDefProcessor(body);
        }
        if ("container".equals(scheme))
        {
            return new ContainerPropertyExpressionDefProcessor(body);
        }
        if ("xq:getProperties".equals(scheme))
        {
            return new PropsExpressionDefProcessor(body);
        }
        if ("xq:readURL".equals(scheme))
        {
            return new URLReaderExpressionDefProcessor(body);
        }
        if ("xq:runAction".equals(scheme))
        {
            // m_rValue reaches only run-action processors.
            return new RunActionExpressionDefProcessor(body, m_rValue);
        }
        if ("xq:strConcat".equals(scheme))
        {
            return new StrConcatExpressionDefProcessor(body);
        }
        // esbp and esbdl expressions are evaluated, but have no definition processor
        return null;
    }

    private static String afterDot(String body, String scheme)
    {
        String rest = body.substring(scheme.length());
        // Only one leading dot is dropped, and only if present: "mapctx['k']" passes on "['k']".
        return rest.startsWith(".") ? rest.substring(1) : rest;
    }

    public ExpressionDefProcessor getExpressionDefProcessor(ExpressionDef exp)
    {
        // A def without a type gets no processor.
        if (exp == null || exp.getType() == null)
        {
            return null;
        }
        switch (exp.getType())
        {
            case XQMSG:
                // Each processor is made without expression text; for
                // ContainerPropertyExpressionDefProcessor that leaves only getStringRepresentation
                // usable.
                return new XQMsgExpressionDefProcessor();
            case MAPCTX:
                return new MapCtxExpressionDefProcessor();
            case PROPS:
                return new PropsExpressionDefProcessor();
            case SYSTEM:
                return new SystemPropertyExpressionDefProcessor();
            case URL:
                return new URLReaderExpressionDefProcessor();
            case CONTAINER:
                return new ContainerPropertyExpressionDefProcessor();
            case RUNACTION:
                return new RunActionExpressionDefProcessor();
            case STRCONCAT:
                return new StrConcatExpressionDefProcessor();
            default:
                return null;
        }
    }
}
