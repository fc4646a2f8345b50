package modelobjects.template;

/** Literal text that is left out of the output: the indentation before a tag that produces
 * no text.
 */
class IgnoreLiteralFragment extends LiteralFragment
{
   IgnoreLiteralFragment(int startPos, int endPos)
   {
      super(startPos, endPos);
   }

   /**
    * Writes nothing. The range is kept only so that positions and toString still cover it.
    */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
   }

   public String toString()
   {
      return "<IGNORED [" + startPos + ".." + endPos + "]>";
   }
}
