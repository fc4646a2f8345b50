package modelobjects.template;

import com.bradetec.xqimpl.util.ClassUtils;

import java.io.PrintWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import modelobjects.expr.PostEvalConverter;
import modelobjects.util.ObjectWrapper;
import modelobjects.util.PropertiesAccess;

/**
 * A <tt>TemplateProcessor</tt> object is part of the template evaluation
 * machinery. It walks an array of parsed TemplateFragment objects, letting each
 * fragment process itself, and writes the generated text to a single
 * PrintWriter.
 *
 * <p>
 * The array of parsed TemplateFragment objects refers to positions in a
 * separate character array that is the template source. Both arrays are copied
 * when the processor is created.
 * </p>
 * <p>
 * Each TemplateFragment object evaluates itself. The processor passed to it
 * gives access to the PostEvalConverter, the template source, the variables
 * defined so far and the replacement data.
 * </p>
 * <p>
 * Expression evaluation uses the PostEvalConverter object held by the
 * TemplateProcessor. This converter maps the objects produced during an
 * expression evaluation into different objects, if necessary.
 * </p>
 * <p>
 * When processing completes, the output stream is flushed.
 * </p>
 * <p>
 * A template processor also maintains a "current" fragment index into the
 * fragment array. Fragments that evaluate conditionals and iteration may move
 * this index to change which fragment is processed next.
 * </p>
 */

public class TemplateProcessor implements PropertiesAccess, ObjectWrapper {
	// controls whether error reports include a full stack trace. Default
	// is to always include a trace.

	private static boolean stackTraceOnErrorEnabled = true;

	public TemplateProcessor(ParsedTemplate parsedTemplate, PrintWriter outputSink, Object replacementData) {
		this(parsedTemplate.getTemplateSource(), parsedTemplate.getTemplateFragments(), parsedTemplate
				.getTemplateSourceFileName(), outputSink, replacementData);
	}

	public TemplateProcessor(char[] templateSource, TemplateFragment[] parsedTemplate, String templateSourceFileName,
			PrintWriter outputSink, Object replacementData) {
		// Both arrays are copied so later changes by the caller cannot shift the positions the
		// fragments point into.
		this.templateSource = ClassUtils.arrayCopy(templateSource);
		this.parsedTemplate = ClassUtils.arrayCopy(parsedTemplate);
		this.outputSink = outputSink;
		this.replacementData = replacementData;
		this.sourceFileName = templateSourceFileName;
		this.postEvalConverter = WrapperConverter.getInstance();
		this.fragmentIndex = 0;
		objectStack = new Stack();
		typeCheckingEnabled = false;

		// Dictionary data is read by key; any other object, including null, is read through bean
		// properties.
		replacementDataWrapper = (replacementData instanceof Dictionary) ? (PropertiesAccess) new DictionaryWrapper(
				(Dictionary) replacementData)
				: (PropertiesAccess) new BeanWrapper(replacementData);
	}

	public void processTemplate() {
		TemplateFragment frag;

		int numFrags = parsedTemplate.length;
		while (fragmentIndex < numFrags) {
			// The index is advanced before the fragment runs, so a fragment that calls
			// setCurrentFragmentIndex overrides the normal step to the next fragment rather than
			// being overridden by it.
			frag = parsedTemplate[fragmentIndex++];
			try {
				frag.processFragment(this);
			} catch (TemplateException te) {
				reportError(frag, te);
				outputSink.flush();
				throw new RuntimeException("Template processing failed", te);
			}
		}
		outputSink.flush();
	}

	/**
	 * Returns whether or not the TemplateProcessor is performing type checking
	 * of objects vs type attributes of variable-creating tags.
	 */

	public boolean isTypeCheckingEnabled() {
		return typeCheckingEnabled;
	}

	public void setTypeCheckingEnabled(boolean enabled) {
		typeCheckingEnabled = enabled;
	}

	/**
	 * Returns the default object used to convert property evaluation results
	 * into some other type, which is the shared WrapperConverter instance.
	 *
	 * @return an object that converts evaluated objects into other objects.
	 */

