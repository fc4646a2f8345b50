package com.bradetec.esb.process.model;

import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.xq.XQCloneable;

public interface Token extends XQCloneable
{
    public Token changeOwnership(ActivityNode from, boolean dispatch);
    public ActivityNode getFromActivityNode();
    public <P extends ProcessInstance> P getProcessInstance();
    public String getTokenId();
    public <T> T getData();
    public ActivityNode getDestinationNode();

    public <T> void setData(T data);
    public <P extends ProcessInstance> void setProcessInstance(P inst);
    public void setProperty(String key, Object val);
    public Object getProperty(String key);
    
    public Object removeProperty(String key);
    public void removeAllProperties();
    
    @Deprecated
    public void setSourceNode(ActivityNode fromNode);
    public void setFromActivityNode(ActivityNode fromNode);
    public void setDestinationNode(ActivityNode toNode);
    
    /**
     * tag the token with a Type.
     *  
     * @param tag Token Type
     */
    public void tagType(Type tag);
    
    /**
     * unTag the token with a Type.
     * 
     * @param tag Token Type
     */
    public void unTagType(Type tag);
    
    /**
     * checks if a token contains a particular Type.
     * @param aType requested Type
     * @param strict If set to <code>true</code> it will do:
     *               <code>(tag == aType.mask)</code>, if set to 
     *               <code>false</code> it will do:
     *               <code>(tag & aType.mask)</code>
     * @return <code>true</code> if the token is of requested type, else
     *         <code>false</code>
     */
    public boolean isTokenOfType(Type aType, boolean strict);
    
    /**
     * Bit flags: each type owns one bit so a tag can combine several, e.g. DATA|FAULT = 1|64 = 65.
     */
    public static class Type
    {
        public static final Type DATA    =  new Type (1 << 0, "sonic://token/data");
        public static final Type CONTROL =  new Type (1 << 1, "sonic://token/control");
        public static final Type NULL    =  new Type (1 << 2, "sonic://token/null");
        
        public static final Type C10N    =  new Type (1 << 3, "sonic://token/continuation");
        public static final Type T9N     =  new Type (1 << 4, "sonic://token/termination");
        public static final Type RME     =  new Type (1 << 5, "sonic://token/rejection");
        public static final Type FAULT   =  new Type (1 << 6, "sonic://token/fault");
        
        public static final Type INITPROC=  new Type (1 << 7, "sonic://token/processInitiation");
        
        /**
         * Private, so the eight constants above are the only types.
         */
        private Type(int tag, String aName)
        {
            this.mask = tag;
            this.name = aName;
        }
        
        public String name;
        public int mask;
    }
    
    /**
     * Combined mask of tagged types; with tag 65, isTokenOfType(FAULT, true) is false (65 != 64)
     * while isTokenOfType(FAULT, false) is true.
     */
    public int getTag();
}
