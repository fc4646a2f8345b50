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

/** A parser for expressions as specified by the expression language.
    The language is basically the Java expression language.

    <p>Property names are case-sensitive by default; this can be changed
    via <I>setPropertyNamesAreCaseSensitive</I>.
*/
public class ExprParser implements LexerTokenTypes
{
    /** Private, static, final flag for turning on debugging */
    private static final boolean DEBUG = false;

    private Lexer lexer;
    private int tokenType = 0;
    private boolean caseSensitive;  // are property names case-sensitive?
    /**
     * Null until set or added; every lookup below treats null as an empty list.
     */
    private Vector /*of Class*/ importedClasses;  // list of imported classes, as specified via "setImportedClasses".


    /** Constructs a parser. */
    public ExprParser()
    {
        // No lexer exists yet, so parse() with no argument fails here; call parse(String) instead.
        lexer = null;
        caseSensitive = true;
    } // ctor()


    /**  Constructs a parser for parsing the specified input.  */
    public ExprParser(String inString)
    {
        // Delegates so that the case-sensitivity default and lexer setup live in one place.
        this(new StringReader(inString));
    } // ctor(String)


    /**  Constructs a parser for parsing input from the specified source.  */
    public ExprParser(Reader reader)
    {
        caseSensitive = true;  /* default is that property names are case-sensitive. */
        initLexer(reader);
    } // ctor(Reader)


    /** Returns the list of classes that will be checked by <I>new</I> expressions and expressions for static method calls.
        @return A <I>Vector</I> of <I>Class</I> objects, or <i>null</i> if no list currently exists.
        @see #setImportedClasses
    */
    public Vector getImportedClasses()
    {
        return importedClasses;
    }


    /** Specifies a list of classes that will be checked when parsing <I>new</I> expressions and parsing expressions for static method calls.
        A <I>new</I> expression with a fully-qualified class name is looked up directly; a <I>new</I> expression with a
        simple class name, and a static call, are only resolved against the classes specified here.  For example,
        <PRE>
            <FONT COLOR="red">                // Suppose you want users to be able to use 'new' and static calls to these classes:
                Vector classes = new Vector();
                classes.addElement(javax.swing.JPanel.class);
                classes.addElement(javax.swing.JLabel.class);
                classes.addElement(MyClass.class);
                parser.setImportedClasses(classes);</FONT>
        </PRE>

        Given the example above, the parser will accept these expressions:
        <pre>
            <font color="red">new JPanel()
            MyClass.someMethod()</font>
        </pre>
        Without the call to <I>setImportedClasses</I> (or <I>addImportedClasses</I>), these expressions would not be resolved.

        <p>This method <b>replaces</b> any previous call to <I>setImportedClasses</I> or <I>addImportedClasses</I>.
        The method <I>addImportedClasses</I> is similar, but <b>adds</b> to the current list.

        @param theList a <I>Vector</I> of <I>Class</I> objects.  The list is not copied.
        @see #addImportedClasses
    */
    public void setImportedClasses(Vector theList)
    {
        importedClasses = theList;
    } // setImportedClasses(Vector)


    /** Adds to the list of imported classes specified in a previous call to <I>setImportedClasses</I>.
        @param theList a <I>Vector</I> of <I>Class</I> objects.
        @see #setImportedClasses
    */
    public void addImportedClasses(Vector theList)
    {
        // Adopts the caller's vector itself, so later additions here also change the caller's
        // list.
        if (importedClasses == null)  importedClasses = theList;
        else {
              // A null argument adds nothing rather than failing.
              int num = (theList == null)? 0 : theList.size();
              for (int i = 0;  i < num;  ++i)  importedClasses.addElement(theList.elementAt(i));
             }
    } // addImportedClasses(Vector)


    /** Adds a class to the list of imported classes.
    @param theClass the class to add.
    @see #setImportedClasses
    @see #addImportedClasses
    */
    public void addImportedClass(Class theClass)
    {
        // Created lazily so that addImportedClass works without a prior setImportedClasses call.
        if (importedClasses == null)
            importedClasses = new Vector();
        importedClasses.addElement(theClass);
    }


