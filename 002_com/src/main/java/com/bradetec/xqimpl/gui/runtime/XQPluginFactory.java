/*
 * Sets up the root runtime factory and holds service class/type pairs that are shared by all
 * instances. The constructor registers fixed root attributes, several of them taken from the
 * XQPluginFactory in the config package. createChildFactories supplies four child factories. init
 * replaces the static service table from a directory element, and getServiceInfo hands out copies
 * of it, so callers cannot change the shared table.
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.xqimpl.gui.runtime.cacheservice.CacheServicePluginFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Root-level runtime plugin factory for the XQ plugins. Creates the child
 * factories for containers, services, processes and the cache service and
 * keeps the service class/type information read at init.
 */
public final class XQPluginFactory extends AbstractRuntimePluginFactory
{
	/**
	 * Static, so every instance shares it. It is null until init finds a SERVICES list, and each
	 * row holds the class, then the type.
	 */
	private static String [][] m_services = null;
    private static final AttributeName AN_XQ_SERVICES = new AttributeName( "SERVICES" );
    private static final AttributeName AN_XQ_CLASS = new AttributeName( "CLASS" );
    private static final AttributeName AN_XQ_TYPE = new AttributeName( "TYPE" );

    private static final Object[][] ATTRIBUTES = { { "TYPE", "XQ_ROOT_PLUGIN" },
                                                   { "DISPLAY_TYPE",
                                                             com.bradetec.xqimpl.gui.config.XQPluginFactory.DISPLAY_TYPE  },
                                                   { "CONFIG_VERSION", "5.0"  },
                                                   { "PRODUCT_VERSIONS" , com.bradetec.xqimpl.gui.config.XQPluginFactory.getProductVersions() },
                                                   { "PLUGIN_REVISION" , com.bradetec.xqimpl.gui.config.XQPluginFactory.PLUGIN_REVISION }
    };
    
    
    /**
     * Create a new instance of the XQ Plugin factory
     */
   public XQPluginFactory()
   {
      getAttributes().put(ATTRIBUTES);
   }

   protected IPluginFactory[] createChildFactories()
   {
      // A new array and new factory instances are built on every call.
      final IPluginFactory[] childFactories = { new XQContainerPluginFactory(),
                                                new XQServicePluginFactory(),
                                                new XQProcessPluginFactory(),
                                                new CacheServicePluginFactory()                                           
                                               };

      return childFactories;
   }
   
   /**
    * Returns null before any init has found a SERVICES list; otherwise it returns a copy, so
    * changes to the result do not reach m_services.
    */
   public static String[][] getServiceInfo()
   {
	   return arrayCopy(m_services);
   }
   
   public void init(IDirElement dirElement) throws Exception
   {
      if (dirElement == null)
      {
         return;
      }

      // A null element or a missing SERVICES list leaves the previous table in place. An empty
      // list replaces it with a zero-length array.
      IAttributeList list = (IAttributeList) dirElement.getAttribute(AN_XQ_SERVICES);
      if(list != null)
      {
    	  ArrayList<String[]> services = new ArrayList<String[]>();
		  for(int i = 0; i < list.getCount(); i++)
		  {
			  IAttributeSet set = (IAttributeSet) list.getItem(i);
			  String [] service = new String[2];
			  service[0] = (String)set.getAttribute(AN_XQ_CLASS);
			  service[1] = (String)set.getAttribute(AN_XQ_TYPE);
			  
			  services.add(service);
		  }
		  // The whole table is built first and then swapped in by one assignment under the class
		  // lock, so m_services never holds a partly filled array.
		  synchronized(XQPluginFactory.class) {
			  m_services = services.toArray(new String [0][0]);
		  }
      }
   }
   
   /**
    * Utility method to copy a two dimensional array
    * @param original original array
    * @return copy of specified array
    */
   public static String[][] arrayCopy(String[][] original)
   {
	   if(original == null) {
		   return null;
	   }
	   
	   String[][] copy;
	   if(original.length ==0) {
		   copy = new String[0][0];
	   } 
	   else {
		   // Rows are pre-sized from the first row, but the loop below replaces each row with a
		   // copy at its own length. For example, {{a,b},{c}} becomes a new array with rows of
		   // length 2 and 1.
		   copy = new String[original.length][original[0].length];
	   }
	   
	   for(int i = 0; i < original.length; i++) {
		   if(original[i] == null) {
			   copy[i] = null;
		   } else {
			   copy[i] = Arrays.copyOf(original[i], original[i].length);
		   }
	   }
	   return copy;
   }
}
