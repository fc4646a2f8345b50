/*
 * Holds the state of one operation call: named input and output messages, typed properties, and
 * the raw request and response. Creating a message and adding it under a name are separate calls
 * in this interface.
 */
package com.bradetec.xqimpl.invk;

import java.util.Iterator;

public interface ESBMessageContext {
    // messages
    /**
     * Create a new <code>ESBMessage</code>.
     * @return								the new <code>ESBMessage</code>.
     * @throws ESBException	thrown if can't create new ESBMessage.
     */
    public abstract ESBMessage createInputMessage() throws ESBException;
    public abstract ESBMessage createInputMessage(String argName) throws ESBException;
    public abstract ESBMessage createOutputMessage() throws ESBException;
    public abstract ESBMessage createOutputMessage(String argName) throws ESBException;

    /**
     * add declares ESBException while get and remove do not, so a lookup of a missing name must be
     * handled through its return value rather than a checked exception.
     */
    public abstract void addInputMessage(String argName, ESBMessage argMessage) throws ESBException;
    public abstract ESBMessage getInputMessage(String argName);
    public abstract void removeInputMessage(String argName);
    public abstract Iterator getInputMessages();

    public abstract void addOutputMessage(String argName, ESBMessage argMessage) throws ESBException;
    public abstract ESBMessage getOutputMessage(String argName);
    public abstract void removeOutputMessage(String argName);
    public abstract Iterator getOutputMessages();

    // properties -- properties are Strings, Integers, Doubles, Shorts
    //               Booleans, or Longs
    public abstract Object getProperty(String argName) throws ESBException;
    public abstract void setProperty(String argName, Object argValue) throws ESBException;
    /**
     * Typed getters cover int, short, long, boolean and double, but typed setters exist only for
     * boolean, long, short and double; an int value goes through setProperty.
     */
    public abstract int getIntProperty(String argName) throws ESBException;
    public abstract short getShortProperty(String argName) throws ESBException;
    public abstract long getLongProperty(String argName) throws ESBException;
    public abstract boolean getBooleanProperty(String argName) throws ESBException;
    public abstract double getDoubleProperty(String argName) throws ESBException;
    public abstract void setBooleanProperty(String argName, boolean argboolean) throws ESBException;
    public abstract void setLongProperty(String argName, long arglong) throws ESBException;
    public abstract void setShortProperty(String argName, short argshort) throws ESBException;
    public abstract void setDoubleProperty(String argName, double argdouble)  throws ESBException;
    public abstract Iterator getPropertyNames();
    public abstract Iterator getProperties();

    // raw request and response parameters
    public ESBReturnParam getRawRequest();
    public ESBReturnParam getRawResponse();
}
