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

/** An expression class that describes a property reference,
    that is, a reference to a property on a bean.
    If the base object is null, then the default is to use the 'root' reference object.
    This class evaluates to the value of the specified property.
    Supports <I><B>.field</B></I> as well as <I><B>.property</B></I>
    */
public class PropertyExpression extends Expression
{

    protected boolean caseSensitive;
                                    // flag indicating whether the property name is case-sensitive
    protected String propertyName;
                                    // the property on the base object that we want
    protected Expression base;
                                    // the object referenced to obtain this property, or a RootObjectReference if it's a root object property
    private Class cachedObjClass; // the last class we looked for the property in.
    private PropertyDescriptor cachedPropDesc; // the last property descriptor for the cached class
    private Field cachedField;     // the last field we found for the cached class
     private static Map beanInfoHash;         // maps class objects to BeanInfo objects.



    public PropertyExpression(String propertyName, Expression base, boolean caseSensitive)
    {
        this.propertyName = propertyName;
        // Never stores null, so evaluation and toString can rely on a base; an unqualified name is
        // read from the root object.
        this.base = (base == null)?  new RootObjectReference() : base;
        this.caseSensitive = caseSensitive;
    } // PropertyExpression


    /** Returns true (indicates that this class refers to a bean property).
    @return true.
    */
    @Override
    public boolean isPropertyExpression() { return true; }


    /** Returns the property name for this expression.
    @return String the name of the property that will be obtained from the base object.
    */
    public String getPropertyName() { return propertyName; }


    /** Returns the expression that evaluates to the base object
        from which this expression obtains its value.
    @return the expression for the base object.
    */
    public Expression getBaseExpression() { return base; }


    /** Returns the PropertyDescriptor for the property, in case any caller wants to query it for more info.
    @return The PropertyDescriptor that we'll use to evaluate the property, or <I>null</I> if none has been found for the property.
    */
    public PropertyDescriptor getPropertyDescriptor() { return cachedPropDesc; }



    /** Evaluates the propertyExpression by obtaining the value from a Dictionary,
        a PropertiesAccess object, the "readMethod" of the property descriptor, or a public field.
    @param rootObject the root object against which to evaluate the expression.
    */
    @Override
    protected Object eval1(Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
    {
	// The null check here never fires, because the constructor always sets a base.
	Object baseValue = (this.base == null)?  rootObject : this.base.eval(rootObject, cvtr, rule);
	if (baseValue == null)  throw new NullPointerException("Null base for " + propertyName);

        // Checked in this order: Dictionary, then PropertiesAccess, then array length, then Vector
        // length, then a bean getter, then a public field.
        if (baseValue instanceof Dictionary) { /* build-in access to Dictionary objects.*/
	    // A key that is missing returns null rather than throwing.
	    return getDictionaryValue((Dictionary) baseValue, propertyName);
	}

	if (baseValue instanceof PropertiesAccess)
		return ((PropertiesAccess) baseValue).getProperty(propertyName);

        // Special case: .length attr on arrays is meaningful
	if (   ("length".equals(this.propertyName))
	    && (baseValue.getClass().isArray()) )
	    return new Integer( Array.getLength(baseValue) );
		// special case: in script mode, the length attr is also supported on Vectors
	if (   (rule == SCRIPT_EVAL)
	    && ("length".equals(this.propertyName))
	    && (baseValue instanceof Vector) )
	    return new Integer( ((Vector) baseValue).size() );

	// A bean property with a getter takes priority over a public field of the same name.
	PropertyDescriptor propDesc = getPropertyDescriptor(baseValue);
        if (propDesc == null) {
            Field field = getPropertyField(baseValue);
            if (field == null)
                throw new RuntimeException("No such property: " + propertyName + " in " + baseValue.getClass());
            return field.get(baseValue);
        }
        Method getterMethod = propDesc.getReadMethod();
        if (getterMethod == null)
            throw new RuntimeException("No read method for: " + propertyName);
	// A null argument array means no arguments.
	return getterMethod.invoke(baseValue, null);
    } // eval1



    /** Returns this expression in readable form as a String.
    @return a String that pretty-nearly represents this object.
    */
    @Override
    public String toString()
    {
        if (base instanceof RootObjectReference)  return propertyName;
        return base.toString() + '.' + propertyName;
    } // toString()




    /**
	Returns true if the two names match.  If they match ignoring capitalization
	but have different capitalization, and the user has turned on case-sensitivity
	of evaluation, then false is returned.
	*/
    private boolean equiv(String s1, String s2)
    {
	if (s1 == s2 || s1.equals(s2))  return true;
	if (caseSensitive)  return false;
	return s1.equalsIgnoreCase(s2);
    }


    private Object getDictionaryValue(Dictionary dict, String propName)
    {
	// An exact key is tried first. The slower scan runs only when that fails and names are
	// case-insensitive, and it takes the first key that matches in the dictionary's enumeration
	// order.
	Object val = dict.get(propName);
	if ( (val == null)  &&  (!caseSensitive) ) {
		// try case-insensitive enumeration (much slower than a plain get)
		Enumeration keys = dict.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if ((key instanceof String) && propName.equalsIgnoreCase((String) key)) {
				val = dict.get(key);
				break;
			}
		} // loop searching case-insensitive
	}
	return val;
    } // getDictionaryValue


