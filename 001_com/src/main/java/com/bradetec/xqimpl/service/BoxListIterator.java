/*
 * Wraps a ListIterator for the outbox and faultbox. Navigation and remove pass straight through to
 * the wrapped iterator, while add and set always throw UnsupportedOperationException. Callers can
 * walk and prune the list but cannot insert or replace entries through the iterator.
 */
package com.bradetec.xqimpl.service;

import java.util.ListIterator;

/**
 * We create a list iterator wrapper to prevent adding or setting values in an iterator.
 */
public class BoxListIterator implements ListIterator
{
    private ListIterator m_iterator;

    public BoxListIterator(ListIterator iterator)
    {
        m_iterator = iterator;
    }

    public void add(Object o)
    {
        throw new UnsupportedOperationException(
            "Add is not supported on the outbox/faultbox via the iterator");
    }

    public boolean hasNext()
    {
        return m_iterator.hasNext();
    }

    public boolean hasPrevious()
    {
        return m_iterator.hasPrevious();
    }

    public Object next()
    {
        return m_iterator.next();
    }

    public int nextIndex()
    {
        return m_iterator.nextIndex();
    }

    public Object previous()
    {
        return m_iterator.previous();
    }

    public int previousIndex()
    {
        return m_iterator.previousIndex();
    }

    public void remove()
    {
        // Forwarded unchanged, so removal behaves exactly as the wrapped iterator's remove does.
        m_iterator.remove();
    }

    public void set(Object o)
    {
        throw new UnsupportedOperationException(
            "Set is not supported on the outbox/faultbox via the iterator");
    }
}
