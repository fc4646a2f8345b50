/*
 * Holds one instant as epoch milliseconds, starting at construction time. now resets it, setDate
 * copies another Date's value in, and getDate hands back a fresh Date so callers cannot change the
 * stored value.
 */
package com.bradetec.xq.service.xcbr.utils;

import java.util.Date;

public class OSDate
{
    private long _date = new Date().getTime();

    public void now()
    {
        _date = new Date().getTime();
    }

    public Date getDate()
    {
        return new Date(_date);
    }

    public void setDate( Date aDate )
    {
        _date = aDate.getTime();
    }

    public void print()
    {
        System.out.println( "Date = "+_date );
    }

    /**
     * Strictly later: equal instants return false.
     */
    public boolean after( Date aCompare )
    {
        return (_date > aCompare.getTime());
    }

    public boolean after( OSDate aCompare )
    {
        return (_date > aCompare._date );
    }

    public static void main( String[] args )
    {
        OSDate testDate = new OSDate();

        testDate.print();
    }
}
