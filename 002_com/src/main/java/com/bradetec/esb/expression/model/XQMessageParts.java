package com.bradetec.esb.expression.model;

import com.bradetec.esb.expression.el.ExpressionActionExecutor;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;

import javax.el.ELContext;

public final class XQMessageParts
{
    private boolean isBulkOperation;

    public XQMessageParts()
    {
        this(false);
    }

    public XQMessageParts(boolean isBulkOperation)
    {
        this.isBulkOperation = isBulkOperation;
    }

	/**
	 * Outside bulk mode this is a plain lookup by content id. In bulk mode it returns a bulk
	 * operation on part content ids, with contentId used as the condition.
	 */
	public Object get(XQMessage msg, String contentId) throws XQMessageException
	{
		if( !isBulkOperation )
			return msg.getPart(contentId);
		
		ELContext ec = (ELContext)ExpressionActionExecutor.getThreadLocalELContext();
		// With no mapping context there is nowhere to share the object, so a new bulk operation is
		// returned on every call.
		MappingContext mapCtx = (MappingContext)ec.getContext(MappingContext.class);
		if(mapCtx == null)
			return new XQMessageBulkOperation(msg, contentId, false);
		// Only one bulk operation is kept per mapping context. Once stored, later calls return it
		// even if they pass a different message or condition.
		XQMessageBulkOperation bop = (XQMessageBulkOperation) mapCtx.getObject(XQMessageBulkOperation.class, false);
		if( null == bop)
		{
			bop = new XQMessageBulkOperation(msg, contentId, false);
			mapCtx.addObject(XQMessageBulkOperation.class, bop);
		}
		return bop;
	}
		
    /**
     * The content id is set on the part before it is added; when the part is cloned, the id is set
     * only on the clone, so the original keeps its own id.
     */
    public void put(XQMessage msg, String contentId, XQPart part) throws XQMessageException
    {
		boolean doClone=false;
		
		// a part already contained in the message is cloned before being added again
		for(int i=0; i<msg.getPartCount();i++)
		{
			// Uses reference identity, not equals, so only the same part object already in the
			// message triggers the clone.
			if(part==msg.getPart(i))
			{
				doClone=true;
				break;
			}
		}
	
		if(doClone)
			part=(XQPart)part.clone();
		
        part.setContentId(contentId);
        msg.addPart(part);
    }

    public XQPart get(XQMessage msg, int index) throws XQMessageException
    {
        return msg.getPart(index);
    }
    
    public void add(XQMessage msg, int index, XQPart part) throws XQMessageException
    {
        msg.addPartAt(part, index);
    }
    
    public void add(XQMessage msg, XQPart part) throws XQMessageException
    {
        msg.addPart(part);
    }
    
    /**
     * Gets the content body of a part or null value if part with <code>contentID</code>
     * cannot be found or NULL body.
     * @param msg message
     * @param contentID content ID of the part
     * @return the content body of a part or null value if part with <code>contentID</code>
     * cannot be found or NULL body 
     */
    public static final Object getPartContentOrNull(XQMessage msg, String contentID) {
    	// Any failure, including a missing part, is turned into a null result, so null cannot tell
    	// a missing part from a null body.
    	Object result = null;
        
        try {
            if (msg.doesPartExist(contentID)) {
                XQPart part = msg.getPart(contentID);
                if (part != null) {
                    result = part.getContent();
                }
            }
        }
        catch (Throwable e) {
            // ignored, null is returned
        }
        
        return result;
    }
    
    
    public static final Object getPartContentByIndexOrNull(XQMessage msg, int partIndex) {
    	Object result = null;
        
        try {
            // The bounds check keeps getPart from being called with an index outside the message;
            // for example, with 3 parts only indices 0 to 2 pass.
            if ((partIndex >= 0) && (partIndex <= msg.getPartCount()-1)) {
                XQPart part = msg.getPart(partIndex);
                if (part != null) {
                    result = part.getContent();
                }
            }
        }
        catch (Throwable e) {
            // ignored, null is returned
        }
        
        return result;

    }

    
    /**
     * Creates a new XQPartProperties containing information for
     * setting/getting content of an XML element.
     *  
     * @param parentElementXpath the XPATH that locates the
     * parent element.
     * @param newElemName the name of the new element
     * @param removeChildElems if true, directly nested childs 
     * are removed when setting the content. 
     * 
     * @return an XQPartProperties object containing the information passed
     */
    public static final XQPartProperties newXMLElement(String parentElementXpath, String newElemName, boolean removeChildElems) {
        return new XQPartProperties(parentElementXpath, newElemName, removeChildElems);
    }
    
    /**
     * Creates a new XQPartProperties describing an attribute of the
     * element located by the given XPath.
     *  
     * @param parentElementXpath the XPATH that locates the element
     * @param attributeName the attribute name to extract
     * 
     * @return an XQPartProperties object containing the information passed
     */
    public static final XQPartProperties newXMLAttribute(String parentElementXpath, String attributeName) {
        // Index -1 means no index and contentId is null, so isContentIDDefined is false for
        // attribute properties.
        return new XQPartProperties(-1, null, attributeName, parentElementXpath);
    }
    
    /**
     * Creates part properties with the given content id and content type
     */
    public static final XQPartProperties newPart(String contentId, String contentType) {
        return new XQPartProperties(contentId, contentType);
    }
    
    /**
     * Creates part properties with the given content id, content type
     * and the index where to add the part
     */
    public static final XQPartProperties newPartAt(int index, String contentId, String contentType) {
        return new XQPartProperties(index, contentId, contentType);
    }
    
    /**
     * A helper class to retrieve part index/id, content type, attribute modifiers
     */
    public static final class XQPartProperties {
        
        public final String contentType;
        public final String contentId;
        public final int index;
        public final String newElemName;
        public final String targetElementXPath;
        public final String attributeName;
        public final boolean removeChildElems;

        
        public XQPartProperties(String contentId, String contentType) {
            this(-1, contentId, contentType, null, null, null, false);        
        }
        
        public XQPartProperties(int index, String contentId, String contentType) {
            this(index, contentId, contentType, null, null, null, false);        
        }
        
        public XQPartProperties(int index, String contentId, String attributeName, String targetElementXPath) {
            this(index, contentId, null, attributeName, targetElementXPath, null, false); 
        }
        
        public XQPartProperties(
                int index, 
                String contentId,
                String contentType,
                String attributeName, 
                String targetElementXPath,  
                String newElemName, 
                boolean removeChildElems) {
            this.index = index;
            this.contentId = contentId;
            this.contentType = contentType;
            
            this.attributeName = attributeName;
            this.targetElementXPath = targetElementXPath;
            this.newElemName = newElemName;
            this.removeChildElems = removeChildElems;
        }
        
        public XQPartProperties(String targetElementXPath, String newElemName, boolean removeChildElems) {
            this(-1, null, null, null, targetElementXPath, newElemName, removeChildElems);
        }
        
        public final boolean hasIndex() {
            // -1 is the value used for no index; any value of 0 or more counts as set.
            return index > -1;
        }
        
        @Override
        public String toString() {
            // For example, index 2 and id "a" give "part[2, a]", while no index gives "part[a]".
            return "part["+(hasIndex()?index+", ":"")+contentId+"]";
        }
        
        public boolean isContentIDDefined() {
            // A content id made only of whitespace counts as not defined.
            return contentId != null && contentId.trim().length() > 0;
        }
    }
}