    /** Returns a flag indicating whether referenced property names
        are case-sensitive.  If they are not case-sensitive, then
        the expressions <I>foo</I> and <I>Foo</I> refer to the same property.
        By default, property names are case-sensitive.
    @return flag indicating whether property names are case-sensitive.
    @see #setPropertyNamesAreCaseSensitive
    */
    public boolean getPropertyNamesAreCaseSensitive()
    {
        return caseSensitive;
    } // getPropertyNamesAreCaseSensitive


    /** Sets a flag indicating whether referenced property names
        are case-sensitive.  If they are not case-sensitive, then
        the expressions <I>foo</I> and <I>Foo</I> refer to the same property.
    @param aFlag indicating whether property names are case-sensitive.
    @see #getPropertyNamesAreCaseSensitive
    */
    public void setPropertyNamesAreCaseSensitive(boolean aFlag)
    {
        caseSensitive = aFlag;
    } // setPropertyNamesAreCaseSensitive


    /** Parses a string and returns the Expression representing that string.

    @param inString the string to parse.
    @return An Expression object.
    @exception ParseException if the input is not valid according to the language grammar.
    */
    public Expression parse(String inString) throws ParseException
    {
        // Replaces any earlier lexer, so one parser can be reused for several strings.
        initLexer(new StringReader(inString));
        return parse();
    }


        /** Parses an expression and returns the Expression representing that string.
            <pre>
              Expression:
                    LogicalOrExp
              LogicalOrExp:
                    LogicalAndExp { <b>||</b> LogicalAndExp }*
              LogicalAndExp:
                    EqualityExp { <b>&amp;&amp;</b> EqualityExp }*
              EqualityExp:
                    RelationalExp { ( <b>==</b> | <b>!=</b> ) RelationalExp }*
              RelationalExp:
                    AdditiveExp { ( <b>&lt;</b> | <b>&lt;=</b> | <b>&gt;</b> | <b>&gt;=</b> ) AdditiveExp }*
              AdditiveExp:
                    MultiplicativeExp { ( <b>+</b> | <b>-</b> ) MultiplicativeExp }*
              MultiplicativeExp:
                    UnaryExp { ( <b>*</b> | <b>/</b>|<b>%</b> ) UnaryExp }*
              UnaryExp:
                    <b>!</b> UnaryExp
                  | <b>-</b> UnaryExp
                  | <b>+</b> UnaryExp
                  | PostfixExp

              PostfixExp:
                    PrimaryExp { <b>.</b> PropertyName | <b>(</b> ExpressionList <b>)</b> | <b>[</b> Expression <b>]</b> }*

              ExpressionList:
                    [ Expression { , Expression }* ]
            </pre>
            Note the layered structure of the grammar.  This ordering determines the precedence of
            any set of interacting operators.
            <p>
            Here is what the PrimaryExp rule in the parser looks like:
            <pre>
              PrimaryExp:
                   <i>identifier</i>
                   | <i>integer constant</i>
                   | <i>hexadecimal integer constant</i>
                   | <i>floating point constant</i>
                   | <i>string constant</i>
                   | true
                   | false
                   | null
                   | this
                   | <b>(</b> Expression <b>)</b>
                   | <b>new </b> Classname <b>(</b> ArgList <b>)</b>
            </pre>
    <p>
            If this method throws an exception, the exception message contains a brief description of
            the problem.
        @return An Expression object.
        @exception ParseException if the input is not valid according to the language grammar.
        @see #getPropertyNamesAreCaseSensitive
        */
        public Expression parse() throws ParseException
        {
                try {
                        Expression e = expression( getToken() );
                        // A token type of 0 means a token was pushed back, so it is read again
                        // here before the end-of-input check.
                        if (tokenType == 0)  { getToken(); /* uses up the final terminator */ }
                        // Both -1 and 65535 are accepted as end of input; any other token means
                        // text was left over after a complete expression.
                        if (!((tokenType == -1) || (tokenType == 65535))) { // must have reached end of input
                                throw new ParseException("Syntax error after " + e.toString() + " starting with " + currentTokenString(tokenType)
                                        + " (type " + tokenType + " )"
                                        + " on line " + lexer.getTokenLineNumber() );
                        }
                        return e;
                }
                catch (Exception e) {
                        // Every failure, including IOException and runtime errors, is printed and
                        // then rewrapped as a ParseException, so callers only ever see that type.
                        e.printStackTrace();
                        throw new ParseException("Error: " + e);
                }
        } // parse


