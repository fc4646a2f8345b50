/*
 * Declares a named message made of parts keyed by name: a part can be set, read, replaced, removed
 * or tested for, as an Object or as any Java primitive, and the message can also be read as an
 * InputStream. Every method may throw ESBException, so even a plain read needs handling.
 */
package com.bradetec.xqimpl.invk;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public interface ESBMessage  {
    public abstract String getName() throws ESBException;
    public abstract void setName(String argName) throws ESBException;
    public abstract InputStream getStream() throws ESBException;
    /**
     * getParts returns a raw Iterator and setParts takes a raw Map, so element types are unchecked
     * and callers must cast.
     */
    public abstract Iterator getParts() throws ESBException;
    public abstract void setParts(Map argMap) throws ESBException;
    public abstract Object getPart(String argName) throws ESBException;
    /**
     * Each primitive getter has a matching setter below, so a part stored with setIntPart is read
     * back with getIntPart; what happens when the stored type differs is not fixed by this
     * interface.
     */
    public abstract short getShortPart(String argName) throws ESBException;
    public abstract long getLongPart(String argName) throws ESBException;
    public abstract boolean getBooleanPart(String argName) throws ESBException;
    public abstract double getDoublePart(String argName) throws ESBException;
    public abstract byte getBytePart(String argName) throws ESBException;
    public abstract char getCharPart(String argName) throws ESBException;
    public abstract float getFloatPart(String argName) throws ESBException;
    public abstract int getIntPart(String argName) throws ESBException;
    public abstract void setPart(String argName, Object argObject) throws ESBException;
    public abstract void setBytePart(String argName, byte argbyte) throws ESBException;
    public abstract void setCharPart(String argName, char argchar) throws ESBException;
    public abstract void setBooleanPart(String argName, boolean argboolean) throws ESBException;
    public abstract void setIntPart(String argName, int argint) throws ESBException;
    public abstract void setLongPart(String argName, long arglong) throws ESBException;
    public abstract void setShortPart(String argName, short argshort) throws ESBException;
    public abstract void setDoublePart(String argName, double argdouble) throws ESBException;
    /**
     * Each setter has a second overload taking an extra String after the value; this interface
     * does not say what that String holds.
     */
    public abstract void setPart(String argName, Object argobject, String argString) throws ESBException;
    public abstract void setFloatPart(String argName, float argfloat) throws ESBException;
    public abstract void setBooleanPart(String argName, boolean argboolean, String argString) throws ESBException;
    public abstract void setFloatPart(String argName, float argfloat, String argString) throws ESBException;
    public abstract void setIntPart(String argName, int argint, String argString) throws ESBException;
    public abstract void setLongPart(String argName, long arglong, String argString) throws ESBException;
    public abstract void setShortPart(String argName, short argshort, String argString) throws ESBException;
    public abstract void setDoublePart(String argName, double argdouble, String argString) throws ESBException;
    public abstract void setCharPart(String argName, char argchar, String argString) throws ESBException;
    public abstract void setBytePart(String argName, byte argbyte, String argString) throws ESBException;
    /**
     * getPartNames yields only the names, while getParts yields the parts; both are raw Iterators.
     */
    public abstract Iterator getPartNames() throws ESBException;
    public abstract void removePart(String argName) throws ESBException;
    public abstract void removeAllParts() throws ESBException;
    public abstract void replacePart(String argName, Object argObject) throws ESBException;
    public abstract boolean containsPart(String argName) throws ESBException;
}
