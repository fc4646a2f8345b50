/*
 * Draws random int or long values from a range, using either a caller's Random or a shared, lazily
 * created one seeded with the current time. The two int overloads treat the end differently: with
 * a caller's Random the end is exclusive, and without one it is inclusive.
 */
package com.bradetec.xq.service.xcbr.utils;

import java.util.Random;

public class OSRandom
{
    private volatile static Random sRandom_;

    private static final String EXCEPT_MESG_1 = "No Random instance passed into the method";

    private static final String EXCEPT_MESG_2 = "Start of the range is greater than the end";

    /**
     * Example: start 3 and end 7 give range 4, so results run from 3 to 6. Start must be below
     * end, because a range of 0 makes Random.nextInt throw IllegalArgumentException.
     */
    public static int nextInt( Random argRandom, int argStartRange, int argEndRange )
    {
        int returnValue = argStartRange;

        if ( argRandom == null )
        {
            throw new NullPointerException( EXCEPT_MESG_1 );
        }

        if ( argStartRange > argEndRange )
        {
            throw new RuntimeException( EXCEPT_MESG_2 );
        }

        int range = argEndRange - argStartRange;
        returnValue = argRandom.nextInt( range )+argStartRange;
        return returnValue;
    }

    public static long nextLong( Random argRandom, long argStartRange, long argEndRange )
    {
        long returnValue = argStartRange;

        if ( argRandom == null )
        {
            throw new NullPointerException( EXCEPT_MESG_1 );
        }
        long range = argEndRange - argStartRange;

        if ( argStartRange > argEndRange )
        {
            throw new RuntimeException( EXCEPT_MESG_2 );
        }
        // floorMod keeps the remainder in 0..range-1 even when the draw is negative, e.g.
        // floorMod(-5, 4) is 3, so results stay at or above the start.
        returnValue = Math.floorMod(argRandom.nextLong(), range)+argStartRange;
        return returnValue;
    }

    public static long nextLong( long argStartRange, long argEndRange )
    {
        long returnValue = argStartRange;

        if ( argStartRange > argEndRange )
        {
            throw new RuntimeException( EXCEPT_MESG_2 );
        }

        long range = argEndRange - argStartRange;
        returnValue = Math.floorMod(getRandom().nextLong(), range)+argStartRange;
        return returnValue;
    }

    public static int nextInt(int argStartRange, int argEndRange )
    {
        int returnValue = argStartRange;

        if ( argStartRange > argEndRange )
        {
            throw new RuntimeException( EXCEPT_MESG_2 );
        }

        // The end of the range is inclusive here
        ++argEndRange;
        // Example: 0 and 10 become a range of 11, so results run from 0 to 10.
        int range = argEndRange - argStartRange;
        returnValue = getRandom().nextInt( range )+argStartRange;
        return returnValue;
    }

    /**
     * The field is volatile, so a Random stored by one thread is seen by later reads on other
     * threads.
     */
    private static Random getRandom()
    {
        Random returnValue = sRandom_;

        if ( returnValue == null )
        {
            returnValue = new Random( System.currentTimeMillis() );
            sRandom_ =returnValue;
        }

        return returnValue;
    }

    public static void main(String[] args)
    {
        try
        {
            for (int i = 0; i < 100; i++)
            {
                System.out.println(OSRandom.nextInt(0, 10));
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}
