/*
 * Accumulates characters from strings in a growable char array whose live prefix is m_size
 * characters long. getArray exposes that array directly, so callers should read only the first
 * getSize characters and not keep the array across a later add, which may replace it. Each add
 * overload sums the string lengths, grows the array once through ensureCapacity, then copies each
 * string in turn. setSize, reduceToSize and reset reallocate or trim the storage, and toArray
 * returns an exact-length copy.
 */
package com.bradetec.xqimpl.util;

/**
 * CharBuffer is an unsynchronized buffer meant for appending a sequence
 * of characters and converting them into a String or character array.
 * Its purpose is to eliminate the locking and copying overhead of StringBuffer.toString()
 * and StringBuffer.getChars().
 */

public final class CharBuffer
{
    public static final int INITIAL_CAPACITY = 256;
    public static final int CAPACITY_INCREMENT = 256;

    /**
     * Kept so that reset can return to the starting allocation.
     */
    private int m_initialCapacity;
    private int m_capacityIncrement;
    private char[] m_array;
    /**
     * Count of valid characters at the front of m_array; positions beyond it are not meaningful.
     */
    private int m_size;
    /**
     * Set to the new array's length after every reallocation.
     */
    private int m_capacity;


    public
    CharBuffer()
    {
        this(INITIAL_CAPACITY);
    }


    public
    CharBuffer(int initialCapacity)
    {
        this(initialCapacity, CAPACITY_INCREMENT);
    }


    public
    CharBuffer(int initialCapacity, int capacityIncrement)
    {
        m_initialCapacity = initialCapacity;
        m_capacityIncrement = capacityIncrement;
        m_array = new char[m_initialCapacity];
        m_capacity = m_initialCapacity;
    }

    
    public final int
    getSize()
    {
        return m_size;
    }


    public final int
    getCapacity()
    {
        return m_capacity;
    }


    public final char[]
    getArray()
    {
        return m_array;
    }


    public final void
    add(String str)
    {
        // A null string throws NullPointerException here, before any field changes.
        int len = str.length();
        ensureCapacity(m_size + len);
        str.getChars(0, len, m_array, m_size);
        m_size += len;
    }


    public final void
    add(String str0, String str1)
    {
        int len0 = str0.length();
        int len1 = str1.length();
        // Summing first means the buffer grows at most once per call instead of once per string.
        int totalLen = len0 + len1;
        ensureCapacity(m_size + totalLen);
        int offset = m_size;
        str0.getChars(0, len0, m_array, offset);
        offset += len0;
        str1.getChars(0, len1, m_array, offset);
        offset += len1;
        m_size = offset;
    }


    public final void
    add(String str0, String str1, String str2)
    {
        int len0 = str0.length();
        int len1 = str1.length();
        int len2 = str2.length();
        int totalLen = len0 + len1 + len2;
        ensureCapacity(m_size + totalLen);
        int offset = m_size;
        str0.getChars(0, len0, m_array, offset);
        offset += len0;
        str1.getChars(0, len1, m_array, offset);
        offset += len1;
        str2.getChars(0, len2, m_array, offset);
        offset += len2;
        m_size = offset;
    }


    public final void
    add(String str0, String str1, String str2, String str3)
    {
        int len0 = str0.length();
        int len1 = str1.length();
        int len2 = str2.length();
        int len3 = str3.length();
        int totalLen = len0 + len1 + len2 + len3;
        ensureCapacity(m_size + totalLen);
        int offset = m_size;
        str0.getChars(0, len0, m_array, offset);
        offset += len0;
        str1.getChars(0, len1, m_array, offset);
        offset += len1;
        str2.getChars(0, len2, m_array, offset);
        offset += len2;
        str3.getChars(0, len3, m_array, offset);
        offset += len3;
        m_size = offset;
    }


    public final void
    ensureCapacity(int minCapacity)
    {
        if (minCapacity > m_capacity)
        {
            // Rounds minCapacity up to the next multiple of the increment. With increment 256, a
            // need of 300 gives (300+255)/256*256 = 512. An increment of zero would divide by
            // zero.
            int newCapacity = (minCapacity + m_capacityIncrement - 1) / m_capacityIncrement * m_capacityIncrement;
            char[] newArray = new char[newCapacity];
            // Only the first m_size characters are carried over, because the rest of the old array
            // holds no valid data.
            System.arraycopy(m_array, 0, newArray, 0, m_size);
            m_array = newArray;
            m_capacity = newCapacity;
        }
    }
    

    /**
     * Sets the size; unless it already equals the capacity, the array is
     * reallocated to exactly the new size, which also becomes the capacity.
     */
    public final void
    setSize(int newSize)
    {
        if (newSize != m_capacity)
        {
            char[] newArray = new char[newSize];
            // Shrinking truncates the contents. Growing leaves the new tail as zero chars, which
            // then count toward the size.
            int copyLen = (newSize < m_size) ? newSize : m_size;
            System.arraycopy(m_array, 0, newArray, 0, copyLen);
            m_array = newArray;
            m_capacity = newSize;
        }

        m_size = newSize;
    }

    
    public final void
    reduceToSize()
    {
        // Skips the copy when the array is already exactly full.
        if (m_size < m_capacity)
        {
            char[] newArray = new char[m_size];
            System.arraycopy(m_array, 0, newArray, 0, m_size);
            m_array = newArray;
            m_capacity = m_size;
        }
    }
    

    public final char[]
    toArray()
    {
        char[] array = new char[m_size];
        System.arraycopy(m_array, 0, array, 0, m_size);
        return array;
    }


    public final void
    reset()
    {
        // A fresh array is allocated rather than clearing the old one, so an array previously
        // returned by getArray keeps its contents.
        m_array = new char[m_initialCapacity];
        m_capacity = m_initialCapacity;
        m_size = 0;
    }


    private void
    debug_validateInitialState()
    {
    }

}
