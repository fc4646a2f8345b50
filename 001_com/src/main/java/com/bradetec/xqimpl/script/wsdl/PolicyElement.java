package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Base node of the policy tree. A node built from a DOM element keeps it in m_elem. Nodes built in
 * code have m_elem null and get their content only through m_children.
 */
abstract class PolicyElement
{
	// protected DOM elem
	protected Element m_elem = null;
	// child PolicyElements
	protected List m_children = new ArrayList();
	
    static PolicyElement createPolicyElement(Element e)
    {
        QName qname = new QName(e.getNamespaceURI(), e.getLocalName());

        // A Policy element is treated as an All of its children.
        if (qname.equals(Policy.WSP_POLICY_QNAME))
        {
            return new All(e);
        }

        // XXX: what about the case of a PolicyURIs? Is
        // that just an All with a sequence of one assertion, that
        // would render with sequence of one save()?
        if (qname.equals(Policy.WSP_POLICY_EXACTLY_ONE_QNAME))
        {
            return new ExactlyOne(e);
        }
        
        if (qname.equals(Policy.WSP_POLICY_ALL_QNAME))
        {
            return new All(e);
        }
        
        return new Assertion(e);
    }
	
	PolicyElement ()
	{
		
	}
	PolicyElement (Element e)
	{
		m_elem = e;
	}

	/**
	 * Takes the given list as is, without copying, so later changes to either list affect both.
	 */
	PolicyElement(List list)
	{
	    m_children = list;
	}
	
	/**
	 * A List argument is flattened into the children, and anything else is added as a single
	 * child.
	 */
	void addChild(Object o)
	{
		addToResult(m_children, o);
	}

	void normalize() throws WSDLHelperException
	{
		
	}
	
	List getChildren()
	{
	    return m_children;
	}
	
	abstract String serialize(String indent);
	
	boolean isOptional()
	{
	    return false;
	}
	
	//
	// Process the children of a Policy Expression / element: iterate over
	// all of its child elements, create their corresponding policy element,
	// and add that child to this one.
	//
	void processChildren() throws WSDLHelperException
	{
	    //without an element there are no children to process
	    if (m_elem == null)
	    {
	        return;
	    }

	    // Each child is normalized before it is added, so the tree is normalized bottom-up.
	    List childNodes = DOMUtils.getImmediateChildElements(m_elem);
	    for (int i=0; i<childNodes.size(); i++)
	    {
	        Element child = (Element)childNodes.get(i);

	        PolicyElement p = createPolicyElement(child);
	        p.normalize();

	        addChild(p);
	    }
	}
	
    void applyAssociativity()
    {
        List newChildren = new ArrayList();

        for (int i=0; i<m_children.size(); i++)
        {
            
            PolicyElement e = (PolicyElement)m_children.get(i);
            
            // A child whose class is this class or a superclass of it is spliced in. This flattens
            // nested All within All or ExactlyOne within ExactlyOne into one level.
            if (e.getClass().isAssignableFrom(this.getClass()))
            {
                newChildren.addAll(e.getChildren());
            }
            else
            {
                newChildren.add(e);
            }
        }
        
        m_children = newChildren;
    }
    
    //
    // XXX - This should only be called on an instance of All() as by
    // definition the optional operator is applied to policy assertions, 
    // which are themselves wrapped in All elements
    //
    void normalizeOptionalAssertions() throws WSDLHelperException
    {
        List newChildren = new ArrayList();
        
        for (int i=0; i<m_children.size(); i++)
        {
            PolicyElement e = (PolicyElement)m_children.get(i);
            
            // An optional assertion becomes ExactlyOne of itself (as non-optional) and an empty
            // All, meaning present or absent. Only Assertion may report optional, because of the
            // cast.
            if (e.isOptional())
            {
                Assertion newAssertion = ((Assertion)e).clone(false);
                
                //replace current node with an exactlyOne,
                //with two children, the new assertion and an empty All element
                e = new ExactlyOne();
                e.addChild(newAssertion);
                e.addChild(new All());
            }
            
            // Inserting at i keeps the original order, since the new list always has exactly i
            // entries at that point.
            newChildren.add(i, e);
        }
        
        m_children = newChildren;
    }
            
    private static void addToResult(List list, Object obj)
    {
        if (obj instanceof List)
        {
            list.addAll((List)obj);
        }
        else
        {
            list.add(obj);
        }
    }
    
    //accepts a list of List's and computes the cross product using the 
    //atoms that each list contains
    public static List computeCrossProduct(List input)
    {
        //if this List is empty then this is the base case 
        if (input.isEmpty())
        {
            return new ArrayList();
        }

        //retrieve all elements in the first list
        List results = (List)input.get(0);
        
        //retain all other lists from the arg to pass recursively
        List tail = input.subList(1, input.size());
        
        if (!tail.isEmpty())
        {
            //recurse to compute the cross product of the remaining lists
            List r = computeCrossProduct(tail);
            
            //this list will hold the output of this invocation
            List mergedResults = new ArrayList();
            
            
            //for every atom in the current results list (which holds the atoms in the first list)
            for (int i=0; i<results.size(); i++)
            {
                for (int j=0; j<r.size(); j++)
                {
                    //one combination of the i-th atom with the j-th tail result
                    List s2 = new ArrayList();
                    
                    Object atom = results.get(i);
                    
                    //this might be an atom and possibly a list.
                    addToResult(s2, atom);
                                        
                    //again, might be an another atom or possibly a list
                    Object atom2 = r.get(j);
                    
                    addToResult(s2, atom2);
                    
                    mergedResults.add(s2);
                }
            }
            
            results = mergedResults;
        }
        
        return results;
    }
    
    //combine op1 with each element from op2.
    static List computeVectorProduct(List op1, List op2)
    {
        List retval = new ArrayList();
        for (int i=0; i<op2.size(); i++)
        {
            List sublist = new ArrayList();

            sublist.addAll(op1);
            sublist.add(op2.get(i));
            
            All a = new All(sublist);
            retval.add(a);
        }
        
        return retval;
    }
    
    protected String serializeChildren(String indent)
    {
        String s = "";
        for (int i=0; i<m_children.size(); i++)
        {
            // Each child is followed by a newline, so the result ends with one whenever there are
            // children.
            s = s + ((PolicyElement)m_children.get(i)).serialize(indent) + "\n";
        }
        
        return s;
    }
}