    private static String opName(int op) /* for debugging... */
    {
        return Lexer.getOperatorName(op);
    }


    /** Initializes the lexer to read from the specified source. */
    private void initLexer(Reader reader)
    {
        lexer = new Lexer(reader);
        // Property names and class names are read as single identifier tokens, with dots coming
        // back as separate tokens.
        lexer.setIdStyle(Lexer.JAVA_ID_STYLE);

        lexer.setLexSlashSlashComments(false);
        lexer.setLexSlashStarComments(false);
        lexer.setUseBackslashEscapes(true);
    } // initLexer


    /** Prints the specified message as a debugging message. */
    private void debug(String msg) { if (DEBUG)  System.out.println("[DEBUG]: " + msg); }


    /** Returns the token type returned by the lexer, which is also saved in tokenType. */
    int getToken() throws IOException
    {
        int ttype = lexer.getToken();
        // Every level of the grammar reads the last token through this field, so it has to match
        // what the lexer returned.
        tokenType = ttype;
        return ttype;
    }


    /** Pushes back the most recently returned token. */
    void ungetToken() throws IOException
    {
        lexer.pushBack();
        // Reset to 0 so parse() can tell that a token is waiting to be read again.
        tokenType = 0;
    }


    /** Returns true if the two strings are the same, or if they are equal ignoring case
        and "caseSensitive" is false (which means case doesn't matter).
        @see #getPropertyNamesAreCaseSensitive
    */
    boolean equiv(String s1, String s2)
    {
	// Same reference or exact match always counts, whatever the case setting; s1 must not be null.
	if (s1 == s2 || s1.equals(s2))  return true;
	if (caseSensitive)  return false;
	return s1.equalsIgnoreCase(s2);
    }


    /** Returns a String version of the specified token type and value.
    */
    String currentTokenString(int ttype)
    {
        return lexer.getTokenString(ttype);
    } // currentTokenString()


    /** Given the first token (<i>ttype</i>) of an item, parses that item. */
    Expression expression(int ttype) throws IOException
    {
        // The top of the precedence chain; each level below calls the next tighter one.
        return logicalOrExpression(ttype);
    }


    /** Given the first token, parses a logical or expression. */
    Expression logicalOrExpression(int ttype) throws IOException
    {
	// Every binary level follows one pattern: parse the left operand, loop while the next token is
	// this level's operator, then push back the first token that isn't.
	Expression e1 = logicalAndExpression(ttype);
	while (true) {
		ttype = getToken();
		if (ttype != -63)  break;  // not '||', so done
		Expression e2 = logicalAndExpression(getToken() );
		// Builds the tree left to right, so "a || b || c" becomes ((a || b) || c).
		e1 = new ShortCircuitExpression(-63,  e1,  e2);
	} // while
	// The stopping token belongs to an outer level, or is the end of input, so it is returned to
	// the lexer.
	ungetToken();  // done with this level, so return what we couldn't use.
	return e1;
    } // logicalOrExpression


