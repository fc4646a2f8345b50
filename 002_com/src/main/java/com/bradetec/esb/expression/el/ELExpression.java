/*
 * Wraps one parsed EL ValueExpression behind the module's Expression interface, so callers read,
 * test or write it with an ExpressionContext instead of a raw ELContext. Each operation publishes
 * the context through ExpressionActionExecutor's thread-local for the length of the call and
 * clears it in a finally block. An ELException is turned into an ExpressionException that names
 * the expression text.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionException;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ValueExpression;

public class ELExpression implements Expression
{
    /**
     * The compiled expression, set once by the package-private constructor that
     * ELExpressionFactory calls.
     */
    private ValueExpression target;
    
    ELExpression( ValueExpression target )
    {
        this.target = target;
    }

    public Object getValue( ExpressionContext context )
    {
        ExpressionActionExecutor.setThreadLocalELContext( context );
        
        try
        {
            // The ExpressionContext must be an ELContext subclass; otherwise this cast throws
            // ClassCastException, which is not wrapped the way an ELException is.
            return target.getValue( (ELContext)context );
        }
        catch( ELException excp )
        {
            throw new ExpressionException( "Failed to evaluate expression: " + target.getExpressionString(), excp );
        }
        finally
        {
            // Cleared even when evaluation throws, so the thread does not keep this context after
            // the call.
            ExpressionActionExecutor.setThreadLocalELContext( null );
        }
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.Expression#isReadOnly(com.bradetec.esb.expression.ExpressionContext)
     */
    public boolean isReadOnly( ExpressionContext context )
    {
        ExpressionActionExecutor.setThreadLocalELContext( context );
        
        try
        {
            return target.isReadOnly( (ELContext)context );
        }
        catch( ELException excp )
        {
            throw new ExpressionException( "Failed to evaluate expression: " + target.getExpressionString(), excp );
        }
        finally
        {
            ExpressionActionExecutor.setThreadLocalELContext( null );
        }
    }
    
    public void setValue( ExpressionContext context, Object value )
    {
        ExpressionActionExecutor.setThreadLocalELContext( context );
        
        try
        {
            target.setValue( (ELContext)context, value );
        }
        catch( ELException excp )
        {
            throw new ExpressionException( "Failed to evaluate and set expression: " + target.getExpressionString(), excp );
        }
        finally
        {
            ExpressionActionExecutor.setThreadLocalELContext( null );
        }
    }
    
    public String toString()
    {
        return target.getExpressionString();
    }
}
