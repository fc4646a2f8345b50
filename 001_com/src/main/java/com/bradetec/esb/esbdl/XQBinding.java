/*
 * Exposes a parameter's binding as a part content ID, part content type and header name.
 */
package com.bradetec.esb.esbdl;

public interface XQBinding {
    
    public String getPartContentID();
    public String getPartContentType();
    public String getHeaderName();
}
