package modelobjects.expr;

import java.awt.Button;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import modelobjects.util.Lexer;
import modelobjects.util.LexerTokenTypes;

/**
 * Parser for a Java-like expression language.  Parses input text
 * from either a Reader or a String into a concrete Expression object
 * that can be evaluated to return a value (such as a Number or String)
 * or to produce other side effects.
 * This is a simple recursive-descent parser.  See 
 * {@link modelobjects.expr.Expression Expression} for information
 * on the language syntax.
 */ 
public class ExprParser implements LexerTokenTypes {
	private static final boolean DEBUG = false;

	private Lexer lexer;
	private int tokenType = 0;
	private boolean caseSensitive;
	private Vector importedClasses;

	
	public ExprParser() {
		lexer = null;
		caseSensitive = true;
	}
	
	public ExprParser(String s) {
		this(new StringReader(s));
	}
	
	public ExprParser(Reader r) {
		caseSensitive = true;
		initLexer(r);
	}

	public Vector getImportedClasses() {
		return importedClasses;
	}
	
	/**
	 * Set the list of classes used to resolve class names for static
	 * methods and constructors.  Should be a Vector of Class objects.
	 */
	public void setImportedClasses(Vector v) {
		importedClasses = v;
	}
	
	public void addImportedClasses(Vector v) {
		if (importedClasses == null) {
			importedClasses = v;
		} else {
			int n = (v == null) ? 0 : v.size();
			for (int i = 0; i < n; ++i)
				importedClasses.addElement(v.elementAt(i));
		}
	}
	
	public void addImportedClass(Class cl) {
		if (importedClasses == null)
			importedClasses = new Vector();
		importedClasses.addElement(cl);
	}
	
	public boolean getPropertyNamesAreCaseSensitive() {
		return caseSensitive;
	}
	
	public void setPropertyNamesAreCaseSensitive(boolean isCaseSensitive) {
		caseSensitive = isCaseSensitive;
	}
	
	/**
	 * Attempt to parse a complete expression from an input string; only
	 * a single expression is allowed.  All input in the string is
	 * consumed.  Throws a ParseException if an unparsable expression
	 * is found.
	 */
	public Expression parse(String s) throws ParseException {
		initLexer(new StringReader(s));
		return parse();
	}
	
	/**
	 * Attempt to return the next expression from the input.  After
	 * an expression is parsed, it is an error for any additional
	 * non-whitespace characters to follow.  Throws a ParseException
	 * if an unparsable expression is found.
	 */
	public Expression parse() throws ParseException {
		try {
			// The first token is read here and handed down; each grammar level reads one token
			// past its operand and pushes it back, so on return the lexer sits just before the
			// token after the expression.
			Expression result = expression(getToken());
			// A pushback leaves tokenType at 0, so the pending token is read again to test for end
			// of input.
			if (tokenType == 0)
				getToken();
			// -1 and 65535 mark the end of the input
			if (tokenType != -1 && tokenType != 65535)
				throw new ParseException("Syntax error after " + result.toString()
					+ " starting with " + currentTokenString(tokenType)
					+ " (type " + tokenType + " ) on line "
					+ lexer.getTokenLineNumber());
			else
				return result;
		} catch (Exception err) {
			// Every failure, including IOException and ParseException from inside the grammar, is
			// printed and rewrapped, so callers only ever see a ParseException whose message
			// starts with "Error: ".
			err.printStackTrace();
			throw new ParseException("Error: " + err);
		}
	}

	private static String opName(int op) {
		return Lexer.getOperatorName(op);
	}

