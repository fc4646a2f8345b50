package modelobjects.template;

/** Else fragment. */
class ElseFragment extends TemplateFragment
{
   /** Create a fragment to represent the <code>&lt;ELSE&gt;</code> tag */
   ElseFragment(int startPos, int endPos)
   {
      super(startPos, endPos);
   }

   /** Skips past the matching <code>&lt;/IF&gt;</code> tag, whose index
    * is set by the post-parse analysis of the enclosing
    * <code>&lt;IF ...&gt;</code> tag.
    */
   public void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      // skip immediately past the IF fragment's matching end fragment
      if (hasMatchingEndTag())
         processor.setCurrentFragmentIndex(getEndFragIndex() + 1);
   }

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      return "<ELSE [" + startPos + ".." + endPos + "]" + ">";
   }

   /////////////////////////////////////////////////

   /** Returns the index of the ELSE tag's matching <code>&lt;/IF&gt;</code>.
    */
   public int getEndFragIndex()
   { return endFragIndex; }

   /** Set the index of the ELSE tag's matching <code>&lt;/IF&gt;</code>.
    */
   public void setEndFragIndex(int index)
   { endFragIndex = index; }

   /** Says whether there is a matching <code>&lt;/IF&gt;</code>.
    */
   public boolean hasMatchingEndTag()
   { return endFragIndex >= 0; }

   /**
    * -1 means no matching end tag was found; processing then falls through into the ELSE body.
    */
   protected int endFragIndex = -1;
}
