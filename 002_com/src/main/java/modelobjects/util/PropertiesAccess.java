package modelobjects.util;

/**
 * An object whose named properties are read through one method rather than
 * through JavaBean getters; property expressions evaluated against it ask it
 * for the property by name.
 */
public interface PropertiesAccess
{
	/**
	 * Returns the value of the named property, or null if it has none.
	 */
	Object getProperty(String propertyName);
}
