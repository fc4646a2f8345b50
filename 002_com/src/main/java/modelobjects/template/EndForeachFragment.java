package modelobjects.template;

/** Represents a <code>&lt;/FOREACH&gt;</code>.
 */
class EndForeachFragment extends TemplateFragment
{
   /** Create a fragment to represent the <code>&lt;/FOREACH&gt;</code> */
   EndForeachFragment(int startPos, int endPos)
   {
      super(startPos, endPos);
   }

   /** If not at the end of the <code>&lt;FOREACH ...&gt;</code>
    * tag's iterator, go back
    * to the fragment following the <code>&lt;FOREACH ...&gt;</code> tag
    */
   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      // An unmatched end tag, one that post-parse analysis never linked, is ignored rather than
      // raising an error.
      if (!hasMatchingStartFrag())
         return;
      // startNextIteration also moves the index past the end tag when the enumeration is
      // exhausted, so nothing needs doing here on false.
      if (startFrag.startNextIteration(processor))
         processor.setCurrentFragmentIndex(startFragIndex + 1);
   }

   /////////////////////////////////////////////////////////////////
   // Backpointers

   /** Returns the matching <code>&lt;FOREACH ...&gt;</code> fragment,
    * linked during post-parse analysis.
    */
   StartForeachFragment getStartFrag()
   { return startFrag; }

   /** Set the <code>&lt;FOREACH&gt;</code> fragment which is matched by this fragment */
   void setStartFrag(StartForeachFragment frag)
   { startFrag = frag; }

   /** Returns the index of the foreach tag's matching &lt;FOREACH&gt;.
    */
   int getStartFragIndex()
   { return startFragIndex; }

   /** Set the index of the foreach tag's matching <code>&lt;FOREACH&gt;</code>.
    */
   void setStartFragIndex(int fragIndex)
   { startFragIndex = fragIndex; }

   /** Says whether there is a matching <code>&lt;FOREACH ...&gt;</code>.
    */
   boolean hasMatchingStartFrag()
   { return startFrag != null; }

   private StartForeachFragment startFrag = null;
   /**
    * Stays -1 until the matching FOREACH links this fragment during post-parse analysis.
    */
   private int startFragIndex = -1;

   /////////////////////////////////////////////////////////////////
   // debugging and test support

   public String toString()
   {
      return "</FOREACH [" + startPos + ".." + endPos + "]" + ">";
   }
}