    /** Given the first token, parses a logical AND expression. */
    Expression logicalAndExpression(int ttype) throws IOException
    {
	Expression e1 = equalityExpression(ttype);
	while (true) {
		ttype = getToken();
		if (ttype != -62)  break;  // not '&&', so done
		Expression e2 = equalityExpression(getToken() );
		e1 = new ShortCircuitExpression(-62,  e1,  e2);
	} // while
	ungetToken();  // done with this level, so return what we couldn't use.
	return e1;
    } // logicalAndExpression

    /** Given the first token, parses a sequence of equality comparisons. */
    Expression equalityExpression(int ttype) throws IOException
    {
	Expression e1 = relationalExpression(ttype);
	while (true) {
		ttype = getToken();
		switch (ttype) {
		    case -21:  // equality operators
		    case -22:
			Expression e2 = relationalExpression(getToken() );
			// Both comparisons share the same left-leaning structure, so "a == b != c" compares (a
			// == b) with c.
			e1 = new ComparisonExpression(ttype,  e1,  e2);
			break;
		    default:
			// Not an equality operator, so done at this level.
			ungetToken();
			return e1;
		} // switch
	} // while
    } // equalityExpression


    /** Given the first token, parses a sequence of relational comparisons. */
    Expression relationalExpression(int ttype) throws IOException
    {
	Expression e1 = additiveExpression(ttype);
	while (true) {
		ttype = getToken();
		switch (ttype) {
		    case -26:  // relational operators
		    case -25:
		    case -24:
		    case -23:
			Expression e2 = additiveExpression(getToken() );
			e1 = new ComparisonExpression(ttype,  e1,  e2);
			break;
		    default:
			// Not a comparison operator, so done at this level.
			ungetToken();
			return e1;
		} // switch
	}
    } // relationalExpression


    /** Given the first token, parses a sequence of additive operations,
        returning a single expression.
    */
    Expression additiveExpression(int ttype) throws IOException
    {
	Expression e1 = multiplicativeExpression(ttype);
	while (true) {
		ttype = getToken();
		if ((ttype != -30)  &&  (ttype != -31)) {  // not '+' or '-'
			ungetToken();
			return e1;
		}
		Expression e2 = multiplicativeExpression(getToken() );
		// The operator token is kept as the node's operator, so ArithmeticExpression has to
		// recognise both -30 and -31.
		e1 = new ArithmeticExpression(ttype,  e1,  e2);
	} // while (true)
    }  // additiveExpression


    /** Given the first token, this "multiplicativeExpression" parses a sequence
        of terminal elements which are delimited by *, / or %, returning a single
        item comprised of the multiplications and divisions.
    */
    Expression multiplicativeExpression(int ttype) throws IOException
    {
	Expression e1 = unaryExpression(ttype);
	while (true) {
		ttype = getToken();
		if ((ttype != -32)  &&  (ttype != -33)  &&  (ttype != -57)) {  // not '*', '/' or '%'
			ungetToken();
			return e1;
		}
		Expression e2 = unaryExpression(getToken() );
		e1 = new ArithmeticExpression(ttype,  e1,  e2);
	} // while (true)
    }  // multiplicativeExpression


    /** Given the first token, this method attempts to parse a sequence of zero or more unary operators,
        returning a UnaryExpression if any unary operators were found.
    */
    Expression unaryExpression(int ttype) throws IOException
    {
	switch (ttype) {
	    case -64:  // '!', '-' and '+'
	    case -31:
	    case -30:
		// Recursion allows stacked prefixes such as "!!x" or "- -x"; the operator applies to the
		// whole postfix expression that follows.
		Expression e = unaryExpression(getToken() );
		return new UnaryExpression(ttype,  e);

	    default:
		return postfixExpression(ttype);
	} // switch
    } // unaryExpression


