package modelobjects.util;

/**
 * Class name helpers.
 */
public class FindClass
{
	/**
	 * The name of the class, without its package if shortName is true (a nested class keeps
	 * its outer class name, as in Outer$Inner).
	 */
	public static String getName(Class cls, boolean shortName)
	{
		String name = cls.getName();
		// For java.util.Map$Entry this gives Map$Entry; a class in no package keeps its whole
		// name.
		return shortName ? name.substring(name.lastIndexOf('.') + 1) : name;
	}
}
