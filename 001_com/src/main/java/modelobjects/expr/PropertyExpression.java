/*
 * Looks up a named property on the value of a base expression, which defaults to the root object.
 * Evaluation tries, in order, a Dictionary key, a PropertiesAccess property, an array length, a
 * Vector size under SCRIPT_EVAL, a JavaBean read method, and then a public field. Bean and field
 * lookups remember the last matched class, so repeated evaluation against one class skips
 * introspection, and BeanInfo results sit in a map shared by all instances. Names match ignoring
 * case when the case-sensitivity flag is false.
 */
package modelobjects.expr;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import modelobjects.util.PropertiesAccess;

/**
 * Expression for extracting a property from an object. 
 */
public class PropertyExpression extends Expression {
	protected boolean caseSensitive;
	protected String propertyName;
	/**
	 * A null base passed to the constructor becomes a RootObjectReference, which evaluates to the
	 * root object itself.
	 */
	protected Expression base;		// an expr for some sub-object we want the property from
	
	/**
	 * One class key serves both cachedPropDesc and cachedField; a match through a public field
	 * stores a null descriptor, so for that class the descriptor lookup misses and the field path
	 * is taken.
	 */
	private Class cachedObjClass;
	private PropertyDescriptor cachedPropDesc;
	private Field cachedField;
	/**
	 * Created lazily in getBeanInfo and keyed by Class.
	 */
	private static Map beanInfoHash;
	
	public PropertyExpression(String name, Expression baseExpr, boolean isCaseSensitive) {
		propertyName = name;
		base = (baseExpr == null) ? new RootObjectReference() : baseExpr;
		caseSensitive = isCaseSensitive;
	}
	
	public boolean isPropertyExpression() {
		return true;
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	
	public Expression getBaseExpression() {
		return base;
	}
	
	/**
	 * Null before any evaluation, or when the property resolved to a public field.
	 */
	public PropertyDescriptor getPropertyDescriptor() {
		return cachedPropDesc;
	}
	
	protected Object eval1(Object rootObject, PostEvalConverter converter, int rule) throws Exception {
		Object baseValue = (base == null) ? rootObject
			: base.eval(rootObject, converter, rule);
		if (baseValue == null)
			throw new NullPointerException("Null base for " + propertyName);
		
		//--------- Hack to deal with general PropertiesAccess base object
		if (baseValue instanceof Dictionary) {
			return getDictionaryValue((Dictionary) baseValue, propertyName);
		}
		if (baseValue instanceof PropertiesAccess) {
			return ((PropertiesAccess)baseValue).getProperty(propertyName);
		}

		//--------- Hack to deal with array length property
		if ("length".equals(propertyName) && baseValue.getClass().isArray()) {
			return new Integer(Array.getLength(baseValue));
		}
		
		// Hack in case user treats Vector as an array.
		if ((rule == SCRIPT_EVAL) && "length".equals(propertyName) && (baseValue instanceof Vector)) {
			return new Integer(((Vector)baseValue).size());
		}
		
		PropertyDescriptor propDesc = getPropertyDescriptor(baseValue);
		if (propDesc == null) { // try getting a public field
			Field field = getPropertyField(baseValue);
			if (field == null) {
				throw new RuntimeException("No such property: " + propertyName
					+ " in " + baseValue.getClass());
			}
			return field.get(baseValue);
		}
		
		Method getterMethod = propDesc.getReadMethod();
		if (getterMethod == null) {
			throw new RuntimeException("No read method for: " + propertyName);
		}
		Object result = getterMethod.invoke(baseValue, null);
		return result;
	}
	
	/**
	 * With the implicit root, "width" prints as "width"; with a base printing "a.b" it gives
	 * "a.b.width", the dotted form ExprParser reads as a class name.
	 */
	public String toString() {
		return (base instanceof RootObjectReference) ? propertyName
			: base.toString() + "." + propertyName;
	}
	
	private boolean equiv(String s1, String s2) {
		if (s1 == s2 || s1.equals(s2))
			return true;
		
		if (caseSensitive)
			return false;
		
		return s1.equalsIgnoreCase(s2);
	}

	private Object getDictionaryValue(Dictionary dict, String propName) {
		Object val = dict.get(propName);
		// The scan over String keys runs only after the direct lookup returns null with case
		// ignored; the first matching key wins.
		if (val == null && ! caseSensitive) {	
			// no direct lookup -- try a case-insensitive lookup
			// STUB - could keep a lowercase set of key strings for faster lookup.
			for (Enumeration keys = dict.keys(); keys.hasMoreElements(); ) {
				Object key = keys.nextElement();
				if (key instanceof String && propName.equalsIgnoreCase((String) key)) {
					val = dict.get(key);
					break;
				}
			}
		}
		return val;
	}
	
	private Field getPropertyField(Object baseObj) {
		String propName = propertyName;
		Class objClass = baseObj.getClass();

		if (objClass == cachedObjClass) {
			return cachedField;
		}
		else {
			Field[] fields = objClass.getFields();
			int n = fields.length;
			for (int i = 0; i < n; ++i) {
				Field field = fields[i];
				String name = field.getName();
				if (equiv(name, propName)) {
					cachedObjClass = objClass;
					cachedField = field;
					cachedPropDesc = null;
					return field;
				}
			}
		}

		return null;
	}

	private synchronized BeanInfo getBeanInfo(Class objClass) {
		if (beanInfoHash == null) {
			beanInfoHash = new Hashtable();
		}
		
		// A failed introspection is printed and not stored, so it is retried next call; the null
		// result sends evaluation on to the field lookup.
		BeanInfo result = (BeanInfo) beanInfoHash.get(objClass);
		if (result == null) {
			try {
				result = Introspector.getBeanInfo(objClass);
				beanInfoHash.put(objClass, result);
				
			} catch (IntrospectionException noBeanInfo) {
				System.out.println("Introspection error: " + noBeanInfo);
			}
		}
		
		return result;
	}
	
	private PropertyDescriptor getPropertyDescriptor(Object baseObj) {
		String propName = propertyName;
		Class objClass = baseObj.getClass();

		while (objClass != null) {
			if (objClass == cachedObjClass) {
				return cachedPropDesc;
			}
			else {
				BeanInfo bInfo = getBeanInfo(objClass);
				
				if (bInfo != null) {
					PropertyDescriptor[] descs = bInfo.getPropertyDescriptors();
					int numProps = (descs == null) ? 0 : descs.length;
					for (int i = 0; i < numProps; ++i) {
						PropertyDescriptor desc = descs[i];
						String name = desc.getName();
						if (equiv(name, propName)) {
							cachedObjClass = objClass;
							cachedPropDesc = desc;
							return desc;
						}
					}
				}
			}
			
			objClass = null;	// only the object's own class is searched
		}

		return null;
	}

}
