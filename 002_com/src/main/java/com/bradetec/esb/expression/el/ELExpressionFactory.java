/*
 * Builds ELExpression objects on a JUEL ExpressionFactoryImpl and creates the contexts they are
 * evaluated against. One CompositeTypeConverter is handed to the JUEL factory at construction, and
 * converters added later through addTypeConverter go into that same object. Parsed expression
 * trees are kept in a TreeStore.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.ExpressionFactory;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.misc.TypeConverter;
import de.odysseus.el.tree.TreeStore;
import de.odysseus.el.tree.impl.Builder;
import de.odysseus.el.tree.impl.Cache;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ValueExpression;

public class ELExpressionFactory implements ExpressionFactory
{
    private final javax.el.ExpressionFactory target;
    private final CompositeTypeConverter converter;
    private Class<? extends ELExpressionContext> contextClass;

    
    public ELExpressionFactory()
    {
        converter = new CompositeTypeConverter();
        contextClass = XQELExpressionContext.class;
        
        // The JUEL Cache holds up to 1000 parsed trees, so a repeated expression string is not
        // parsed again.
        TreeStore store = new TreeStore( new Builder(), new Cache( 1000 ) );
        target = new ExpressionFactoryImpl( store, converter );
    }

    public ExpressionContext createContext()
    {
        try
        {
            // Reflective creation needs a public no-argument constructor on the chosen class; any
            // failure, including one thrown by that constructor, becomes an ExpressionException.
            return contextClass.newInstance();
        }
        catch( Exception excp )
        {
            throw new ExpressionException( "Failed to create context", excp );
        }
    }

    public Expression createExpression( ExpressionContext context, String expression )
    {
        // Object.class asks EL for the value without coercing it to another type.
        return createExpression( context, expression, Object.class );
    }

    public Expression createExpression( ExpressionContext context, String expression, Class<?> expectedType )
    {
        try
        {
            ValueExpression result = target.createValueExpression( (ELContext)context, expression, expectedType );
            return new ELExpression( result );
        }
        catch( ELException excp )
        {
            throw new ExpressionException( "Failed to create expression: " + expression, excp );
        }
    }

    public void addTypeConverter( TypeConverter newConverter )
    {
        converter.add( newConverter );
    }
    
    public void setContextClass( Class<? extends ELExpressionContext> clazz )
    {
        contextClass = clazz;
    }
}
