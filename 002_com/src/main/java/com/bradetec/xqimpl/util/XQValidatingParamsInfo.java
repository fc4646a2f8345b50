/*
 * Wraps a parameter description with three independent flags (required, editable, edit as
 * reference), each a plain field with a getter and setter; every constructor hands its arguments
 * straight to the superclass.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;

public class XQValidatingParamsInfo extends XQParameterInfoImpl {
    
    /**
     * No constructor sets these flags, so even an instance built from another info starts not
     * required, editable and not edited as a reference.
     */
    private boolean m_required = false;
    private boolean m_editable = true;
    private boolean m_editAsRef = false;

    public XQValidatingParamsInfo(final XQParameterInfo info) {
        super(info);
    }
    
    public XQValidatingParamsInfo(String name, int type) {
        super(name, type);
    }
    
    public XQValidatingParamsInfo(String name, int type, Object value, String ref) {
        super(name, type, value, ref);
    }

    public void setRequired(boolean value) { m_required = value; }
    public boolean isRequired() { return m_required; }
    
    public void setEditable(boolean value) { m_editable = value; }
    public boolean isEditable() { return m_editable; }
    
    public void setEditAsRef(boolean value) { m_editAsRef = value; }
    public boolean isEditAsRef() { return m_editAsRef; }
}
