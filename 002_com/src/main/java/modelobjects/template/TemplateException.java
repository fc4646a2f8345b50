package modelobjects.template;

/**
 * Thrown by a template fragment whose processing cannot go on; the processor stops there.
 */
public class TemplateException extends Exception
{
   /**
    * This exception is checked, so every caller of processFragment must catch or declare it.
    */
   public TemplateException(String message)
   { super(message); }
}
