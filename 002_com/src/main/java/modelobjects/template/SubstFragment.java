package modelobjects.template;

import modelobjects.expr.EvaluationResult;
import modelobjects.expr.Expression;

/** Represents a template &lt;SUBST/&gt; fragment.
 */
class SubstFragment extends TemplateFragment
{
   /** Create a SUBST fragment
    * @param startPos start position of this fragment
    * @param endPos end position of this fragment
    * @param exprString the source string of the attribute value expression
    * @param expression the expression associated with the attribute
    * @param defaultValue the tag body to be substituted if the expression
    *    evaluates to null
    */
   SubstFragment(int startPos, int endPos,
                 String exprString,
                 Expression expression,
                 String defaultValue)
   {
      super(startPos, endPos);
      this.exprString = exprString;
      this.expression = expression;
      this.defaultValue = defaultValue;
   }

   /**
    * Returns false so that the whitespace before a SUBST is kept in the output.
    */
   boolean ignorePrecedingWhitespace()
   { return false; }

   /** Get the expression's value and write it to the output, or
    * the default value if the expression's value is null
    */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      Object objValue;

      // evaluate the substitution expression
      EvaluationResult evalResult =
         expression.evaluate(processor,
                             processor.getPostEvalConverter(),
                             Expression.SCRIPT_EVAL);
      if (evalResult.getException() != null) {
         String message = "expr = '" + expression.toString() + "'";
         processor.reportError(this, evalResult.getException(), message);
      }
      // An evaluation error yields the result's value; if that is null, the default body is
      // written.
      objValue = evalResult.getValue();
      // Append objValue to output only if it is non-null
      if (objValue != null) {
         // Any non-null value is written with toString, with no escaping.
         processor.writeString(objValue.toString());
      }
      // Append default value of SUBST tag if the above expression value was null
      else if (defaultValue != null) {
         processor.writeString(defaultValue);
      }
   }

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      StringBuilder buf = new StringBuilder("<SUBST");
      buf.append(" [" + startPos + ".." + endPos + "] ");
      buf.append("'");
      buf.append(expression);
      buf.append("'");
      buf.append(">");
      if (defaultValue != null)
         buf.append(defaultValue);
      buf.append("</SUBST>");
      return buf.toString();
   }

   /////////////////////////////////////////////////////////////////
   // Properties stored in constructor

   private String exprString;
   private Expression expression;
   private String defaultValue;
}
