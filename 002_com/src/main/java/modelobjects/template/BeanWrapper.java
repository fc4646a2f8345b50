package modelobjects.template;

import java.beans.BeanInfo;

import modelobjects.expr.EvaluationResult;
import modelobjects.expr.Expression;
import modelobjects.expr.PropertyExpression;
import modelobjects.util.PropertiesAccess;

/**
 * Adapts an arbitrary object to PropertiesAccess by evaluating a property expression against it; a
 * null bean yields null for every property.
 */
class BeanWrapper implements PropertiesAccess
{
   /** Create a new invoker for a specified bean
    * @param bean an object on which to invoke getXXX() property accessor methods
    */
   BeanWrapper(Object bean)
   {
      this.bean = bean;
   }

   /** Invoke a getXXX property accessor method on the underlying bean.
    * @param propertyName e.g. "User" causes invocation of getUser()
    * @return null if bean == null, otherwise the evaluated property value
    */
   public Object getProperty(String propertyName)
   {
      if (bean == null)
         return null;
      // Each call builds a new expression, so nothing is cached between lookups of the same
      // property name.
      PropertyExpression propExpr = new PropertyExpression(propertyName, null, true);
      EvaluationResult evalResult = propExpr.evaluate(bean, Expression.SCRIPT_EVAL);
      // Evaluation errors are only reported on standard error; the caller still gets whatever
      // value the result holds, which may be null.
      if (evalResult.getException() != null)
      {
         if (TemplateProcessor.isStackTraceOnErrorEnabled())
            evalResult.getException().printStackTrace(System.err);
         else
            System.err.println(evalResult.getException().getMessage());
      }
      return evalResult.getValue();
   }

   /** Returns the wrapped bean */
   Object getBean()
   { return bean; }

   private Object bean;
   private transient BeanInfo beanInfo;
}