    /** Given the first token, this "postfixExpression" parses a primary expression
        followed by any property references, calls and index expressions.
    */
    Expression postfixExpression(int ttype) throws IOException
    {
        Expression e1 = primaryExpression(ttype);
        while (true) {
            ttype = getToken();
            if (ttype == -50) {  // '.'
                ttype = getToken();  // skips the dot
                // Only a bare identifier may follow a dot, so "a.1" or "a.(b)" are rejected.
                if (ttype == -10)
                    e1 = new PropertyExpression(lexer.getTokenSource(), e1, caseSensitive);
                else throw new ParseException("Syntax error: expected property name after dot: " + currentTokenString(ttype) );
            } // if
            else if (ttype == -40) {  // '('
                // expressionList consumes the closing ')'.
                Vector argExprs = expressionList(getToken() );
		String staticMethodClassName;
		// Calls need a name, so only a property reference can be called; "f()" parses as a call on
		// the root object, and "(x)()" is rejected.
		if (e1 instanceof PropertyExpression) {
			PropertyExpression propExpr = (PropertyExpression) e1;
			Expression base = propExpr.getBaseExpression();
			String methodName = propExpr.getPropertyName();
			// If the name resolves to an imported class or a static method, the base is replaced
			// by a literal holding the class name and the call is marked static.
			if ((staticMethodClassName = findClassForStaticCall(methodName, base) ) != null) {
				base = new LiteralExpression(staticMethodClassName);
				e1 = new CallExpression(base, methodName, argExprs, true);

			}
			else e1 = new CallExpression(base, methodName, argExprs, false);
		}  // if propExpr
		else throw new ParseException("illegal base for call expression");
            }  // if '('
	    else if (ttype == -44) {  // '['
		Expression e2 = expression(getToken() );
		ttype = getToken();
		// The closing ']' has to come right after the index expression.
		if (ttype != -45)  throw new ParseException("Syntax error in index expression");
		e1 = new ArrayIndexExpression(e1,  e2);
	    }
            else {
                    ungetToken();  /* the token belongs to the calling method. */
                    break;
            }
        } // while
        return e1;
    } // postfix


    /** Given a method name and a base expression (that would
	normally represent an object)
	checks the imported class list to see if the call is to a static method
	of a class.  If so, returns the full class name; if not,
	returns null.

	If the base expression is the root object, the imported classes are searched
	for a public static method with the given name.  If the base expression is
	a property expression, its text is treated as a class name and looked up
	directly (if it contains a dot) and among the imported classes.

	This method uses the current setting of property-name-case-sensitivity
	to make its decision.
        @see #getPropertyNamesAreCaseSensitive
    */
    String findClassForStaticCall(String methodName, Expression exprBase)
    {
	Vector classes = importedClasses;
	int i, num;
	Class cl;

	// A null base is handled the same way as the root object, even though PropertyExpression never
	// stores a null base.
	if (exprBase == null  ||  (exprBase instanceof RootObjectReference) ) {
		// base expr is the root object: must be a call to a static method of an imported class.
		num = (classes == null)? 0 : classes.size();  // look through the list of imported classes to find a matching static method.
		for (i = 0;  i < num;  ++i) {
			cl = (Class) classes.elementAt(i);
			// getMethods returns only public methods, including inherited ones, so inherited
			// statics count too.
			Method[] methods = cl.getMethods();
			int n = methods.length, m;
			for (m = 0;  m < n;  ++m) {
				Method method = methods[m];
				String name = method.getName();
				if (equiv(name,  methodName) ) {
					int mods = method.getModifiers();
					if ( (Modifier.isStatic(mods)) && (Modifier.isPublic(mods)) ) {
						// Returns the first imported class, in list order, that has a public
						// static method with this name; parameter counts and types are not
						// checked.
						return cl.getName();
					}
				} // if equivalent names
			} // method-searching loop
		} // class-searching loop
	}
	else if (exprBase instanceof PropertyExpression) {
		// if the base expression has a dot in it, then we'll try to find the class it names.
		String name = exprBase.toString();  // just get the undecorated name
		int lastDotPos = name.lastIndexOf('.');
		if (lastDotPos != -1) {  // look for a class with that fully-qualified name
			try {
				// Only names that contain a dot are tried directly; if loading fails, the lookup
				// moves on to the imported list.
				cl = Class.forName(name);
				if (cl != null)  return cl.getName();
			}
			catch (ClassNotFoundException noSuchClass) {}
			catch (RuntimeException badClassNameFormat) {}
		} // if there's a dot
		num = (classes == null)? 0 : classes.size();
		for (i = 0;  i < num;  ++i) {
			cl = (Class) classes.elementAt(i);
			String className = cl.getName();
			// For an undotted base such as "Math", only the simple name is compared, so
			// java.lang.Math matches; whether it matches exactly or ignoring case depends on the
			// case-sensitivity setting.
			if (lastDotPos == -1) { // skip past the package names in the class name.
				int lastDotInClassName = className.lastIndexOf('.');
				String clName = (lastDotInClassName == -1)? className : className.substring(lastDotInClassName+1);
				if (equiv(clName,  name) )  return className;
			}
			else if (equiv(className,  name) )  return className;
		} // classes loop
	} // if property expr

	return null;
    } // findClassForStaticCall()


