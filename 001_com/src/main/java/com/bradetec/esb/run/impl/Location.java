package com.bradetec.esb.run.impl;

/**
 * Base of the locations. Besides what a subclass matches on, a location carries the test
 * context marker and stack depth that step requests match on: a step request only applies in
 * the context it was made in, and a step next (out) only at the same or a lower (only a lower)
 * stack depth.
 */
public abstract class Location implements com.bradetec.esb.run.Location
{
    private static final long serialVersionUID = -2195212297634213563L;

    /**
     * Step modes. The default, STEP_INTO, adds no depth test beyond the marker check.
     */
    private static final int STEP_INTO = 0;
    private static final int STEP_NEXT = 1;
    private static final int STEP_OUT = 2;

    private String m_testContextMarker = null;
    private int m_currentStackDepth = 0;
    private int m_stepMode = STEP_INTO;

    public void setTestContextMarker(String marker)
    {
        m_testContextMarker = marker;
    }

    public void setCurrentStackDepth(int depth)
    {
        m_currentStackDepth = depth;
    }

    public void setStepInto()
    {
        m_stepMode = STEP_INTO;
    }

    public void setStepNext()
    {
        m_stepMode = STEP_NEXT;
    }

    public void setStepOut()
    {
        m_stepMode = STEP_OUT;
    }

    /**
     * Applies the step rules; a location without a marker matches here.
     */
    public boolean same(com.bradetec.esb.run.Location location)
    {
        // A location without a marker ignores context, depth and step mode entirely.
        if (m_testContextMarker == null)
        {
            return true;
        }
        // A reached location of another class has no marker or depth to compare, so it never
        // matches.
        if (!(location instanceof Location))
        {
            return false;
        }
        Location reached = (Location)location;
        if (!m_testContextMarker.equals(reached.m_testContextMarker))
        {
            return false;
        }
        switch (m_stepMode)
        {
            case STEP_NEXT:
                // Example: for a request made at depth 3, step next matches depths 0 to 3, and
                // step out only 0 to 2.
                return reached.m_currentStackDepth <= m_currentStackDepth;
            case STEP_OUT:
                return reached.m_currentStackDepth < m_currentStackDepth;
            default:
                return true;
        }
    }

    public boolean isAnyLocation()
    {
        return false;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies every field, subclass fields included. The catch turns the
            // checked exception into an unchecked one.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
