/*
 * EL resolver that handles writes to a part of the message reachable from the ELContext, where the
 * property is an XQPartProperties describing how to build the replacement. The new part is either
 * the assigned value with the requested content type or, when a target element XPath is given, the
 * existing part's XML text with the value inserted as a child element, an attribute or a last
 * child. The part to replace is identified by a number or string stored in the context under the
 * XQPartELResolver key. Reads always return null without resolving anything.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.model.XQMessageParts;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.script.InsertionHelper;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;
import javax.xml.transform.TransformerException;

/**
 * An <tt>ELResolver</tt> for XQPart objects.
 * 
 * Base: XQPart
 * Property: XQMessageParts.XQPartProperties
 *
 */
public class XQPartELResolver extends BaseELResolver
{
    public XQPartELResolver()
    {
        
    }
    
    public XQPartELResolver( boolean readOnly )
    {
        super( readOnly );
    }
    
    protected boolean isResolvable( Object base )
    {
        return base instanceof XQPart;
    }
    
    protected boolean isResolvable( ELContext context, Object base, Object property )
    {
        // Both the base and the property must match, so a plain String property on a part is not
        // handled here.
        return isResolvable( base ) && (property instanceof XQMessageParts.XQPartProperties);
    }
    
    public Object getValue( ELContext context, Object base, Object property )
    {
        return null;
    }

    public void setValue( ELContext context, Object base, Object property, Object value )
    {
        if( isResolvable( context, base, property ) )
        {
            // Checked only after the base and property match, so a read-only resolver still
            // ignores writes it would not handle.
            if( readOnly )
            {
                throw new PropertyNotWritableException( "Resolver is read-only." );
            }
            
            XQMessage msg = XQMessageELResolver.getMessage( context );
            XQMessageParts.XQPartProperties props = (XQMessageParts.XQPartProperties)property;
            Object partId = context.getContext( XQPartELResolver.class );
            
            try
            {
                // The part is built before its content ID is set. When no identifier is stored,
                // the replacement is therefore looked up by the ID taken from the properties, or
                // by whatever ID the new part already carries.
                XQPart newPart = createPart( context, msg, value, props, partId );
                
                if( props.isContentIDDefined() )
                {
                    newPart.setContentId( props.contentId );
                }

                // now "replace" the original part with the the new one
                if( partId instanceof Number )
                {
                    msg.replacePart( newPart, ((Number)partId).intValue() );
                }
                else if( partId instanceof String )
                {
                    msg.replacePart( newPart, (String)partId );
                }
                else
                {
                    msg.replacePart( newPart, newPart.getContentId() );
                }
                
                context.setPropertyResolved( true );
            }
            catch( XQMessageException e )
            {
                // Message and transform failures are reported as a property that could not be
                // written; the RuntimeException for a non-String XML value passes through
                // unwrapped.
                throw new PropertyNotWritableException( "Failed to replace part: " + property, e );
            }
            catch( TransformerException e )
            {
                throw new PropertyNotWritableException( "Failed to replace part: " + property, e );
            }
        }
    }
    
    private XQPart createPart( ELContext context, XQMessage msg, Object value, XQMessageParts.XQPartProperties props, Object partId )
        throws XQMessageException, TransformerException
    {
        XQPart newPart = null;
        
        if( props.targetElementXPath != null )
        {
            // Insertion works on text, so the value must be a String; its XML declaration is
            // stripped before it goes into the target document.
            if( !(value instanceof String) )
            {
                throw new RuntimeException( "Value should be a string to be inserted as XML" );
            }
            
            String variableStr = DOMUtils.stripXmlDeclaration( (String)value );

            XQPart part = getPartFromMsg( partId, msg );
            String xmlTarget = (String)part.getContent();
            String result = null;
            
            MappingContext mapCtx = (MappingContext)context.getContext( MappingContext.class );
            // The namespaces known to the MessageMapper are passed to each insertion helper; when
            // it has no map, an empty list is passed.
            MessageMapper msgMapper = (MessageMapper)mapCtx.getObject( MessageMapper.class, true );
            Map<String, Namespace> nsMap = msgMapper.getNamespaceMap();
            List nspaces = (nsMap != null) ?
                    new ArrayList<Namespace>(nsMap.values()) : new ArrayList<Namespace>();
            
            // newElemName wins over attributeName when both are set; with neither, the value is
            // appended as the last child of the target element.
            if( props.newElemName != null )
            {
                result = InsertionHelper.assignChildElement( xmlTarget, props.targetElementXPath,
                    props.newElemName, variableStr, props.removeChildElems, nspaces );
            }
            else if( props.attributeName != null )
            {
                result = InsertionHelper.setAttribute( xmlTarget, props.targetElementXPath,
                    props.attributeName, variableStr, nspaces );
            }
            else
            {
                result = InsertionHelper.insertLastChild( xmlTarget, props.targetElementXPath,
                    variableStr, false, nspaces );
            }
            
            // The rebuilt part keeps the original content type and ID, though a content ID in the
            // properties replaces that ID afterwards.
            newPart = msg.createPart( result, part.getContentType() );
            newPart.setContentId( part.getContentId() );
        }
        else
        {
            newPart = msg.createPart( value, props.contentType );
        }
        
        return newPart;
    }
    
    private XQPart getPartFromMsg( Object partId, XQMessage msg ) throws XQMessageException
    {
        XQPart part = null;
        
        // An identifier that is neither a Number nor a String finds no part and ends in the
        // MappingException below.
        if( partId instanceof Number )
        {
            part = msg.getPart( ((Number)partId).intValue() );
        }
        else if( partId instanceof String )
        {
            part = msg.getPart( (String)partId );
        }
        
        if( part == null )
        {
            throw new MappingException( "Cannot find part[" + partId + "]" );
        }
        
        // Only text parts can be edited in place: octet-stream parts, and parts whose content is
        // not a String, are refused.
        if( part.getContentType().equals( "application/octet-stream" ) )
        {
            throw new MappingException( "Cannot handle part[" + partId + "] of content type " +
                "application/octet-stream" );
        }
        
        if( !(part.getContent() instanceof String) )
        {
            throw new MappingException( "Cannot handle not string part contents for part[" +
                partId + "]" );
        }
        
        return part;
    }
}
