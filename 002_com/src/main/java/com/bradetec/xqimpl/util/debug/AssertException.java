package com.bradetec.xqimpl.util.debug;

/** This exception should not be caught. If created,
 *  then it indicates that a debugging assertion has
 *  failed.
 */
public final class AssertException extends Exception
{
   /** Construct an exception object lacking an explanatory description. */
   public AssertException()
   {
      // Created only to capture the current stack for printing; it is never thrown by Assert.
      super();
   }


   /** Construct an exception object with an explanatory description.
    *  @param desc textual description of failure.
    */
   public AssertException(String desc)
   {
      super(desc);
   }
}
