package com.bradetec.xq.service.xcbr.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateTimeTest
{
    @Test
    public void afternoonTimestampKeepsTheTwentyFourHourValue()
    {
        Calendar afternoon = new GregorianCalendar(2020, Calendar.JANUARY, 5, 14, 5, 6);
        afternoon.set(Calendar.MILLISECOND, 7);

        assertEquals("20200105;14:05:06:007", DateTime.asTimestamp(afternoon.getTimeInMillis()));
    }
}
