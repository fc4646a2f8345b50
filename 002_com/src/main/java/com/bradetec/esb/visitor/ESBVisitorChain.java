/*
 * Fans each visitor callback out to a list of visitors built from factories that are registered by
 * class name. Static state holds the registered factories and a flag that addVisitorFactory sets
 * and removeVisitorFactory recomputes. createVisitor, which can be called on any chain, builds a
 * new chain whose constructor asks every factory registered at that moment for one visitor, so a
 * factory added later reaches only chains created after it. Each callback then walks that list in
 * order and skips null entries.
 */
package com.bradetec.esb.visitor;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ESBVisitorChain implements ESBVisitor, Cloneable
{
    /**
     * Keyed by factory class name, so adding the same name again replaces the old factory;
     * iteration order, and so visitor order, follows the HashMap, not the order of registration.
     */
    private static Map                s_factoriesByName  = Collections.synchronizedMap( new HashMap() );
    private static XQLog              log                = XQLogImpl.getCategoryLog( 512 );
    /**
     * Gates createVisitor: a successful add sets it to true, and a remove sets it to whether any
     * factory is left.
     */
    private static boolean            s_createVisitor    = false;
    /**
     * Per-chain list; it holds a null entry when a factory's getVisitor returns null, and the
     * callbacks skip such entries.
     */
    private ArrayList                 m_visitors         = new ArrayList();
    /**
     * Created during class initialisation, right after the empty factory map, so this shared
     * chain's list starts empty; chains that actually hold visitors come from createVisitor.
     */
    private static ESBVisitorChain    s_instance         = new ESBVisitorChain();
    
    /**
     * Takes one visitor from each registered factory; for example, with factories A and B whose
     * getVisitor returns a visitor and null, the list becomes [visitorA, null] in map order.
     */
    private ESBVisitorChain()
    {
        // create the visitor chain
        Iterator iter = s_factoriesByName.keySet().iterator();
        while (iter.hasNext() )
        {
            ESBVisitorFactory vf = (ESBVisitorFactory) s_factoriesByName.get((String) iter.next());
            ESBVisitor visitor = vf.getVisitor();
            m_visitors.add( visitor );
        }

    }

        
    /**
     * Loads classname by reflection and keeps it only if it has an accessible no-argument
     * constructor, implements ESBVisitorFactory and its initialize(params) returns true; each
     * failure is logged at debug level and swallowed, so the caller gets no error back.
     */
    public static void addVisitorFactory( String classname, HashMap params )
    {
        log.logDebug( "ESBVisitorChain: Adding visitor factory:" + classname );
        Object factory = null;
        try
        {
            Class clazz = Class.forName( classname );
            factory = clazz.newInstance();
        }
        catch (Exception e)
        {
            log.logDebug( "Could not create visitor class, skipping: " + classname );
            log.logDebug( e );
            return;
        }
        
        if ( factory instanceof ESBVisitorFactory )
        {
            boolean isOK = ((ESBVisitorFactory)factory).initialize( params );
            if ( isOK )
            {
                s_factoriesByName.put( classname, factory );
                s_createVisitor = true;
                log.logDebug( "Visitor factory enabled: " + classname );
            }
            else
            {
                log.logDebug( "Visitor factory initialization failed: " + classname );
            }
        }
        else
        {
            log.logDebug( "Specified visitor factory is not an instance of ESBVisitorFactory, skipping:" + classname );
        }
    }

    /**
     * Drops the factory from the map without touching chains that already exist; for example,
     * removing the only factory leaves the map at size 0, the flag turns false, and createVisitor
     * then returns null.
     */
    public static void removeVisitorFactory( String classname )
    {
        if ( s_factoriesByName.remove( classname ) != null )
        {
            log.logDebug( "Removed Visitor factory :" + classname );
            s_createVisitor =  ( s_factoriesByName.size() > 0 );
        }
    }

    public static ESBVisitorChain getInstance()
    {        
        return s_instance;
    }
    
    /**
     * Removes each factory from the map before calling its terminate(), so if terminate throws,
     * that factory is already unregistered and the ones not yet reached stay registered.
     */
    public static synchronized void terminate()
    {
        Iterator iter = s_factoriesByName.keySet().iterator();
        while (iter.hasNext() )
        {
            ESBVisitorFactory factory = (ESBVisitorFactory) s_factoriesByName.get((String) iter.next());
            iter.remove();
            factory.terminate();
        }
    }

    /**
     * Uses no instance state; the result is null whenever the flag is false, so callers must check
     * for null before calling any hooks.
     */
    public ESBVisitor createVisitor()
    {
        if ( s_createVisitor )
        {
            //enabled? create a visitor per factory
            return new ESBVisitorChain( );
        }
        return null;
    }
    
    /**
     * Each hook below calls the matching method on every non-null visitor, in list order, with the
     * same map, so a change one visitor makes is seen by the next; an exception from a visitor
     * stops the walk.
     */
    public void sendToJMS(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.sendToJMS(map);
            }
        }
    }

    public void receivedFromJMS(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedFromJMS(map);
            }
        }
    }

    public void sentToEndpoint(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.sentToEndpoint(map);
            }
        }
    }
    
    public void receivedFromEndpoint(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedFromEndpoint(map);
            }
        }
    }


    public void sentToStep(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.sentToStep(map);
            }
        }
    }
    
    public void receivedByStep(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedByStep(map);
            }
        }
    }
    
    public void sentToIntracontainer(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.sentToIntracontainer(map);
            }
        }
    }
    
    public void receivedFromIntracontainer(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedFromIntracontainer(map);
            }
        }
    }

    public void sentToWebService(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.sentToWebService(map);
            }
        }
    }

    public void receivedFromWebService(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedFromWebService(map);
            }
        }
    }

    public void beforeDispatch(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.beforeDispatch(map);
            }
        }
    }

    public void afterDispatch(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.afterDispatch(map);
            }
        }
    }

    public void end(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.end(map);
            }
        }
    }

    public void receivedReply(Map map)
    {
        for (int i = 0; i < this.m_visitors.size(); i++)
        {
            ESBVisitor visitor = (ESBVisitor)m_visitors.get(i);
            if(visitor != null)
            {
                visitor.receivedReply(map);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter which visitors this
     * chain's callbacks reach.
     */
    public List getRegisteredVisitors()
    {
        return m_visitors;
    }

    /**
     * The new chain first builds its own visitors from the current factories, then replaces them
     * with this chain's list, so both chains share one list and each sees any change to it.
     */
    public Object clone() {
        ESBVisitorChain chain = new ESBVisitorChain( );
        chain.m_visitors = this.m_visitors; 
        return chain;
    }
}