	public static PostEvalConverter getDefaultPostEvalConverter() {
		return WrapperConverter.getInstance();
	}

	/**
	 * Returns the PostEvalConverter object to be used by this TemplateProcessor
	 * when evaluating expressions.
	 *
	 * @return a PostEvalConverter object
	 */

	public PostEvalConverter getPostEvalConverter() {
		return postEvalConverter;
	}

	/**
	 * Accessor method for setting a different post eval converter.
	 */

	public void setPostEvalConverter(PostEvalConverter converter) {
		postEvalConverter = converter;
	}

	/**
	 * Returns the current "enable stack trace" state. If enabled, template
	 * exceptions will have stack traces displayed.
	 */

	public static boolean isStackTraceOnErrorEnabled() {
		return stackTraceOnErrorEnabled;
	}

	/**
	 * Mutates the "enable stack trace" state. If enabled, template exceptions
	 * will have stack traces displayed.
	 */

	public static void setStackTraceOnErrorEnabled(boolean enabled) {
		stackTraceOnErrorEnabled = enabled;
	}

	/**
	 * Returns the object wrapped by this ObjectWrapper, which is the
	 * replacement data given to the processor.
	 */

	public Object getWrappedObject() {
		return replacementData;
	}

	Object getReplacementData() {
		return replacementData;
	}

	/**
	 * Accessor for getting/setting fragment index (looping, conditionals,
	 * scoping)
	 */

	int getCurrentFragmentIndex() {
		return fragmentIndex;
	}

	void setCurrentFragmentIndex(int index) {
		fragmentIndex = index;
	}

	/**
	 * This override of getProperty() checks the object stack before casting the
	 * net to the replacement data to get at a symbol's definition.
	 *
	 * <p>
	 * Notes:
	 * </p>
	 *
	 * <ul>
	 * <li>If the name does not correspond to any known symbol, then we try to
	 * get the property from replacement data.
	 * <li>The special name "TOP_LEVEL" returns the whole replacement data.
	 * </ul>
	 */

	public Object getProperty(String varName) {
		if (varName == null) {
			throw new NullPointerException("null property name");
		}
		Object result;

		// check local variables first...

		VariableEntry varEntry = findVariable(varName);
		if (varEntry != null) {
			return varEntry.getValue();
		}

		// has to be in the replacement data.
		// if the name is the special "TOP_LEVEL", return the entire object.

		if (varName.equalsIgnoreCase(TOP_LEVEL_OBJ_ID)) {
			return replacementData;
		}

		// otherwise ask the replacement data wrapper
		result = replacementDataWrapper.getProperty(varName);
		return result;
	}

	/**
	 * The new entry goes on top of the stack, hiding any earlier entry of the same name until
	 * popScope removes it.
	 */
	void recordVariable(TemplateFragment frag, String varName, String varType, Object initialValue) {
		typeCheck(initialValue, varType, frag.getStartPosition());
		objectStack.push(new VariableEntry(varName, initialValue));
	}

	boolean isVariableDefined(String varName) {
		return (findVariable(varName) != null);
	}

	/**
	 * Pops entries until one named topVarName is removed, discarding every variable recorded after
	 * it as well. The match here is case-sensitive, unlike findVariable, and an unknown name
	 * empties the whole stack.
	 */
	void popScope(String topVarName) {
		while (!objectStack.isEmpty()) {
			VariableEntry varEntry;
			varEntry = (VariableEntry) objectStack.pop();
			if (varEntry.getName().equals(topVarName)) {
				break;
			}
		}
	}

	/**
	 * Only an existing variable may be changed; an unknown name is rejected rather than created.
	 */
	void setVariable(String varName, Object value) {
		if (varName == null) {
			throw new NullPointerException("null variable name");
		}
		VariableEntry varEntry = findVariable(varName);
		if (varEntry != null) {
			varEntry.setValue(value);
		} else {
			throw new IllegalArgumentException("Unknown variable: " + varName);
		}
	}

