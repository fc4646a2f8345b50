/*
 * Represents the wsp:All policy operator, all of whose children must hold. normalize rewrites the
 * child list in place through a fixed series of steps: child processing, optional-assertion
 * handling, associativity, distributivity, grouping of assertions and pruning of empty All nodes,
 * and then the base class step. NormalizedPolicy extends this class and reuses the whole sequence.
 */
package com.bradetec.xqimpl.script.wsdl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class All
    extends PolicyElement
{
    All() {}

    All(List children)
    {
        super(children);
    }

    All(Element e)
    {
        super(e);
    }

    String serialize(String indent)
    {
        // With no children the element is written as a self-closing tag; otherwise each child is
        // indented three further spaces.
        if (m_children.size() == 0)
            return indent + "<wsp:All/>";
        else
            return indent + "<wsp:All>\n"
                + serializeChildren(indent + "   ")
                + indent + "</wsp:All>";
    }

    /**
     * The steps run in a fixed order. Distributivity works on the children that associativity
     * leaves, and reduceAssertions and the pruning of empty All nodes then work on the children
     * that distributivity produced.
     */
    void normalize()
        throws WSDLHelperException
    {
        processChildren(); 
        normalizeOptionalAssertions();
        applyAssociativity();
        applyDistributivity();
        reduceAssertions();
        reduceEmptyPolicies(this);
        
        super.normalize();
    }

    /**
     * Walks nested All children recursively. An empty All child is dropped unless its parent is a
     * NormalizedPolicy; a non-empty All child is searched in turn.
     */
    private void reduceEmptyPolicies(All o)
    {
        List children = o.getChildren();
        for (int i = 0; i < children.size(); ++i)
        {            
            PolicyElement e = (PolicyElement)children.get(i);
            if (e instanceof All)
            {
                if (e.getChildren().isEmpty())
                {
                    if (!(o instanceof NormalizedPolicy))
                        children.remove(i);
                }
                else 
                    reduceEmptyPolicies((All)e);
            }
        }
    }
    
    /**
     * Moves all direct Assertion children into one new All appended after the remaining children,
     * so [A1, E, A2] becomes [E, All(A1, A2)]. If there are no assertions, the list is left
     * unchanged.
     */
    private void reduceAssertions()
    {
        List assertions = new ArrayList();
        List newChildren = new ArrayList();
        
        for (int i = 0; i < m_children.size(); ++i)
        {
            PolicyElement e = (PolicyElement)m_children.get(i);
            if (e instanceof Assertion)
                assertions.add(e);
            else 
                newChildren.add(e);
        }
        
        if (!assertions.isEmpty())
        {
            All a = new All(assertions);
            newChildren.add(a);
        }
        
        m_children = newChildren;
    }
    
    /**
     * Distributes the assertions over the ExactlyOne children. Children that are neither an
     * Assertion nor an ExactlyOne are not copied into the new child list.
     */
    private void applyDistributivity()
    {
        List assertions = new ArrayList();
        List inputs = new ArrayList();
        
        for (int i = 0; i < m_children.size(); ++i)
        {
            PolicyElement e = (PolicyElement)m_children.get(i);
            if (e instanceof Assertion)
                assertions.add(e);
            else if (e instanceof ExactlyOne)
                inputs.add(e.m_children); // adding lists of children!
        }
        
        if (assertions.isEmpty())
        {
            if (inputs.isEmpty())
                return; // no assertions, no ExactlyOnes
            
            // no assertions, i.e. no duplication of inputs
            // come up with all combinations and assign result to children
            List cp = computeCrossProduct(inputs);
            List retval = new ArrayList();
            for (int i = 0; i < cp.size(); ++i)
            {
                Object o = cp.get(i);
                if (o instanceof All)
                    retval.add(o);
                else
                {
                    All a = new All();
                    a.addChild(o);
                    retval.add(a);
                }
            }
            
            m_children = retval;
        }
        else
        {
            // With both kinds of children, each ExactlyOne's alternatives are combined with the
            // assertion list by computeVectorProduct into a new ExactlyOne. The plain assertions
            // are not kept as separate children. With assertions but no ExactlyOne, the children
            // are left unchanged.
            if (!inputs.isEmpty())
            {
                List newChildren = new ArrayList();
                for (int i = 0; i < inputs.size(); ++i)
                {
                    Object o = inputs.get(i);
                    List kids = computeVectorProduct(assertions, (List)o);
                    ExactlyOne eo = new ExactlyOne(kids);
                    newChildren.add(eo);
                }               
                
                m_children = newChildren;
            }
            // else like above, no inputs, no duplication of assertions
        }
    }
}
