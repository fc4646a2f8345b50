/*
 * Builds a RoutingExpression from its configuration by mapping a configured name to a class,
 * creating an instance reflectively and calling initialize on it with that same configuration.
 * Operator configurations are looked up by operator in one table, and every other configuration by
 * type in a second table. Both tables are filled once, when the class is initialized, from pairs
 * of parallel name and class-name arrays. Any failure reaches the caller as a
 * RoutingRuleException.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionOperatorConfiguration;

import java.util.HashMap;

/**
 * This class represents the Factory for creating the RoutingExpressions
 * from their associated configurations. This class represents the 
 * only known file that has knowledge about the expressions.
 * 
 */
public class RoutingExpressionFactory
{
    /**
     * This methods takes a RoutingExpressionConfiguration and creates the appropriate
     * RoutingExpression from it and initializes the RoutingExpression.
     * @param argExpressionConfig the RoutingExpressionConfiguration type from which the appropriate RoutingExpression should be returned
     * @return the new RoutingExpression
     * @throws RoutingRuleException 
     */
    public static RoutingExpression create( RoutingExpressionConfiguration argExpressionConfig ) throws RoutingRuleException
    {
        try
        {
            RoutingExpression returnValue = null;
            // The operator check comes first; an operator configuration is also a
            // RoutingExpressionConfiguration, so reversing the order would look it up by type
            // instead.
            if ( argExpressionConfig instanceof RoutingExpressionOperatorConfiguration )
            {
                RoutingExpressionOperatorConfiguration config = 
                    ( RoutingExpressionOperatorConfiguration ) argExpressionConfig;
                
                // The cast selects the private overload by its more specific parameter type, so
                // this is not a recursive call.
                returnValue = create( config );
            }
            else
            {
                String type = argExpressionConfig.getType();
                // Lookup is by exact, case-sensitive key: "XPath" finds
                // XPathRoutingExpressionImpl, but "xpath" returns null and reaches the error
                // below.
                Class<? extends RoutingExpression> clazz = sDistinctExpressions_.get( type );
                if ( clazz != null )
                {
                    // newInstance needs an accessible no-argument constructor, and the expression
                    // is only usable after initialize has read the configuration.
                    returnValue = clazz.newInstance();
                    returnValue.initialize( argExpressionConfig );
                }
                else
                {
                    throw new RoutingRuleException( "Cannot create an instance of the Routing Expression type " +type );
                }
            }
            
            return returnValue;
        }
        catch( Exception e )
        {
            // RoutingRuleExceptions pass through unchanged, while any other exception, such as a
            // NullPointerException from getType() on a null configuration or a reflective
            // instantiation failure, is wrapped as its cause.
            if ( e instanceof RoutingRuleException )
            {
                throw ( RoutingRuleException ) e;
            }
            else
            {
                throw new RoutingRuleException( e );
            }
        }
    }
    
    
    /**
     * the compound operator types mapped to their implementing classes
     */
    private static HashMap<String, Class<? extends RoutingExpression>> sCompoundOperators_;
    
    /**
     * the distinct expression types mapped to their implementing classes
     */
    private static HashMap<String, Class<? extends RoutingExpression>> sDistinctExpressions_;
    
    
    /**
     * this method makes a compound operator and then returns it with its children established.
     * 
     * @param argCompoundExpression
     * @return the new compound RoutingExpression
     */
    private static RoutingExpression create( RoutingExpressionOperatorConfiguration argCompoundExpression ) 
       throws RoutingRuleException
    {
        try 
        {
            Class<? extends RoutingExpression> classname = 
                sCompoundOperators_.get( argCompoundExpression.getOperator() );
            
            // A missing operator, or one spelled differently such as "and", yields null here
            // because the keys are case-sensitive.
            if ( classname == null )
            {
                throw new RoutingRuleException(
                		"Cannot create a Routing Expression for the operator "
                		+ argCompoundExpression.getOperator()
                		 + " valid values are " + getCompoundOperatorList() );
            }
            
            RoutingExpression returnValue = classname.newInstance();
            returnValue.initialize( argCompoundExpression );
            return returnValue;
        }
        catch( Exception e )
        {
            if ( e instanceof RoutingRuleException )
            {
                throw ( RoutingRuleException ) e;
            }
            else
            {
                throw new RoutingRuleException( e );
            }
        }
    }
    
    
    /**
     * Joins the operator names with commas and no spaces; for the two names defined here the
     * result is "AND,OR".
     */
    private static String getCompoundOperatorList()
    {
        StringBuilder returnValue = new StringBuilder();
        for ( int i = 0; i < COMPOUND_OPERATOR_TYPES.length; i++)
        {
            if ( i > 0 ) returnValue.append( "," );
            returnValue.append( COMPOUND_OPERATOR_TYPES[i] );
        }
        return returnValue.toString();
    }
       
    
    /**
     * The constants for creating the operators
     */
    private static String[] COMPOUND_OPERATOR_TYPES = { "AND", "OR" };
    
