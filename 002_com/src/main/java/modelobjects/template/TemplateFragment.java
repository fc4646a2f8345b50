package modelobjects.template;

/** A piece of a parsed template: a tag or a block of literal text.
 * Positions are those of the first and last character in the template source (inclusive).
 */
public abstract class TemplateFragment
{
   TemplateFragment(int startPos, int endPos)
   {
      this.startPos = startPos;
      this.endPos = endPos;
   }

   public int getStartPosition()
   { return startPos; }

   public int getEndPosition()
   { return endPos; }

   /** Produces this fragment's output, or moves the processor's fragment index. */
   abstract void processFragment(TemplateProcessor processor)
   throws TemplateException;

   /** Says whether the whitespace ending the literal text before this tag, from the start of
    * its line, is left out of the output. True for the tags that produce no text.
    */
   boolean ignorePrecedingWhitespace()
   { return true; }

   /** Links this fragment with the fragments it depends on, once the whole template is parsed.
    */
   void postParseAnalyze(char[] templateSource,
                         TemplateFragment[] parsedTemplate,
                         int fragmentIndex)
   {
   }

   /**
    * Both ends are inclusive, so a one-character fragment has startPos equal to endPos.
    * LiteralFragment may lower endPos to startPos - 1 for an empty range.
    */
   protected int startPos;
   protected int endPos;
}
