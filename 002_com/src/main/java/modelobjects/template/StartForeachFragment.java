package modelobjects.template;

import com.bradetec.xqimpl.util.ClassUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import modelobjects.expr.EvaluationResult;
import modelobjects.expr.Expression;

/** Represents a <code>&lt;FOREACH&gt;</code> tag.
 */
class StartForeachFragment extends TemplateFragment
{
   /** Create a FOREACH fragment
    * @param startPos start position of this fragment
    * @param endPos end position of this fragment
    * @param elemVarName the name of this tag's element variable
    * @param elemType the element's type name
    * @param exprString the source string of the attribute value expression
    * @param expression the expression associated with the attribute
    */
   StartForeachFragment(int startPos, int endPos,
                        String elemVarName, String elemType,
                        String exprString,
                        Expression expression)
   {
      super(startPos, endPos);
      this.elemVarName = elemVarName;
      this.elemType = elemType;
      this.exprString = exprString;
      this.expression = expression;
      this.endFragIndex = -1;
      // Each instance gets a unique hidden variable name, so nested or recursive FOREACH loops do
      // not overwrite each other's enumerations.
      enumerationVarName = generateEnumerationVarName();
   }

   /** Returns the index of the FOREACH tag's matching <code>&lt;/FOREACH&gt;</code>.
    */
   int getEndFragIndex()
   { return endFragIndex; }

   /** Set the index of the FOREACH tag's matching <code>&lt;/FOREACH&gt;</code>.
    */
   void setEndFragIndex(int index)
   { endFragIndex = index; }

   /** Says whether there is a matching <code>&lt;/FOREACH .../&gt;</code>.
    */
   boolean hasMatchingEndTag()
   { return endFragIndex >= 0; }

