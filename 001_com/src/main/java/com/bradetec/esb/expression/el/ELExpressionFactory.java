package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;
import com.bradetec.esb.expression.def.el.ELExpressionDefProcessFactory;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.misc.TypeConverter;
import de.odysseus.el.tree.TreeStore;
import de.odysseus.el.tree.impl.Builder;
import de.odysseus.el.tree.impl.Cache;

import javax.el.ELContext;
import javax.el.ELException;

/**
 * Expression factory based on the de.odysseus EL implementation.
 */
public class ELExpressionFactory implements ExpressionFactory {
	private final javax.el.ExpressionFactory target;
	
	private final CompositeTypeConverter converter = new CompositeTypeConverter();

	protected boolean stripBlankPrefixSuffixFromExpression;
	protected static ExpressionDefProcessorFactory s_expressionDefProcessorFactory = new ELExpressionDefProcessFactory();
	
	public ELExpressionFactory() {
		super();
		
		// de.odysseus implementation
        final TreeStore store = new TreeStore(new Builder(), new Cache(1000));
		// The composite converter is passed by reference, so converters added later through
		// addTypeConverter still apply.
		target = new ExpressionFactoryImpl(store, converter);
		// Stripping is on by default; only an explicit value other than "true" turns it off.
		stripBlankPrefixSuffixFromExpression = "true".equals(System.getProperty("com.sonic.esb.el.stripBlankPrefixSuffixFromExpression", "true"));
	}

	//
	// These are the methods that the user would need to call to setup the 
	// expressions etc.
	//

	private Class<? extends ELExpressionContext> contextClass = XQELExpressionContext.class;
	/**
	 * The context class needs a public no-arg constructor; any reflection failure becomes
	 * ExpressionException.
	 */
	public ExpressionContext createContext() {
		try {
			return contextClass.newInstance();
		} catch (Exception excp) {
			throw new ExpressionException("Failed to create context", excp);
		}
	}
	
	/**
	 * @param expression
	 * @return Expression
	 */
	public Expression createExpression(final ExpressionContext context, String expression) {
		return createExpression(context, expression, Object.class);
	}
	
	/**
	 * @param expression
	 * @param expectedType
	 * @return Expression
	 */
	public Expression createExpression(final ExpressionContext context, String expression, final Class<?> expectedType) {
		// Blanks are stripped before parsing, so the string in error messages is the stripped one.
		expression = stripBlankPrefixSuffixFromESBExpression(expression);
		try {
			return new ELExpression(target.createValueExpression((ELContext)context, expression, expectedType));
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to create expression: " + expression, excp);
		}
	}
	
	/**
	 * Strip prefix and suffix blanks from "%{...}". In ESB processor definition, 
	 * Spring may inject blanks to the L&H/RH expression of "%{...}". Since 
	 * definition processor doesn't add the expression bracket "%{}" to the string, 
	 * this method will determine if the expression is a ESB definition expression 
	 * by checking if the expression contains a valid ESB expression prefix and 
	 * remove the prefix and suffix blanks
	 * 
	 * @param expression string will be evaluated 
	 * @return stripped expression when it is an ESB expression otherwise 
	 * return the original expression
	 */
	private String stripBlankPrefixSuffixFromESBExpression(String expression)  {
		if (stripBlankPrefixSuffixFromExpression && expression != null) {
			String expString = expression.trim();
			int expStringLength = expString.length();
			// the expression start string is two characters long
			if (expStringLength <= 2) {
				return expression;
			}
			// The text after the first two characters is checked for a supported expression
			// prefix, e.g. "%{x}" gives "{x}".
			String expStringScheme = expString.substring(2);
			if (s_expressionDefProcessorFactory.isValidExpression(expString)
					&& ELExpressionDefProcessFactory.startWithSupportedExpressionPrefix(expStringScheme)) {
				// The trimmed string is returned only when both checks pass; otherwise the
				// original keeps its blanks.
				return expString;
	
			} else {
				return expression;
			}
		}
		
		// Also reached when expression is null or stripping is disabled.
		return expression;
	}

	/**
	 * The newest converter takes priority over those added earlier and over the default.
	 */
	public void addTypeConverter(TypeConverter newConverter) {
		converter.add(newConverter);
	}
	
	public void setContextClass(Class<? extends ELExpressionContext> clazz) {
		this.contextClass = clazz;
	}
}