    Vector expressionList(int ttype) throws IOException
    // Returns after reading the terminating ')'
    {
        Vector result = new Vector();  // of Expression

        // An immediate ')' gives an empty list. A trailing comma, as in "f(a,)", is rejected
        // because expression() is then handed the ')'.
        while (ttype != -41) {  // ')'
                Expression arg = expression(ttype);
                result.addElement(arg);
                ttype = getToken();  // skips to comma
		switch (ttype) {
			case -51:  ttype = getToken();  // skips past the comma
				     continue;
			case -41:  continue;

			// Any token after an argument other than ',' or ')' is a syntax error, including end
			// of input.
			default: throw new ParseException("Syntax error in argument list");
		} // switch
        }
        return result;
    } // expressionList


    /** Attempts to find and return the full class name for a <I>new</I> expression.  If the name
	has a dot in it, it's accepted literally if a class with that name can be found.  If the name has no dot
	in it, then the first imported class whose name ends with "." followed by the given name is accepted.
	Returns null if no class is found.
    */
    String findClassForCtor(String ctorClassName)
    {
	// A dotted name is resolved only through Class.forName; the imported list is not consulted for
	// it.
	int dotPos = ctorClassName.lastIndexOf('.');
	if (dotPos != -1) {
		// look for a class with that fully-qualified name
		try {
			Class ctorClass = Class.forName(ctorClassName);
			if (ctorClass == null)  return null;
			return ctorClass.getName();
		}
		catch (ClassNotFoundException noSuchClass)  { return null; }
		catch (RuntimeException badClassNameFormat) { return null; }
	}
	// The leading dot prevents partial matches, so "Panel" matches javax.swing.JPanel only if that
	// name ends in ".Panel", which it doesn't. The match is always case-sensitive, whatever the
	// property setting.
	String qualifiedClassNameSuffix = "." + ctorClassName;
	Vector importedClasses = this.importedClasses;
	int i, num = (importedClasses == null)? 0 : importedClasses.size();  // look through the list of imported classes to find a matching class.
	for (i = 0;  i < num;  ++i) {
		Class cl = (Class) importedClasses.elementAt(i);
		if (cl.getName().endsWith(qualifiedClassNameSuffix) )
			return cl.getName();
	}

	return null;
    }