	/**
	 * Writes the specified part of the template source to the destination.
	 * The argument values for startPos and length should be non-negative
	 * legal values, and should correspond to an actual chunk of text as defined
	 * by an upstream parse construct.
	 *
	 * @param startPos
	 *            the start position, inclusive
	 * @param length
	 *            the length, in chars
	 */

	void writeLiteral(int startPos, int length) {
		// startPos and length index templateSource directly; values outside it make the writer
		// throw.
		outputSink.write(templateSource, startPos, length);
	}

	/**
	 * Writes an arbitrary string onto the output stream.
	 *
	 * @param val
	 *            the text to write
	 */

	void writeString(String val) {
		outputSink.write(val);
	}

	/**
	 * Only arrays of objects, Vectors and Enumerations count; a List that is not a Vector does
	 * not.
	 */
	static boolean isCollectionValue(Object obj) {
		return (obj instanceof Object[]) || (obj instanceof Vector) || (obj instanceof Enumeration);
	}

	/**
	 * Performs type checking for the specified object, if type checking is
	 * enabled.
	 */

	void typeCheck(Object obj, String type, int fragPos) {
		// Null values and untyped variables are never checked. A mismatch only prints a warning
		// and never stops processing.
		if (obj == null || type == null || typeCheckingEnabled == false) {
			return;
		}
		String objTypeName = obj.getClass().getName();

		// extract part of name after last "." or "$" if present.

		int dotPos = Math.max(objTypeName.lastIndexOf('.'), objTypeName.lastIndexOf('$'));
		if (dotPos >= 0) {
			objTypeName = objTypeName.substring(dotPos + 1);
		}
		if (!objTypeName.equalsIgnoreCase(type)) {
			typeMismatch(fragPos, "object of type " + objTypeName + " but expected " + type);
		}
	}

	void typeMismatch(int fragPos, String msg) {
		System.err.println("***************************************************");
		System.err.println("Warning - type mismatch in tag on line " + TemplateParser.lineNumber(templateSource, fragPos)
				+ "\n\t" + msg);
	}

	private VariableEntry findVariable(String varName) {
		// Searching from the top of the stack down means the most recently recorded variable wins,
		// so an inner definition hides an outer one of the same name. Matching ignores case, so
		// "item" and "ITEM" are one variable.
		for (int i = objectStack.size() - 1; i >= 0; i--) {
			VariableEntry varEntry = (VariableEntry) objectStack.elementAt(i);
			if (varEntry.getName().equalsIgnoreCase(varName)) {
				return varEntry;
			}
		}
		return null;
	}

	void reportError(TemplateFragment fragment, Throwable exception) {
		reportError(fragment, exception, null);
	}

	/**
	 * Reports an error during template execution.
	 */

	void reportError(TemplateFragment fragment, Throwable exception, String message) {
		int lineNumber = TemplateParser.lineNumber(templateSource, fragment.getStartPosition());
		String source = (sourceFileName == null) ? "template" : ("template file '" + sourceFileName + "'");

		String extra = (message == null) ? "" : (" - " + message);

		System.err.println("***************************************************");
		System.err.println("Evaluation error in " + source + " on line " + lineNumber + extra);

		// This static setting applies to every processor at once.
		if (isStackTraceOnErrorEnabled()) {
			exception.printStackTrace(System.err);
		} else {
			System.err.println(exception);
		}
	}

	private static final class VariableEntry {
		String name;
		Object value;

		public VariableEntry(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public final String getName() {
			return name;
		}

		public final Object getValue() {
			return value;
		}

		public void setValue(Object newValue) {
			value = newValue;
		}
	}

	protected char[] templateSource;
	protected TemplateFragment[] parsedTemplate;
	protected String sourceFileName;
	protected int fragmentIndex;
	protected PostEvalConverter postEvalConverter;
	protected PrintWriter outputSink;
	protected Object replacementData;
	protected PropertiesAccess replacementDataWrapper;
	protected Stack objectStack;
	protected boolean typeCheckingEnabled;

	public static final String TOP_LEVEL_OBJ_ID = new String("TOP_LEVEL");
}
