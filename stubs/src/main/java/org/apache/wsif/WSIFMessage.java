// Stand-in for WSIF's WSIFMessage (org.apache.wsif is not served on Maven Central): a named map of named
// parts, the input, output, fault and context messages of an operation. See base.WSIFDefaultMessage.
package org.apache.wsif;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public interface WSIFMessage extends Serializable
{
    String getName();

    void setName(String name);

    /** The part names, in the order the parts were set. */
    Iterator getPartNames();

    /** The part values; removing through the iterator removes the part. */
    Iterator getParts();

    /** Replaces all parts by those of the map (name to value); null removes them all. */
    void setParts(Map parts);

    Object getObjectPart(String name) throws WSIFException;

    void setObjectPart(String name, Object part) throws WSIFException;

    int getIntPart(String name) throws WSIFException;

    void setIntPart(String name, int part);

    long getLongPart(String name) throws WSIFException;

    void setLongPart(String name, long part);

    short getShortPart(String name) throws WSIFException;

    void setShortPart(String name, short part);

    byte getBytePart(String name) throws WSIFException;

    void setBytePart(String name, byte part);

    char getCharPart(String name) throws WSIFException;

    void setCharPart(String name, char part);

    float getFloatPart(String name) throws WSIFException;

    void setFloatPart(String name, float part);

    double getDoublePart(String name) throws WSIFException;

    void setDoublePart(String name, double part);

    boolean getBooleanPart(String name) throws WSIFException;

    void setBooleanPart(String name, boolean part);
}
