package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.def.EsbdlExpressionDef;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.esb.process.mapping.MappingRuleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules of one kind (input, output or fault) in the order they were added. The interface
 * parameters of the list are those the rules name through esbdl: the targets of input rules, the
 * sources of output and fault rules.
 */
public class DefaultMappingRuleList
        implements MappingRuleList
{
    /**
     * Indexed by m_type. A type outside 0 to 2 makes getInterfaceParameters throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PARAM_KINDS = { "input", "output", "fault" };
    /**
     * Expression roots that denote a whole XQMessage.
     */
    private static final String[] XQMSG_SCHEMES = { "esbmsg", "esbpStepInMsg", "esbpStepOutMsg" };
    
    private List<MappingRule> m_rules = new ArrayList<MappingRule>();
    
    // 0 = input, 1 = output, 2 = fault
    private int m_type;
    
    public DefaultMappingRuleList(int type)
    {
        m_type = type;
    }

    /**
     * A rule whose source ends with ".each" is marked as a collection rule.
     */
    public void addMappingRule(MappingRule rule)
    {
        // The check uses the trimmed body, so "${ a.each }" counts. Only BaseMappingRule
        // subclasses can be flagged.
        String source = getBody(rule.getSource());
        if (rule instanceof BaseMappingRule && source != null && source.endsWith(".each"))
        {
            ((BaseMappingRule) rule).setCollectionType(true);
        }
        m_rules.add(rule);
    }

    public Set<EsbdlExpressionDef> getInterfaceParameters()
    {
        // Keeps the parameters in rule order.
        Set<EsbdlExpressionDef> params = new LinkedHashSet<EsbdlExpressionDef>();
        for (MappingRule rule : m_rules)
        {
            // Input rules write parameters through their target; output and fault rules read them
            // through their source.
            String paramExpr = m_type == 0 ? rule.getTarget() : rule.getSource();
            String paramName = getInterfaceParameterName(paramExpr, PARAM_KINDS[m_type]);
            if (paramName == null)
            {
                continue;
            }
            EsbdlExpressionDef def = new EsbdlExpressionDef();
            if (m_type == 0)
            {
                def.setInputParamName(paramName);
            }
            else if (m_type == 1)
            {
                def.setOutputParamName(paramName);
            }
            else
            {
                def.setFaultParamName(paramName);
            }
            // The body cannot be null here, because a parameter name was found in it.
            def.setCollectionType(getBody(paramExpr).endsWith(".each")
                    || (rule instanceof BaseMappingRule && ((BaseMappingRule) rule).isCollectionType()));
            params.add(def);
        }
        return params;
    }

    public Iterator<MappingRule> getMappingRules()
    {
        return m_rules.iterator();
    }

    public boolean removeMappingRule(MappingRule rule)
    {
        return m_rules.remove(rule);
    }

    /**
     * True when at least one rule maps a message expression directly onto another.
     */
    public boolean isXQMsgToXQMsgMappingDefined()
    {
        for (MappingRule rule : m_rules)
        {
            if (isXQMsgExpression(rule.getSource()) && isXQMsgExpression(rule.getTarget()))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isXQMsgMappingForRHSDefined()
    {
        for (MappingRule rule : m_rules)
        {
            if (isXQMsgExpression(rule.getTarget()))
            {
                return true;
            }
        }
        return false;
    }

    public int getSize()
    {
        return m_rules.size();
    }
    
    public String toString()
    {
        return m_rules.toString();
    }
    
    /**
     * The parameter an expression names as esbdl.kind.name or esbdl.kind['name'], for example
     * "p1" for "${esbdl.input.p1}" with kind "input"; null for any other expression.
     */
    static String getInterfaceParameterName(String expression, String kind)
    {
        String body = getBody(expression);
        String prefix = "esbdl." + kind;
        // A bare "esbdl.input" names nothing. "esbdl.inputs.p" passes this check but yields null
        // below, since "s" is neither "." nor "[".
        if (body == null || !body.startsWith(prefix) || body.length() == prefix.length())
        {
            return null;
        }
        String rest = body.substring(prefix.length());
        String name = null;
        if (rest.startsWith("."))
        {
            // The name ends at the next "." or "[", so "esbdl.input.p1.x" gives "p1".
            name = rest.substring(1);
            int end = indexOfAny(name, ".[");
            name = end < 0 ? name : name.substring(0, end);
        }
        else if (rest.startsWith("['") || rest.startsWith("[\""))
        {
            // The closing quote must match the opening one. "esbdl.input['a.b']" gives "a.b", and
            // a missing closing quote gives null.
            int end = rest.indexOf(rest.charAt(1), 2);
            name = end < 0 ? null : rest.substring(2, end);
        }
        return name == null || name.length() == 0 ? null : name;
    }
    
    private static boolean isXQMsgExpression(String expression)
    {
        String body = getBody(expression);
        if (body == null)
        {
            return false;
        }
        for (int i = 0; i < XQMSG_SCHEMES.length; i++)
        {
            String scheme = XQMSG_SCHEMES[i];
            // The scheme must end the body or be followed by "." or "[". So "esbmsg.body" matches
            // and "esbmsgX" does not.
            if (body.startsWith(scheme)
                    && (body.length() == scheme.length() || ".[".indexOf(body.charAt(scheme.length())) >= 0))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The text between "${" (or "#{") and "}", trimmed; null when the string is no expression.
     */
    private static String getBody(String expression)
    {
        if (expression == null)
        {
            return null;
        }
        String s = expression.trim();
        // "#{...}" counts as well. Text without the closing brace is not an expression.
        if ((s.startsWith("${") || s.startsWith("#{")) && s.endsWith("}"))
        {
            return s.substring(2, s.length() - 1).trim();
        }
        return null;
    }
    
    private static int indexOfAny(String s, String chars)
    {
        for (int i = 0; i < s.length(); i++)
        {
            if (chars.indexOf(s.charAt(i)) >= 0)
            {
                return i;
            }
        }
        return -1;
    }
}
