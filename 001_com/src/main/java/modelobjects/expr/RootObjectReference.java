package modelobjects.expr;

/**
 * Represents a reference to the root object (the object passed
 * down in the eval call to the top-level Expression), whenever
 * an expression contains a reference to "this" or will have a
 * reference assumed to be to "this".
 */
class RootObjectReference extends Expression {
	/**
	 * Ignores the converter; the outer eval wrapper applies it.
	 */
	protected Object eval1(Object rootObject, PostEvalConverter converter, int rule) {
		return rootObject;
	}
	
	public String toString() {
		return "this";
	}
}