	private void initLexer(Reader r) {
		lexer = new Lexer(r);
		lexer.setIdStyle(1);
		lexer.setLexSlashSlashComments(false);
		lexer.setLexSlashStarComments(false);
		lexer.setUseBackslashEscapes(true);
	}
	
	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}

	int getToken() throws IOException {
		int ttype = lexer.getToken();
		tokenType = ttype;	// for error messages
		return ttype;
	}
	
	void ungetToken() throws IOException {
		lexer.pushBack();
		tokenType = 0;
	}
	
	boolean equiv(String s1, String s2) {
		if (s1 == s2 || s1.equals(s2))
			return true;
		
		if (caseSensitive)
			return false;
		
		return s1.equalsIgnoreCase(s2);
	}
	
	String currentTokenString(int ttype) {
		return lexer.getTokenString(ttype);
	}
	
	Expression expression(int ttype) throws IOException {
		Expression e = logicalOrExpression(ttype);
		return e;
	}
	
	/**
	 * Each binary level parses its left operand, then loops while it sees its own operator; the
	 * loop makes operators left-associative, so a || b || c groups as (a || b) || c.
	 */
	Expression logicalOrExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = logicalAndExpression(ttype);
		while (true) {
			ttype = getToken();
			if (ttype == -63) {		// ||
				Expression e2 = logicalAndExpression(getToken());
				e1 = new ShortCircuitExpression(-63, e1, e2);
			} else {		// STUB - allow other operators here
				// The token that ended the loop belongs to a caller's level; pushing it back lets
				// the caller test it.
				ungetToken();
				return e1;
			}
		}
	}

	Expression logicalAndExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = equalityExpression(ttype);
		while (true) {
			ttype = getToken();
			if (ttype == -62) {		// &&
				Expression e2 = equalityExpression(getToken());
				e1 = new ShortCircuitExpression(-62, e1, e2);
			} else {		// STUB - allow other operators here
				ungetToken();
				return e1;
			}
		}
	}
	
	Expression equalityExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = relationalExpression(ttype);
		while (true) {
			ttype = getToken();
			if (ttype == -21 || ttype == -22) {		// equality operators
				Expression e2 = relationalExpression(getToken());
				e1 = new ComparisonExpression(ttype, e1, e2);
			} else {
				ungetToken();
				return e1;
			}
		}
	}

	Expression relationalExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = additiveExpression(ttype);
		while (true) {
			ttype = getToken();
			switch (ttype) {
			// relational operators
			case -26:
			case -25:
			case -24:
			case -23:
				Expression e2 = additiveExpression(getToken());
				e1 = new ComparisonExpression(ttype, e1, e2);
				break;
			default:
				ungetToken();
				return e1;
			}
		}
	}
	
	Expression additiveExpression(int ttypeParam) throws IOException {	
		int ttype = ttypeParam;
		Expression e1 = multiplicativeExpression(ttype);
		while (true) {
			ttype = getToken();
			if (ttype == -30 || ttype == -31) {		// + or -
				Expression e2 = multiplicativeExpression(getToken());
				e1 = new ArithmeticExpression(ttype, e1, e2);
			} else {
				ungetToken();
				return e1;
			}
		}
	}

	Expression multiplicativeExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = unaryExpression(ttype);
		while (true) {
			ttype = getToken();
			switch (ttype) {
			// multiplicative operators
			case -32:
			case -33:
			case -57:
				Expression e2 = unaryExpression(getToken());
				e1 = new ArithmeticExpression(ttype, e1, e2);
				break;
			default:
				ungetToken();
				return e1;
			}
		}
	}
	
	Expression unaryExpression(int ttype) throws IOException {
		switch (ttype) {
		case -30:	// +
		case -31:	// -
		case -64:	// !
			// Recursion instead of a loop allows stacked prefixes such as - - x or !!x; each wraps
			// the next.
			return new UnaryExpression(ttype, unaryExpression(getToken()));
		default:
			return postfixExpression(ttype);
		}
	}

	Expression postfixExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Expression e1 = primaryExpression(ttype);
		while (true) {
			ttype = getToken();
			// A dot, a call and an index can follow one another in any order, each result becoming
			// the base of the next, e.g. a.b(c)[0].d.
			if (ttype == -50) {		// .
				ttype = getToken();
				if (ttype == -10) {		// identifier
					e1 = new PropertyExpression(lexer.getTokenSource(), e1, caseSensitive);
				} else {
					throw new ParseException("Syntax error: expected property name after dot: "
						+ currentTokenString(ttype));
				}
			} else if (ttype == -40) {	// (
				// Only a name can be called; a call after a parenthesised expression or an index
				// is rejected below.
				Vector argExprs = expressionList(getToken());
				if (e1 instanceof PropertyExpression) {
					PropertyExpression propExpr = (PropertyExpression) e1;
					Expression base = propExpr.getBaseExpression();
					String methodName = propExpr.getPropertyName();
					// A non-null class name turns the call into a static call with that name as a
					// literal base; otherwise the method is invoked on the evaluated base.
					String staticMethodClassName = findClassForStaticCall(methodName, base);

					if (staticMethodClassName != null) {
						base = new LiteralExpression(staticMethodClassName);
						e1 = new CallExpression(base, methodName, argExprs, true);
					} else {
						e1 = new CallExpression(base, methodName, argExprs, false);
					}
				} else {
					throw new ParseException("illegal base for call expression");
				}
			} else if (ttype == -44) {	// [
				// Only one index expression is accepted between the brackets.
				Expression e2 = expression(getToken());	// STUB - should be expressionList
				ttype = getToken();
				if (ttype == -45) {		// ]
					e1 = new ArrayIndexExpression(e1, e2);
				} else {
					throw new ParseException("Syntax error in index expression");
				}
			} else {
				ungetToken();
				return e1;
			}
		}
	}

	/**
	 * Returns the fully qualified name of the class the call should be made on statically, or null
	 * for an instance call. A bare name (base is this) matches the first imported class with a
	 * public static method of that name, in import order; case is ignored when property names are
	 * case-insensitive.
	 */
	String findClassForStaticCall(String methodName, Expression exprBase) {
 		Vector classes = importedClasses;

		if (exprBase == null || exprBase instanceof RootObjectReference) {
			// This is a "global" method invocation.
			// Could be a static method call in one of the imported
			// classes.
			int num = (classes == null) ? 0 : classes.size();
			for (int i = 0; i < num; ++i) {
				Class cl = (Class) classes.elementAt(i);
				Method[] methods = cl.getMethods();
				int n = methods.length;
				for (int m = 0; m < n; ++m) {
					Method method = methods[m];
					String name = method.getName();
					if (equiv(name, methodName)) {
						int mods = method.getModifiers();
						if (Modifier.isStatic(mods)
							&& Modifier.isPublic(mods)) {
							return cl.getName();
						}
					}
				}
			}
		
		} else if (exprBase instanceof PropertyExpression) {
			// The prefix to a certain method call could be
			// a fully qualified or partially qualified 
			// class name.  See if we can find it.
			String name = exprBase.toString();
			int lastDotPos = name.lastIndexOf('.');

			// A dotted prefix such as java.lang.Math is tried as a real class first; a failed
			// lookup falls through to the imported-class search.
			if (lastDotPos != -1) {
				try {
					// If the string is fully qualified, 
					// try using it as a class name.
					Class cl = Class.forName(name);
					if (cl != null)
						return cl.getName();
				} catch (ClassNotFoundException err) {
				} catch (RuntimeException err2) {
				}
			}
			
			int num = (classes == null) ? 0 : classes.size();
			for (int i = 0; i < num; ++i) {
				Class cl = (Class) classes.elementAt(i);
				String className = cl.getName();
				
				// If the string referring to the class has no
				// package components, ignore package components
				// of the real class name.
				if (lastDotPos == -1) {
					int lastDot = className.lastIndexOf('.');
					String clName = (lastDot == -1) ? className
						: className.substring(lastDot + 1);
					if (equiv(clName, name)) {
						return className;
					}
				
				} else if (equiv(className, name)) {
					return className;
				}
			}
		}
		
		return null;
	}


	Vector expressionList(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		Vector result = new Vector();
		// An opening parenthesis has already been consumed; an immediate ) yields an empty list. A
		// trailing comma before ) is rejected, because the token after a comma is parsed as an
		// expression.
		while (ttype != -41) {		// )
			Expression arg = expression(ttype);
			result.addElement(arg);
			ttype = getToken();
			switch (ttype) {
			case -51:	// ,
				ttype = getToken();
				break;
			case -41:	// )
				break;
			default:
				throw new ParseException("Syntax error in argument list");
			}
		}
		return result;
	}

	/**
	 * Returns the qualified class name for a constructor, or null if none is found. A dotted name
	 * must load through Class.forName; a bare name matches the first imported class whose name
	 * ends in "." plus it, so Vector matches java.util.Vector.
	 */
	String findClassForCtor(String ctorClassName) {
		int dotPos = ctorClassName.lastIndexOf('.');
		boolean fullyQualified = (dotPos != -1);

		if (fullyQualified) {
			// Given a fully qualified name, we
			// just have to return the name of the class.
			try {
				Class ctorClass = Class.forName(ctorClassName);
				if (ctorClass == null)
					return null;
				else
					return ctorClass.getName();
		
			} catch (ClassNotFoundException err) {
				return null;	
			} catch (RuntimeException err) {
				return null;
			}
		}
		
		// Not a fully qualified name, try finding the class(es)
		// that end with the partial class name.
		String qualifiedClassNameSuffix = "." + ctorClassName;
		Vector importedClasses = this.importedClasses;
		
		int num = (importedClasses == null) ? 0 : importedClasses.size();
		for (int i = 0; i < num; ++i) {
			Class cl = (Class) importedClasses.elementAt(i);
			if (cl.getName().endsWith(qualifiedClassNameSuffix))
				return cl.getName();			
		}
		
		return null;
	}

	Expression primaryExpression(int ttypeParam) throws IOException {
		int ttype = ttypeParam;
		switch (ttype) {
		case -40:	// (
			Expression e1 = expression(getToken());
			ttype = getToken();
			if (ttype == -41) {		// )
				return e1;
			} else {
				throw new ParseException("Expected closing parentheses");
			}
		
		case -10:	// identifier
			String s = lexer.getTokenSource();
			// The words true, false, null, this and new are recognised only in lower case,
			// whatever the case-sensitivity setting.
			if ("true".equals(s))
				return new LiteralExpression(Boolean.TRUE);
			if ("false".equals(s))
				return new LiteralExpression(Boolean.FALSE);
			if ("null".equals(s))
				return new LiteralExpression(null);
			if ("this".equals(s))
				return new RootObjectReference();
			if ("new".equals(s)) {
				ttype = getToken();
				StringBuilder ctorClassNameBuffer = new StringBuilder();
				boolean classNameOK = false;
				if (ttype == -10) {
					classNameOK = true;
					ctorClassNameBuffer.append(lexer.getTokenSource());
					// Collects a dotted class name; the loop ends on the first token that is not a
					// dot, and that token must be the ( opening the argument list.
					while ((ttype = getToken()) == -50) {
						ttype = getToken();			
						if (ttype == -10) {
							ctorClassNameBuffer.append('.');
							ctorClassNameBuffer.append(lexer.getTokenSource());
						} else {
							classNameOK = false;
							break;
						}
					}
				}
				if (!classNameOK)
					throw new ParseException("Bad class name for 'new' expression");
				String ctorClassName = ctorClassNameBuffer.toString();
				ctorClassName = findClassForCtor(ctorClassName);
				if (ctorClassName == null)
					throw new ParseException("unknown class for 'new' expression: "
				 		+ ctorClassNameBuffer);
				if (ttype == -40) {
					Vector argExprs = expressionList(getToken());
					return new CtorExpression(ctorClassName, argExprs);
				} else {
					throw new ParseException("Syntax error in 'new' expression");
				}
			} else {
				return new PropertyExpression(s, null, caseSensitive);
			}
		
		case -14:	// decimal number
			return new LiteralExpression(new Double(lexer.getTokenSource()));

		case -13:	// integer
			return new LiteralExpression(new Integer(lexer.getTokenSource()));
				
		case -12:	// quoted string
			return new LiteralExpression(lexer.getTokenSource());

		case -11:	// quoted string
			return new LiteralExpression(lexer.getTokenSource());

		// The two prefix characters are dropped before parsing base 16; Long.valueOf throws
		// NumberFormatException on values beyond the long range.
		case -15: {	// hex number with a two-character prefix
				String hexStr = lexer.getTokenSource().substring(2);
				return new LiteralExpression(Long.valueOf(hexStr, 16));
			}

		default:
			throw new ParseException("Syntax error starting with " + currentTokenString(ttype));
		}
	}
	
	/**
	 * Main is for development testing only; parses a string(s)
	 * from the command line.
	 */
	public static void main(String[] args) {
		StringBuilder inputBuf = new StringBuilder(100);
		for (int i = 0; i < args.length; ++i) {
			inputBuf.append(args[i]);
			inputBuf.append(' ');
		}
		String input = inputBuf.toString();
		System.out.println("Parsing string '" + input + "'");
		
		ExprParser p = new ExprParser();
		p.addImportedClass(Math.class);
		p.addImportedClass(Character.class);
		p.addImportedClass(Integer.class);
		p.addImportedClass(ExprParser.class);

		try {
			Expression e = p.parse(input);
			System.out.println(e.toString());
			
			// Any object works as the root for this manual test; expressions read its bean
			// properties.
			Object sampleObj = new Button("Fred");
			System.out.println("Value = " + e.eval(sampleObj, Expression.SCRIPT_EVAL));
			
		} catch (ParseException err) {
			System.out.println(err.getMessage());
		} catch (Exception bug) {
			System.out.println("Bug: " + bug.getMessage());
			bug.printStackTrace();
		}

		System.exit(0);	
	}


}
