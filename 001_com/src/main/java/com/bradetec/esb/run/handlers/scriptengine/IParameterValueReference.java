package com.bradetec.esb.run.handlers.scriptengine;

import java.rmi.RemoteException;

/**
 * Interface for remotely accessing the value of a parameter managed by
 * the ScriptEngine run handler.
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IParameterValueReference 
{
    /**
     * The getDirection() values of a parameter reference are these three strings, built from the
     * wrapped parameter's direction by toString().
     */
    static final String DIRECTION_IN    = "IN";
    static final String DIRECTION_OUT   = "OUT";
    static final String DIRECTION_INOUT = "INOUT";

    /**
     * Get the output or inout value of the parameter as a byte array
     */
    byte[] getAsByteArray() throws RemoteException;

    /**
     * Get the output or inout value of the parameter as a String
     */
    public String getAsString()  throws RemoteException;

    /**
     * Get the output or inout value of the parameter as a String with
     * full XML content. Ie. XML document header included.
     */
    public String getAsStringIncludeXMLHeader() throws RemoteException;

    /**
     * Get the parameter's name
     */
    public String getParamName();

    /**
     * The display type of the parameter, copied when the reference is built, so reading it makes
     * no remote call.
     */
    public String getDisplayType();

    /**
     * The base type of the parameter, copied when the reference is built, so reading it makes no
     * remote call.
     */
    public String getBaseType();

    /**
     * Get the directoin of it parameter. 
     * 
     * @return One of {@link IParameterValueReference#DIRECTION_IN}, {@link IParameterValueReference#DIRECTION_INOUT}
     * and {@link IParameterValueReference#DIRECTION_OUT}
     */
    public String getDirection();


    /** 
     * Is the datatype of this parameter of type byte array or not.
     * If a parameter is a byte array, the value retrieved should be
     * got by calling {@link IValueInfo#getAsByteArray()} rather
     * than {@link IValueInfo#getAsString()}; 
     * @return True if the parameter is of type byte[], false otherwise
     */
    public boolean isByteArray();

    /** 
     * When a parameter is of type byte array or XML and the parameter
     * has no value (this is either for in, in/out, out or out/discard),
     * setting this vlaue will cause the XQ server to not try to return 
     * the value of the parameter if the value of it is requested. When
     * the value is requested, a null is returned instead.
     * @return True if discard is set, false otherwise
     */
    public boolean isDiscard();

    /**
     * Is the datatype of this parameter XML.
     * This value is only pertinent if {@link IParameterValueReference#isByteArray()}.
     * returns false
     * @return True if the parameter is of type XML, false otherwise
     */
    public boolean isXML();
}
