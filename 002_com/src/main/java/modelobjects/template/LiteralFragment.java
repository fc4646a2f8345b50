package modelobjects.template;

/** A block of literal template text, copied to the output as it stands.
 */
class LiteralFragment extends TemplateFragment
{
   LiteralFragment(int startPos, int endPos)
   {
      super(startPos, endPos);
   }

   boolean ignorePrecedingWhitespace()
   { return false; }

   void processFragment(TemplateProcessor processor)
   throws TemplateException
   {
      // endPos falls to startPos - 1 when the split below took the whole text; such a fragment
      // writes nothing.
      if (endPos >= startPos)
         processor.writeLiteral(startPos, endPos - startPos + 1);
   }

   /** Splits off the spaces and tabs that end this text after its last line break (or that
    * make up the whole text, when it starts a line), so that they are not written.
    * @return a fragment for the ignored whitespace, or null if the text does not end that way
    */
   IgnoreLiteralFragment makeIgnoredTrailingWhitespaceFragment(char[] source)
   {
      int pos = endPos;
      while (pos >= startPos && (source[pos] == ' ' || source[pos] == '\t'))
         pos--;
      if (pos == endPos)
         return null;
      // Spaces are dropped only when they start a line: the char before them must be a newline, or
      // the start of the source.
      if (pos >= startPos ? source[pos] != '\n' : (startPos > 0 && source[startPos - 1] != '\n'))
         return null;
      IgnoreLiteralFragment ignored = new IgnoreLiteralFragment(pos + 1, endPos);
      endPos = pos;
      return ignored;
   }

   public String toString()
   {
      return "<LITERAL [" + startPos + ".." + endPos + "]>";
   }
}