   /** Evaluate the enclosed FOREACH expression, record the enumeration
    * and the element variable, and start the first iteration
    */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      EvaluationResult evalResult =
         expression.evaluate(processor,
                             processor.getPostEvalConverter(),
                             Expression.SCRIPT_EVAL);
      // The name starts with angle brackets, so template expressions are unlikely to refer to it
      // directly.
      Enumeration iterator = getEnumeration(evalResult.getValue());
      // The enumeration's scope is popped once the enumeration is exhausted.
      processor.recordVariable(this, enumerationVarName, null, iterator);
      // The element variable is declared null first; startNextIteration only sets it, so it has to
      // exist in scope already.
      processor.recordVariable(this, elemVarName, null, null);
      startNextIteration(processor);
   }

   /** Advance the <code>Enumeration</code> to the next element and go to the next iteration.
    * Called by processFragment and by EndForeachFragment.processFragment at each iteration.
    * Test if there is another element on this iteration's enumeration.
    * If so, "bind" the enumerated value to the element variable.
    * If not, pop the enumeration's scope and skip past the matching end tag.
    * @param processor the template processor
    * @return whether there is another element
    */
   boolean startNextIteration(TemplateProcessor processor)
   {
      // Looks the enumeration up by its hidden name in the processor's scopes rather than keeping
      // a field, so the same fragment can run in several loops at once.
      Enumeration iterator = (Enumeration)processor.getProperty(enumerationVarName);
      if (iterator.hasMoreElements()) {
         Object elem = iterator.nextElement();
         // The type check runs on every element before binding, not just once per loop.
         processor.typeCheck(elem, elemType, getStartPosition());
         processor.setVariable(elemVarName, elem);
         return true;
      }
      else {
         // Pops the scope opened for this loop, discarding both the enumeration and the element
         // variable.
         processor.popScope(enumerationVarName);
         // With no matching end tag, an empty loop falls through into its body once, with the
         // element variable still null.
         if (hasMatchingEndTag())
            processor.setCurrentFragmentIndex(endFragIndex + 1);
         return false;
      }
   }

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      StringBuilder buf = new StringBuilder("<FOREACH");
      buf.append(" [" + startPos + ".." + endPos + "]");
      buf.append(elemVarName);
      buf.append("=");
      buf.append("'");
      buf.append(expression);
      buf.append("'");
      if (elemType != null) {
        buf.append(" TYPE='");
        buf.append(elemType);
        buf.append("'");
      }
      buf.append(">");
      return buf.toString();
   }

   /** Via 'this', post-parse analysis
    * links <code>&lt;/FOREACH&gt;</code> tag to this tag
    * and this tag to <code>&lt;/FOREACH&gt;</code> tag.
    */
   void postParseAnalyze(char[] templateSource,
                         TemplateFragment[] parsedTemplate,
                         int fragmentIndex)
   {
      // match up the end tag, dealing with nested FOREACH tags
      int templateLength = parsedTemplate.length;
      int nesting = 0;
      // Scanning starts at this fragment itself, so nesting reaches 1 right away; a matching end
      // tag is the first one that brings it back to 0.
      for (int i=fragmentIndex ; i<templateLength ; i++) {
         TemplateFragment frag = parsedTemplate[i];
         if (frag instanceof StartForeachFragment) {
            nesting++;
         }
         if (frag instanceof EndForeachFragment) {
            nesting--;
            // found matching end tag
            if (nesting == 0) {
               // Set end fragment's start fragment backpointer and the end fragment index.
               // This enables processFragment() to find the matching
               // &lt;FOREACH ...&gt; tag quickly
               EndForeachFragment endFrag = (EndForeachFragment)frag;
               endFrag.setStartFrag(this);
               endFrag.setStartFragIndex(fragmentIndex);
               // Set start frag's end fragment index.
               setEndFragIndex(i);
               return;
            }
         }
      }
      // Only a warning is printed; endFragIndex stays -1 and parsing goes on.
      System.err.println("Error: missing </FOREACH> tag for <FOREACH ...> tag on line "
                         + TemplateParser.lineNumber(templateSource,
                                                     startPos));
   }

   /**
    * The counter is static and not synchronized, so concurrent parsing can produce duplicate
    * names.
    */
   final String generateEnumerationVarName()
   {
      return "<<<enumeration - " + enumVarCounter++ + ">>>";
   }

   /** Get an Enumeration of the iterated-on object.
    * @param obj can be an enumeration, an array, or a Java iterator
    *    or a Java collection
    * @return an Enumeration; empty if obj is null, and a single-element
    *    one for any other kind of object
    */
   Enumeration getEnumeration(Object obj)
   {
      // A null value makes the loop run zero times, while any non-collection value (a string, for
      // example) runs it exactly once.
      if (obj == null)
         return new NullEnumeration();
      if (obj instanceof Enumeration)
         return (Enumeration)obj;
      // Only arrays of references match; a primitive array such as int[] is treated as one single
      // element.
      if (obj instanceof Object[])
         return new ArrayEnumeration((Object[])obj);
      if (obj instanceof Iterator)
         return new IteratorEnumeration((Iterator)obj);
      if (obj instanceof Collection)
         return Collections.enumeration((Collection)obj);
      return new UnitEnumeration(obj);
   }

   static class NullEnumeration implements Enumeration
   {
      public boolean hasMoreElements()
      { return false; }

      /**
       * Returns null instead of throwing when empty; callers check hasMoreElements first.
       */
      public Object nextElement()
      { return null; }
   }

   static class ArrayEnumeration implements Enumeration
   {
      ArrayEnumeration(Object[] array)
      {
         // The array is copied, so changes made to the source array during the loop are not seen.
         this.array = ClassUtils.arrayCopy(array);
         index = 0;
         length = array.length;
      }

      public boolean hasMoreElements()
      {
         return index < length;
      }

      public Object nextElement()
      {
         return array[index++];
      }

      protected Object[] array;
      int length, index;
   }

   static class UnitEnumeration implements Enumeration
   {
      UnitEnumeration(Object obj)
      {
         this.obj = obj;
         done = false;
      }

      public boolean hasMoreElements()
      { return !done; }

      public Object nextElement()
      {
         done = true;
         return obj;
      }

      Object obj;
      boolean done;
   }

   static class IteratorEnumeration implements Enumeration
   {
      IteratorEnumeration(Iterator iter)
      {
         this.iter = iter;
      }

      public boolean hasMoreElements()
      { return iter.hasNext(); }

      public Object nextElement()
      { return iter.next(); }

      Iterator iter;
   }

   /**
    * Name of enumeration in scope pushed by FOREACH tag.
    */
   private String enumerationVarName;

   /**
    * Counter for generating enumeration variable names.
    * Not thread-safe.
    */
   static protected int enumVarCounter = 1;

   /////////////////////////////////////////////////////////////////
   // Properties

   private int endFragIndex;
   private String elemVarName;
   private String elemType;
   private String exprString;
   private Expression expression;
}
