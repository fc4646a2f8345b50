/*
 * Mutable definition of an expression over a message: which header, part or part header it
 * addresses, how headers and parts are selected, and the values for a new part or an XML insert.
 * The sub-type takes one of the *_TYPE constants and the message type one of the *_MSG constants,
 * and neither setter checks its value. Most fields are plain Object values stored and returned as
 * given. The inner XmlManipulation holds the XML insert details and exists only after
 * createXMLManipulation is called.
 */
package com.bradetec.esb.expression.def;

public class XQMsgExpressionDef extends ExpressionDefBase implements ExpressionDef
{
    
    private Object m_headerName;
    private Object m_partContentID;
    private Object m_partHeaderName;
    private Object m_headerSelectExpression;
    private Object m_partSelectExpression;

    /**
     * The rVal fields hold the new part's content type, content ID and index, set through the
     * setNewPart methods.
     */
    private Object m_rValpartContentType;
    private Object m_rValpartContentID;
    /**
     * Both indexes start as an autoboxed Integer -1 rather than null, so an index that was never
     * set reads back as -1.
     */
    private Object m_rValpartIndex = -1;
    private Object m_partIndex = -1;

    /**
     * Stays null until createXMLManipulation is called.
     */
    private XmlManipulation m_rValXML;

    /**
     * Defaults to 0, which equals BASIC_HEADER_TYPE when the no-argument constructor is used.
     */
    private int m_subType;
    /**
     * Defaults to 0, which equals IN_PROCESS_MSG.
     */
    private int m_xqMsgType;
    private boolean m_isCollection;


    /*
     * XQMessage Expression Types
     */
    public static final int BASIC_HEADER_TYPE = 0;
    public static final int BASIC_PART_TYPE = 1;
    public static final int CREATE_PART_TYPE = 2;
    public static final int REPLACE_PART_TYPE = 3;
    public static final int XML_INSERT_TYPE  = 4;
    public static final int BULK_HEADER_TYPE = 5;
    public static final int BULK_PART_TYPE   = 6;
    public static final int PART_HEADER_TYPE   = 7;

    
    
    /*
     * XQMessage Types
     */
    public static final int IN_PROCESS_MSG = 0;
    public static final int INBOX_MSG = 1;
    public static final int OUTBOX_MSG = 2;    

    
    /*
     * URI schemes of the message expressions
     */    
    public static final String IN_PROCESS_MSG_SCHEME = "esbmsg";    
    public static final String STEP_IN_MSG_SCHEME = "esbpStepInMsg";
    public static final String STEP_OUT_MSG_SCHEME = "esbpStepOutMsg";
    
    
    /**
     * Marks the definition as an XQMSG expression; the sub-type stays 0.
     */
    public XQMsgExpressionDef() 
    {
        super();
        m_type = ExpressionType.XQMSG;
    }
    
    public XQMsgExpressionDef(int type) 
    {
        // Chains to this() so m_type is set before the sub-type is stored.
        this();
        m_subType = type;
    }

    public void setHeaderName(Object headerName)
    {
        m_headerName = headerName;
    }


    public Object getHeaderName()
    {
        return m_headerName;
    }

    
    /**
     * Stores into the content-ID field, and getPartName reads the same field, so the part name and
     * the part content ID are one setting.
     */
    public void setPartName(Object contentId)
    {
        m_partContentID = contentId;
    }


    public Object getPartName()
    {
        return m_partContentID;
    }

    
    public void setPartIndex(Object partIndex)
    {
        m_partIndex = partIndex;
    }
    
    
    public Object getPartIndex()
    {
        return m_partIndex;
    }
    
    
    public void setNewPartContentType(Object contentType)
    {
        m_rValpartContentType = contentType;
    }

    
    public Object getNewPartContentType()
    {
        return m_rValpartContentType;
    }

    
    public Object getNewPartContentID()
    {
        return m_rValpartContentID;
    }

    
    public void setNewPartContentID(Object valpartContentID)
    {
        m_rValpartContentID = valpartContentID;
    }

    
    public Object getNewPartIndex()
    {
        return m_rValpartIndex;
    }

    
    public void setNewPartIndex(Object valpartIndex)
    {
        m_rValpartIndex = valpartIndex;
    }


    public int getSubType()
    {
        return m_subType;
    }


    public void setSubType(int type)
    {
        m_subType = type;
    }


    public int getXQMsgType()
    {
        return m_xqMsgType;
    }


    public void setXQMsgType(int type)
    {
        m_xqMsgType = type;
    }


    public Object getPartHeaderName()
    {
        return m_partHeaderName;
    }


    public void setPartHeaderName(Object m_partHeaderName)
    {
        this.m_partHeaderName = m_partHeaderName;
    }


    /**
     * Returns null until createXMLManipulation has been called.
     */
    public XmlManipulation getXMLManipulation()
    {
        return m_rValXML;

    }


    /**
     * Each call replaces any earlier XmlManipulation with a new empty one, discarding its
     * settings.
     */
    public XmlManipulation createXMLManipulation()
    {
        m_rValXML = new XmlManipulation();
        return m_rValXML;

    }


    public Object getHeaderSelectExpression()
    {
        return m_headerSelectExpression;
    }


    public void setHeaderSelectExpression(Object headerExpression)
    {
        this.m_headerSelectExpression = headerExpression;
    }


    public Object getPartSelectExpression()
    {
        return m_partSelectExpression;
    }


    public void setPartSelectExpression(Object partExpression)
    {
        this.m_partSelectExpression = partExpression;
    }


    /**
     * Defaults to false until set.
     */
    public void setCollectionType(boolean isCollection)
    {
        this.m_isCollection = isCollection;
    }


    public boolean isCollection()
    {
        return m_isCollection;
    }


    /**
     * Non-static inner class, so each instance belongs to the enclosing definition;
     * createXMLManipulation is the way one is attached.
     */
    public class XmlManipulation
    {

        private Object m_targetElementXpath;

        private Object m_newAttributeName;

        private Object m_newElementName;

        private boolean m_removeChildElems;

        
        public Object getTargetElementXpath()
        {
            return m_targetElementXpath;
        }

        public void setTargetElementXpath(Object elementXpath)
        {
            m_targetElementXpath = elementXpath;

        }

        public Object getNewAttributeName()
        {
            return  m_newAttributeName;
        }

        
        public void setNewAttributeName(Object attributeName)
        {
            m_newAttributeName = attributeName;

        }

        
        public Object getNewElementName()
        {
            return m_newElementName;
        }

        
        public void setNewElementName(Object childElementName)
        {
            m_newElementName = childElementName;

        }

        
        /**
         * Defaults to false, so child elements are kept unless this is set.
         */
        public void setDeleteChildElements(boolean delete)
        {
            m_removeChildElems = delete;
        }

        
        public boolean isDeleteChildElements()
        {
            return m_removeChildElems;
        }

    }
    

}