    /**
     * Each class name pairs with the name at the same index in COMPOUND_OPERATOR_TYPES; the loops
     * run over the names array, so a shorter class array would throw an uncaught
     * ArrayIndexOutOfBoundsException during class initialization.
     */
    private static String[] COMPOUND_OPERATOR_CLASSES = { 
        "com.bradetec.xq.service.xcbr.routingRules.expressions.impl.RoutingANDOperatorImpl",
        "com.bradetec.xq.service.xcbr.routingRules.expressions.impl.RoutingOROperatorImpl"
	};
    
	/**
	 * Distinct expression names, paired by index with DISTINCT_EXPRESSION_CLASSES in the same way
	 * as the operator arrays.
	 */
	private static String[] DISTINCT_EXPRESSION_TYPES = { "XPath", "NumericProperty", "StringProperty" };
    private static String[] DISTINCT_EXPRESSION_CLASSES = {     
		"com.bradetec.xq.service.xcbr.routingRules.expressions.impl.XPathRoutingExpressionImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.impl.NumericRoutingExpressionImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.impl.StringParameterRoutingExpressionImpl"
    };
    
    /**
     * initialize the operators and distinct expressions
     */
    static
    {
        // This block must stay below the array declarations: static initializers run in textual
        // order, so moving it above them would have the loops read null arrays.
        initCompoundOperators();
        initDistinctExpressions();
    }
    
    /**
     * initialize the operators
     */
    private static synchronized void initCompoundOperators()
    {
        try 
        {
            HashMap<String, Class<? extends RoutingExpression>> returnValue = 
            	new HashMap<String, Class<? extends RoutingExpression>>();
            
            for ( int i = 0; i < COMPOUND_OPERATOR_TYPES.length; i++ )
            {
                // The cast is unchecked; a named class that is not a RoutingExpression passes here
                // and only fails when an instance is assigned in create, where the
                // ClassCastException is wrapped as a RoutingRuleException.
                Class<? extends RoutingExpression> clazz = ( Class< ? extends RoutingExpression> ) 
                Class.forName( COMPOUND_OPERATOR_CLASSES[i] );
                
                returnValue.put( COMPOUND_OPERATOR_TYPES[i], clazz );
            }
            
            // The field is assigned only after every class has loaded, so a failure leaves it null
            // rather than half filled.
            sCompoundOperators_ = returnValue;
        }
        catch ( ClassNotFoundException e )
        {
            // Throwing an Error from the static initializer makes initialization of this factory
            // fail, so no create call can run against a missing table.
            throw new InternalError( e.getMessage() );
        }
    }
    
    
    /**
     * initialize the distinct rules 
     */
    private static synchronized void initDistinctExpressions()
    {
        try 
        {
            HashMap<String, Class<? extends RoutingExpression>> returnValue = 
            	new HashMap<String, Class<? extends RoutingExpression>>();
            
            for ( int i = 0; i < DISTINCT_EXPRESSION_TYPES.length; i++ )
            {
                Class<? extends RoutingExpression> clazz = ( Class< ? extends RoutingExpression> ) 
                Class.forName( DISTINCT_EXPRESSION_CLASSES[i] );
                
                returnValue.put( DISTINCT_EXPRESSION_TYPES[i], clazz );
            }
            
            sDistinctExpressions_ = returnValue;
        }
        catch ( ClassNotFoundException e )
        {
            throw new InternalError( e.getMessage() );
        }
    }
}
