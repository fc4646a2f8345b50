/*
 * Keeps a duplicate-free list of strings in insertion order. A Vector holds them by position, for
 * index and random access, and a Hashtable holds them for lookup by value; add keeps the two in
 * step. toXML writes the values in that order and wraps them in a collection element only when a
 * collection tag has been set.
 */
package com.bradetec.xq.service.xcbr.utils;

import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class OrderedAndKeyedStrings
{
    private Vector _orderedValues = new Vector();

    private Hashtable _keyedValues = new Hashtable();

    private String _collectionTag;

    private String _valueTag;

    public void add(String aValue)
    {
        // get returns null for unseen values, so a repeat or a null is silently ignored and both
        // stores keep the same size.
        if (aValue != null && get(aValue) == null)
        {
            String value = aValue;

            _orderedValues.add(value);
            _keyedValues.put(value, value);
        }
    }

    public String atIndex(int aIndex)
    {
        return (String) _orderedValues.elementAt(aIndex);
    }

    public String get(String aKey)
    {
        String returnValue = null;

        if (aKey != null)
        {
            returnValue = (String) _keyedValues.get(aKey);
        }

        return returnValue;
    }

    /**
     * Needs at least one value, since Random.nextInt(0) throws IllegalArgumentException on an
     * empty collection.
     */
    public String getRandom()
    {
        int index = randIndex.nextInt(_orderedValues.size());
        return atIndex(index);
    }

    public int size()
    {
        return _orderedValues.size();
    }

    /**
     * A null or empty name is ignored, and any earlier tag stays in place.
     */
    public void setCollectionTag(String aCollectionTagName)
    {
        if (aCollectionTagName != null && aCollectionTagName.length() > 0)
        {
            _collectionTag = aCollectionTagName;
        }
    }

    public void setValueTag(String aValueTagName)
    {
        if (aValueTagName != null && aValueTagName.length() > 0)
        {
            _valueTag = aValueTagName;
        }
    }

    public void toXML(XMLOutputStream aStream) throws Exception
    {
        if (aStream != null)
        {
            writeStartTag(aStream);

            for (int i = 0; i < _orderedValues.size(); i++)
            {
                aStream.writeTag(null, _valueTag, null, (String) _orderedValues.elementAt(i));
            }

            writeEndTag(aStream);
        }
    }

    /**
     * Both tag helpers test the same field, so a start tag is written exactly when its matching
     * endTag call is made.
     */
    private void writeStartTag(XMLOutputStream aStream) throws Exception
    {
        if (_collectionTag != null)
        {
            aStream.startTag(_collectionTag);
        }
    }

    private void writeEndTag(XMLOutputStream aStream) throws Exception
    {
        if (_collectionTag != null)
        {
            aStream.endTag();
        }
    }

    /**
     * The seed is fixed and shared by all instances, so the same sequence of calls yields the same
     * getRandom indices on every run.
     */
    private static final long RANDOM_SEED = 10567L;

    private static Random randIndex = new Random(RANDOM_SEED);
}
