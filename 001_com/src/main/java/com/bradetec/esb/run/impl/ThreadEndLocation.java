package com.bradetec.esb.run.impl;

public abstract class ThreadEndLocation
  extends Location
  implements com.bradetec.esb.run.ThreadEndLocation
{
  private static final long serialVersionUID = 5547120067350440739L;


  /**
   * Indicate if this ThreadEndLocation is the same as another.<p>
   * Only another ThreadEndLocation can match; the comparison itself
   * is left to the superclass.
   *
   */
  public boolean same(com.bradetec.esb.run.Location location)
  {
    // if the current location is a ThreadEndLocation as well,
    // then let's delegate the real work.
    if (location instanceof com.bradetec.esb.run.impl.ThreadEndLocation )
    {
      // The type check comes first, so other Location kinds never match, whatever the superclass
      // comparison would say.
      return super.same(location);
    }
    return false;
  }

} // end ThreadEndLocation
