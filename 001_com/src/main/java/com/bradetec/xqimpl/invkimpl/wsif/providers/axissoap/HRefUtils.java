package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.soap.SOAPException;

import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.wsif.WSIFException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Utilities for dealing with multiRef elements to produces a normalized payload
 *
 */
public class HRefUtils
   {

   /**
    * See whether an element is a multiref
    *
    * @param elem a <code>Element</code> value
    * @return a <code>boolean</code> value
    */
   public static boolean isMultiRef(Element elem)
      {
      // Only an explicit soapenc:root="0" marks a multiRef; a missing attribute or any other value
      // means it is not one.
      Node rootAttr = elem.getAttributes().getNamedItemNS(javax.xml.soap.SOAPConstants.URI_NS_SOAP_ENCODING, "root");
      if( rootAttr == null)
         {
         return false;
         }
      else
         {
         String rootVal = rootAttr.getNodeValue();
         if( rootVal != null)
            {
            return "0".equals(rootVal);
            }
         else
            {
            return false;
            }
         }
      }
	
   /**
    *  Using the information provided in the deserialization
    * context create a normalized SOAPEnvelope.
    *
    * @param envelope a <code>SOAPEnvelope</code> value
    * @return a <code>SOAPEnvelope</code> value
    * @exception WSInvocationException if an error occurs
    */
   public static SOAPEnvelope flattenResponse(SOAPEnvelope envelope)
       throws WSInvocationException
      {
      SOAPEnvelope env = envelope;

      if( env == null)
         {
         return null;
         }

      try
         {
         org.apache.axis.message.SOAPBody body =
             (org.apache.axis.message.SOAPBody) env.getBody();
         DeserializationContext ds = body.getDeserializationContext();

         // HREFs are resolved via an ElementByID set of table in the DeserializationContext. 
         if( ds.hasElementsByID())
            {
            IndexedStack stack = new IndexedStack();
            MessageElement newEl = flatten(env, ds, stack);
            env = (SOAPEnvelope)newEl;
            }
         return env;
         }
      catch( Exception e)
         {
         throw new GeneralWSInvocationException(e.getMessage(), null, e);
         }
      }

   private static MessageElement flatten(MessageElement source, DeserializationContext ds, 
         IndexedStack stack)
       throws WSIFException, SOAPException
      {
      MessageElement el = source;
      boolean wasPushed = false;
        
      // Non-root elements, such as multiRef targets, are dropped from the output; their content
      // appears only where an href points to them.
      if (!el.isRoot())
         {
         return null;
         }
      try 
         {
         MessageElement newEl = null;
         if (el.getHref() != null)
         {
		 		
            MessageElement el2 = ds.getElementByID(el.getHref());
			
            newEl = (MessageElement)el2.cloneNode(false);
            String href = el.getHref();
            
            // Find the hrefs that produce cyclic references
            if (stack.contains(href))
               {
               throw new GeneralWSInvocationException("cyclic-reference-found", null);
               }
            stack.push( href);
            wasPushed = true;

            // Make sure this new element doesn't have "root=0"
            newEl.removeAttributeNS(javax.xml.soap.SOAPConstants.URI_NS_SOAP_ENCODING, "root");

            // Keep the old name (not the name from the href, which
            // references an id...)
            newEl.setName(el.getName());
            newEl.setNamespaceURI(el.getNamespaceURI());
            newEl.setPrefix(el.getPrefix());
            // From here the children are read from the referenced element, while the copy keeps
            // the referring element's name, namespace and prefix.
            el = el2;
				
            newEl.setDirty(true);
		 		
         }
         else
         {
            newEl = (MessageElement)el.cloneNode(false);
		    // no href: push a placeholder so the finally block can pop it
		    stack.push(stack.EMPTY);
		    wasPushed = true;
         
         }
		
         Iterator i = el.getChildElements();
         while (i.hasNext()) 
         {
            Object next = i.next();
            if (next instanceof MessageElement)
            {
               MessageElement kid = (MessageElement) next;
			   
               MessageElement child = flatten(kid, ds, stack);
               if( child != null)
                  {
                  if( newEl instanceof SOAPEnvelope)
                     {
                     SOAPEnvelope soapEnvelope = (SOAPEnvelope) newEl;
                     // Body and header children must be installed through the envelope setters
                     // rather than added as plain children.
                     if( (Object) child instanceof org.apache.axis.message.SOAPBody)
                        {
                        soapEnvelope.setBody((org.apache.axis.message.SOAPBody) (Object) child);
                        }
                     else if( (Object) child instanceof org.apache.axis.message.SOAPHeader)
                        {
                        soapEnvelope.setHeader((org.apache.axis.message.SOAPHeader) (Object) child);
                        }
                     else
                        {
                        newEl.addChild(child);
                        }
                     }
                  else
                     {
                     newEl.addChild(child);
                     }
                  newEl.setDirty(true);  
                  }
               }
            else
               {
               // copy text content
           	   newEl.addTextNode(((org.w3c.dom.Text)next).getData());	
               newEl.setDirty(true);
               }

         }
         return newEl;
         }
      finally
         {
         // Popping only after a push keeps the stack balanced when an exception is thrown before
         // the push.
         if( wasPushed)
            {
            stack.pop();
            }
         }
      }

   /**
    * Just a convenient way of creating an element- the DOM document can then be used as a central collection
    * @return the new element
    */
   public static org.w3c.dom.Element CreateRPCWrapper(org.w3c.dom.Document doc, String namespace, String name, String encoding) 
   {
		org.w3c.dom.Element element = null;
		element = doc.createElementNS(namespace,name);
		// The encodingStyle attribute is added only when an encoding is given.
		if (encoding != null)
		{
			element.setAttributeNS(javax.xml.soap.SOAPConstants.URI_NS_SOAP_ENVELOPE,
				"soapenv:encodingStyle", encoding);
		}
		return (element);
   }

   /**
    * Very simple little indexed stack
    */
   static class IndexedStack
      {
      /**
       * The stack
       */
      private Stack m_stack;

      /**
       * Simple indexing set
       */
      private HashSet m_set;
      
      protected Object EMPTY = new Object(); 
      public IndexedStack()
         {
         m_stack = new Stack();
         m_set = new HashSet();
         }

      /**
       * The set mirrors the stack for constant-time lookups; pushing a duplicate and then popping
       * it removes it from the set while the earlier copy is still on the stack.
       */
      public void push( Object obj)
         {
         m_stack.push(obj);
         m_set.add(obj);
         }

      public Object pop()
         {
         Object result = m_stack.pop();
         m_set.remove( result);
         return result;
         }

      public boolean contains( Object obj)
         {
         return m_set.contains( obj);
         }
      }


   }
