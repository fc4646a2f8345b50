package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;

import java.util.Iterator;
import java.util.Map;

/** Parameter set whose entries carry required and editable flags.
 */
public class XQValidatingParams extends XQParametersImpl
{

    public XQValidatingParams()
    {
        super();
    }
    /**
     * Check that all required parameters have values.
     */
    public void validate() throws ValidationException
    {
         // Each entry is cast to XQValidatingParamsInfo; an entry of another class, added through
         // addParameterInfo or copyParameters, throws ClassCastException here.
         Iterator iterator = getAllInfo().values().iterator();
            while (iterator.hasNext())
            {
                XQValidatingParamsInfo info = (XQValidatingParamsInfo) iterator.next();
                // Stops at the first missing required parameter; which one is reported depends on
                // HashMap iteration order.
                if (info.isRequired() && !info.hasValue())
                {
                    throw new ValidationException(info.getName() + " is a required parameter.");
                }
            }
   }
    
    
    /**
     * Add the new parameters. If the parameter already exists, override it if it is editable.
     * If it is added, all attributes are set from the new parameter info.
     * If it exists, and is editable, only the values are set from the 
     * new parameter info. 
     */
    public void override(XQParameters newParameters)
    {
        if (newParameters == null) return;
        
        Map all = newParameters.getAllInfo();
        Iterator iter = all.values().iterator();
        while (iter.hasNext()) 
        {
            XQParameterInfo info = (XQParameterInfo) iter.next();
            
            XQValidatingParamsInfo find = (XQValidatingParamsInfo) findInfo(info.getName(), info.getType());
            if (find == null)
            {
                // New parameter
                XQParameterInfo newInfo = new XQValidatingParamsInfo(info);
                addInfo(newInfo.getName(), newInfo.getType(), newInfo);
            }
            else if (info.hasValue() && find.isEditable())
            {
                find.copyValues(info);
            }
        }
    }
    
    
 
    // DEBUG
     public void dump()
     {
         Map map = getAllInfo();
         
         Iterator iter = map.values().iterator();
         while (iter.hasNext()) 
         {
             XQValidatingParamsInfo info = (XQValidatingParamsInfo) iter.next();
             
             System.out.println("name=" + info.getName() + 
                                " type=" + info.getType() + 
                                " hasValue=" + info.hasValue() + 
                                " isRequired=" + info.isRequired() + 
                                " isEditable=" + info.isEditable()); 
         }
     }
     
    protected  XQParameterInfo createInfo(String name, int type, Object value, String ref)
    {
        // Ensures entries made by the inherited setters can be cast in validate and override.
        return new XQValidatingParamsInfo(name, type, value, ref);
    }
}