    private Field getPropertyField(Object baseObj)
    {
	String propName = this.propertyName;
        Class objClass = baseObj.getClass();
	// The cache slot is shared with getPropertyDescriptor. If that method cached this class,
	// cachedField may be null or belong to another lookup, so a hit here can return null.
	if (objClass == cachedObjClass)  return cachedField;  // cache-hit!

	Field[] fields = objClass.getFields();
	int n = fields.length;
	for (int i = 0;  i < n;  ++i) {
		Field field = fields[i];
		String name = field.getName();
		if (equiv(name, propName) ) {
			// Only hits are cached; a miss repeats the scan every time.
			cachedObjClass = objClass;
			cachedField = field;
			cachedPropDesc = null;
			return field;
		}  // if
	} // enum

	return null;
    } // getPropertyField




    /**
     * The lock is on the instance while the map is static, so instances don't exclude one another;
     * each get and put stays atomic only because the map is a Hashtable.
     */
    private synchronized BeanInfo getBeanInfo(Class objClass)
    {
	if (beanInfoHash == null)  beanInfoHash = new Hashtable();
	BeanInfo result = (BeanInfo) beanInfoHash.get(objClass);
	if (result == null) {
		try {
			result = Introspector.getBeanInfo(objClass);
			beanInfoHash.put(objClass, result);
		}
		catch (IntrospectionException noBeanInfo) {
			// On failure null is returned and nothing is cached, so the next call tries
			// introspection again.
			System.out.println("Introspection error: " + noBeanInfo);
		}
	}
	return result;
    } // getBeanInfo


    /** Returns the descriptor for the property we want to find.
    @param baseObj object that we'll get the property descriptor from.
    @return the desired PropertyDescriptor object, or <I>null</I> if none is found.
    */
    private PropertyDescriptor getPropertyDescriptor(Object baseObj)
    {
        String propName = this.propertyName;
        Class objClass = baseObj.getClass();

        // the loop examines only the object's own class
        for ( ;  objClass != null;   objClass = null) {
			// A class cached by getPropertyField returns cachedPropDesc here, which it set to null.
			if (objClass == cachedObjClass)  return cachedPropDesc;  // cache hit!

			String propertyName = this.propertyName;

			BeanInfo bInfo = getBeanInfo(objClass);
                	if (bInfo != null) {
                            PropertyDescriptor[] descs = bInfo.getPropertyDescriptors();
                            PropertyDescriptor desc;
                            int i, numProps = (descs == null)? 0 : descs.length;
                            for (i = 0;  i < numProps;  ++i) {
                                desc = descs[i];
                                String name = desc.getName();
                                // Takes the first descriptor whose name matches under the case
                                // rule.
                                if (equiv(name, propName) ) {
					cachedObjClass = objClass;
					cachedPropDesc = desc;
					return desc;
				}  // found desired propertyDesc
				}  // matching name loop
			}  // if non-null bInfo
		} // class loop
                return null;
    } // getPropertyDescriptor

}  // PropertyExpression class
