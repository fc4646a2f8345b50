/*
 * Holds an object as serialized bytes and rebuilds it later through CLObjectInputStream with a
 * caller-chosen class loader. The constructor serializes at once, so an object that is not
 * serializable fails there with an IOException rather than later.
 */
package com.bradetec.xqimpl.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A class for holding any object in serialized form and recovering the object
 * in a specific class loader context.
 */

public class Holder implements Serializable {
    
    /**
     * Transient, so when a Holder is itself serialized only the byte array travels and this field
     * comes back null.
     */
    private transient  Object m_object;
    
    private byte[] m_serializedObject;
    
    private static final long serialVersionUID = 0L;
    
    public Holder( Object object ) throws IOException{
        m_object = object;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( bos );
        oos.writeObject(m_object);
        m_serializedObject = bos.toByteArray();
    }
    
    public Holder (){
        
    }
    
    /**
     * Reads from the bytes captured at construction, so changes made to the original object
     * afterwards are not seen.
     */
    public Object getObject( ClassLoader classLoader ) throws IOException, ClassNotFoundException {
        ObjectInputStream ois =  new CLObjectInputStream( 
                classLoader, m_serializedObject);
        return  ois.readObject();
        
    }
    
}