    Expression primaryExpression(int ttype) throws IOException
    {
	switch (ttype) {
	    case -40:  // '('
		// Parentheses only group; no separate node is created, so precedence is captured by the
		// tree's shape.
		Expression e1 = expression(getToken() );
		ttype = getToken();
		if (ttype != -41)  throw new ParseException("Expected closing parentheses");
		return e1;

	    case -10:  // identifier
		String s = lexer.getTokenSource();
		// Keywords are lexed as identifiers and recognised only here, so they match only in lower
		// case.
		if      ("true".equals(s) )  return new LiteralExpression(Boolean.TRUE);
		else if ("false".equals(s) )  return new LiteralExpression(Boolean.FALSE);
		else if ("null".equals(s) )  return new LiteralExpression(null);
		else if ("this".equals(s) )  return new RootObjectReference();
		else if ("new".equals(s)) {
			// At this point, we expect a classname (identifier or identifier.identifier etc...)
			// followed by an open-parens.
			
			ttype = getToken();
			StringBuilder ctorClassNameBuffer = new StringBuilder();
			boolean classNameOK = false;
			if (ttype == -10) {
				classNameOK = true;
				ctorClassNameBuffer.append( lexer.getTokenSource() );
				// Collects dotted parts, for example "java.util.Vector"; the loop ends on the
				// first token that isn't a dot, which must then be '('.
				while ((ttype = getToken() )  == -50) {
					ttype = getToken();
					if (ttype != -10) {
						classNameOK = false;
						break;
					}
					ctorClassNameBuffer.append('.');
					ctorClassNameBuffer.append( lexer.getTokenSource() );
				}
			}
			if (!classNameOK)  throw new ParseException("Bad class name for 'new' expression");
			String ctorClassName = ctorClassNameBuffer.toString();
			// Resolved while parsing, so an unknown class is a parse error rather than an
			// evaluation error.
			ctorClassName = findClassForCtor(ctorClassName);
			if (ctorClassName == null)
				throw new ParseException("unknown class for 'new' expression: " + ctorClassNameBuffer);
			
			if (ttype == -40) {
				Vector argExprs = expressionList(getToken() );  // skips past the open-parens and reads the arguments
				return new CtorExpression(ctorClassName, argExprs);
			}
			else  throw new ParseException("Syntax error in 'new' expression");
		}
		else return new PropertyExpression(s,  null, caseSensitive);

	    case -13:  // integer constant
		// Values outside int range throw NumberFormatException, which parse() turns into a
		// ParseException.
		return new LiteralExpression(new Integer(lexer.getTokenSource() ));

	    case -15:  // hexadecimal integer constant
	    {
		// Drops the two-character prefix, so "0x1F" gives "1F", which is 31. Hex constants become
		// Long, not Integer.
		String hexDigits = lexer.getTokenSource().substring(2);
		return new LiteralExpression(Long.valueOf(hexDigits, 16) );
	    }

	    case -14:  // floating point constant
		return new LiteralExpression(new Double(lexer.getTokenSource() ));

	    case -12:  // quoted strings
		return new LiteralExpression( lexer.getTokenSource() );

	    // This token type is also turned into a string literal holding the token's source text.
	    case -11:
		return new LiteralExpression( lexer.getTokenSource() );

	    default: throw new ParseException("Syntax error starting with " + currentTokenString(ttype) );

	} // switch
    }  // primaryExpression



    public static void main(String[] args)
    {
	// Joins all arguments with spaces, so the shell's word splitting doesn't change the
	// expression.
	StringBuilder inputBuf = new StringBuilder(100);
	int i;
	for (i = 0;  i < args.length;  ++i) {
		inputBuf.append(args[i]);
		inputBuf.append(' ');
	}
	String input = inputBuf.toString();
	System.out.println("Parsing string '" + input + "'");
	ExprParser p = new ExprParser();
	p.addImportedClass(java.lang.Math.class);
	p.addImportedClass(java.lang.Character.class);
	p.addImportedClass(java.lang.Integer.class);
	p.addImportedClass(ExprParser.class);
	try {
		Expression e = p.parse(input);
		System.out.println( e.toString() );
		Object sampleObj = new Button("Fred");
		// The root object is an AWT Button, so expressions such as "label" read its bean
		// properties.
		System.out.println("Value = " + e.eval(sampleObj, Expression.SCRIPT_EVAL) );
	}
	catch (ParseException err) {
		System.out.println(err.getMessage());
	}
	catch (Exception bug) {
		System.out.println("Bug: " + bug.getMessage() );
		bug.printStackTrace();
	}
	System.exit(0);
    } // main



} // class ExprParser
