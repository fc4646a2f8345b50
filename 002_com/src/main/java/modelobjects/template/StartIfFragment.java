package modelobjects.template;

import modelobjects.expr.EvaluationResult;
import modelobjects.expr.Expression;

/** Represents a &lt;IF&gt; tag.
 */
class StartIfFragment extends TemplateFragment
{
   /** Create an IF fragment
    * @param startPos start position of this fragment
    * @param endPos end position of this fragment
    * @param exprString the source string of the attribute expression
    * @param expression the expression associated with the attribute
    */
   StartIfFragment(int startPos, int endPos,
                        String exprString,
                        Expression expression)
   {
      super(startPos, endPos);
      this.exprString = exprString;
      this.expression = expression;
      this.endFragIndex = -1;
      this.elseFragIndex = -1;
   }

   /** Returns the index of the <code>&lt;IF&gt;</code> tag's matching <code>&lt;/IF&gt;</code>.
    */
   int getEndFragIndex()
   { return endFragIndex; }

   /** Set the index of the IF tag's matching <code>&lt;/IF&gt;</code>.
    */
   void setEndFragIndex(int index)
   { endFragIndex = index; }

   /** Says whether there is a matching <code>&lt;/IF&gt;</code>.
    */
   boolean hasMatchingEndTag()
   { return endFragIndex >= 0; }

   /** Returns the index of the <code>&lt;IF&gt;</code> tag's matching
    * <code>&lt;ELSE&gt;</code> or
    * -1 if there is none.
    */
   int getElseFragIndex()
   { return elseFragIndex; }

   /** Set the index of the <code>&lt;IF&gt;</code> tag's matching <code>&lt;ELSE&gt;</code>.
    */
   void setElseFragIndex(int index)
   { elseFragIndex = index; }

   /** Says whether there is a matching <code>&lt;ELSE&gt;</code>
    * between the IF tag and its matching <code>&lt;/IF&gt;</code>
    */
   boolean hasMatchingElseTag()
   { return elseFragIndex >= 0; }

   /** Evaluate the enclosed IF expression
    * and, if false, skip to the fragment after the matching ELSE or end tag.
    */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      EvaluationResult evalResult =
         expression.evaluate(processor,
                             processor.getPostEvalConverter(),
                             Expression.SCRIPT_EVAL);
      // The error is reported and evaluation goes on with the result's value, which counts as
      // false if it is null.
      if (evalResult.getException() != null) {
         String message = "expr = '" + expression.toString() + "'";
         processor.reportError(this, evalResult.getException(), message);
      }
      Object objValue = evalResult.getValue();
      // Only null and Boolean.FALSE count as false; 0, an empty string and the string "false" are
      // all true.
      boolean testVal =
         !(objValue == null || objValue.equals(Boolean.FALSE));

      if (!testVal) {
        // Jumping to ELSE + 1 runs the ELSE body; the ELSE fragment itself is skipped because it
        // would jump past the end tag.
        if (hasMatchingElseTag()) {
           processor.setCurrentFragmentIndex(getElseFragIndex() + 1);
        }
        else if (hasMatchingEndTag()) {
           processor.setCurrentFragmentIndex(getEndFragIndex() + 1);
        }
      }
   }

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      StringBuilder buf = new StringBuilder("<IF");
      buf.append(" [" + startPos + ".." + endPos + "]");
      buf.append(" TEST=");
      buf.append("'");
      buf.append(expression);
      buf.append("'");
      buf.append(">");
      return buf.toString();
   }

   /** Via 'this', post-parse analysis records the indexes of the matching
    * <code>&lt;ELSE&gt;</code> and <code>&lt;/IF&gt;</code> tags, and gives
    * the <code>&lt;ELSE&gt;</code> fragment the index of the <code>&lt;/IF&gt;</code>.
    */
   void postParseAnalyze(char[] templateSource,
                         TemplateFragment[] parsedTemplate,
                         int fragmentIndex)
   {
      // match up the end tag, dealing with nested IF tags
      int templateLength = parsedTemplate.length;
      int nesting = 0;
      for (int i=fragmentIndex ; i<templateLength ; i++) {
         TemplateFragment frag = parsedTemplate[i];
         if (frag instanceof StartIfFragment) {
            nesting++;
         }
         // find the else for this IF
	 if (frag instanceof ElseFragment) {
	   // Only an ELSE at this IF's own depth counts; ELSEs inside nested IFs are at depth 2 or
	   // more. If there are several, the last one wins.
	   if (nesting == 1) {
	     ElseFragment elseFrag = (ElseFragment)frag;
	     setElseFragIndex(i);
	   }
	 }
         if (frag instanceof EndIfFragment) {
            nesting--;
            // found matching end tag
	    if (nesting == 0) {
               // process the matching else tag
               if (hasMatchingElseTag()) {
                  // The ELSE learns where the end tag is only here, once the end tag is known.
                  ElseFragment elseFrag =
                     (ElseFragment)parsedTemplate[elseFragIndex];
                  elseFrag.setEndFragIndex(i);
               }
               // Remember where end tag is
               setEndFragIndex(i);
               return;
            }
         }
      }
      // An unclosed IF keeps both indexes at -1, so a false test simply runs the following
      // fragments.
      System.err.println("Warning: missing </IF> tag for <IF...> tag on line "
                         + TemplateParser.lineNumber(templateSource,
                                                     startPos));
   }

   /////////////////////////////////////////////////////////////////
   // Properties stored in constructor and modified by post-parse analysis

   /** index of matching &lt;/IF&gt; fragment */
   private int endFragIndex;
   /** index of matching &lt;ELSE&gt; fragment */
   private int elseFragIndex;
   /** the attr expression string */
   private String exprString;
   /** the parsed attr expression */
   private Expression expression;
}
