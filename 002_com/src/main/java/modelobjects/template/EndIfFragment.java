package modelobjects.template;

/** Represents a <code>&lt;/IF&gt;</code> tag.
 */
class EndIfFragment extends TemplateFragment
{
   /** Create a fragment to represent the <code>&lt;/IF&gt;</code> tag */
   EndIfFragment(int startPos, int endPos)
   {
      super(startPos, endPos);
   }

   /** no-op */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
   }

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      return "</IF [" + startPos + ".." + endPos + "]" + ">";
   }
}
