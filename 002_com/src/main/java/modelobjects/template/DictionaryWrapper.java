package modelobjects.template;

import java.util.Dictionary;
import java.util.Enumeration;

import modelobjects.util.PropertiesAccess;

/** Reads the properties of replacement data that is a Dictionary: a property is the value of
 * the key of that name, matched exactly or else ignoring case.
 */
class DictionaryWrapper implements PropertiesAccess
{
   DictionaryWrapper(Dictionary dictionary)
   {
      this.dictionary = dictionary;
   }

   public Object getProperty(String propertyName)
   {
      Object value = dictionary.get(propertyName);
      if (value != null)
         return value;
      // When there is no exact key, the first String key equal ignoring case wins. With several
      // such keys, the enumeration order decides which one.
      for (Enumeration keys = dictionary.keys(); keys.hasMoreElements(); ) {
         Object key = keys.nextElement();
         if (key instanceof String && ((String)key).equalsIgnoreCase(propertyName))
            return dictionary.get(key);
      }
      return null;
   }

   Dictionary getDictionary()
   { return dictionary; }

   private Dictionary dictionary;
}
