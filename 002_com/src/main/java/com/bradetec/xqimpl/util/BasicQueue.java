/*
 * Holds up to a fixed number of non-null objects in a ring array, where head marks the next item
 * to remove and tail marks the next free slot. Head equals tail both when the queue is empty and
 * when it is full, so two flags tell the cases apart. Every method is synchronized so that the
 * flags and indices change together.
 */
package com.bradetec.xqimpl.util;

/**
 * A simple, fixed-capacity, synchronized circular queue.
 */
public class BasicQueue
{
     private int m_maxQueueDepth = 0;
     private int m_head = 0;
     private int m_tail = 0;
     
     private boolean m_full = false;
     private boolean m_empty = true;
     
     private Object[] m_objects = null;
     
     /**
      * Depth must be positive: with zero, the first enqueue indexes an empty array and fails.
      */
     protected BasicQueue(int depth)
     {
          m_objects = new Object[depth];
          m_maxQueueDepth = depth;
     }

     public synchronized boolean isFull()
     {
          return m_full;
     }
     
     public synchronized boolean isEmpty()
     {
          return m_empty;
     }

     public synchronized int currentDepth()
     {
          int depth = 0;
          
          if (m_full)
          {
               depth = m_maxQueueDepth;
          }
          else if (m_empty)
          {
               depth = 0;
          }
          else
          {
               // Example with depth 4, head 3 and tail 1: (4+1-3)%4 = 2 items. Adding depth keeps
               // the dividend non-negative once tail has wrapped below head.
               depth = ((m_maxQueueDepth + m_tail) - m_head) % m_maxQueueDepth;
          }
          
          return depth;
     }
     
     
     public synchronized void enqueue(Object object)
     {
          // Null objects, and objects offered while the queue is full, are dropped silently
          // without an exception.
          if (object != null && (! m_full))
          {
               m_objects[m_tail] = object;
               m_tail = (m_tail + 1) % m_maxQueueDepth;
               
               if (m_tail == m_head)
               {
                    m_full = true;
               }
               
               m_empty = false;
          }         
     }

     public synchronized Object dequeue()
     {
          Object object = null;
          
          if (! m_empty)
          {
               object = m_objects[m_head];
               // Nulling the slot drops the queue's reference to the removed object.
               m_objects[m_head] = null;
               m_head = (m_head + 1) % m_maxQueueDepth;
               
               if (m_tail == m_head)
               {
                    m_empty = true;
               }
               
               m_full = false;
          }
          
          return object;
     }

}
