/*
 * Formats epoch milliseconds or Date values into fixed text patterns, and parses some of those
 * patterns back into Date objects. Each public method fetches a SimpleDateFormat through a private
 * getter. The getter reads a per-thread instance from a static ThreadLocal: the first call on a
 * thread builds it via initialValue, and later calls on that thread reuse it. SimpleDateFormat
 * keeps mutable state and is not thread-safe, so this lets concurrent callers use the class
 * without sharing an instance. Every formatter uses the JVM default time zone and locale.
 */
package com.bradetec.xq.service.xcbr.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime
{

    /**
     * Uses "HH", the 0-23 hour field, so 14:05 formats as "14:05" and the text parses back to the
     * same instant.
     */
    private static final String ISO_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH:mm:ss.SSS";

    /**
     * Full month name, so the text follows the default locale; in an English locale month 3 prints
     * as "March".
     */
    private static final String MONTH_NAME_FORMAT = "MMMM";

    private static final String YEAR_FORMAT = "yyyy";

    /**
     * Two-digit day of month, zero padded, so day 7 prints as "07".
     */
    private static final String DAY_FORMAT = "dd";

    /**
     * Date-only pattern used by asXSDDate and fromYMDFormat and also by the C2K load formatter, so
     * changing it changes all three.
     */
    private static final String YMD_FORMAT = "yyyy'-'MM'-'dd";

    /**
     * Also uses "HH", the 0-23 hour field, so morning and afternoon times differ; millis 1234 after
     * a full second print as ":234".
     */
    private static final String TIMESTAMP_FORMAT = "yyyyMMdd';'HH':'mm':'ss':'SSS";

    /**
     * Eight digits with no separators; day 7 of month 3 ends the text with "0307".
     */
    private static final String CRIS_FORMAT = "yyyyMMdd";

    public static String asISODateTime(long argTime)
    {
        return getISOFormat().format(new Date(argTime));
    }

    public static String asMonthNameFormat(long argTime)
    {
        return getMonthNameFormat().format(new Date(argTime));
    }

    public static String asYearFormat(long argTime)
    {
        return getYearFormat().format(new Date(argTime));
    }

    public static String asDayFormat(long argTime)
    {
        return getDayFormat().format(new Date(argTime));
    }

    public static String asTimestamp(long argTime)
    {
        return getTimestampFormat().format(new Date(argTime));
    }

    public static String asXSDDate( Date argDate )
    {
        return getYMDFormat().format( argDate );
    }

    public static String asCRISFormat( Date argDate )
    {
        return getCRISFormat().format( argDate );
    }

    /**
     * Parses from position 0 with the parse(String, ParsePosition) overload, which returns null
     * instead of throwing when the text does not match, and ignores any text after a successful
     * match. The formatter is lenient by default, so an out-of-range field such as month 13 rolls
     * into the next year rather than failing.
     */
    public static Date fromISODateTime( String argDateTime )
    {
        ParsePosition pos = new ParsePosition(0);

        return getISOFormat().parse( argDateTime, pos );
    }

    /**
     * Follows the same null-on-failure rule as fromISODateTime; the time fields are absent from
     * the pattern, so the result falls at midnight in the default zone.
     */
    public static Date fromYMDFormat( String argDate )
    {
        ParsePosition pos = new ParsePosition(0);

        return getYMDFormat().parse( argDate, pos );
    }

    public static Date fromCRISFormat( String argDate )
    {
        ParsePosition pos = new ParsePosition(0);

        return getCRISFormat().parse( argDate, pos );
    }

    /**
     * Reads the same yyyy-MM-dd pattern as fromYMDFormat, but through its own thread-local
     * instance.
     */
    public static Date fromC2KLoadFormat( String argDate )
    {
        ParsePosition pos = new ParsePosition(0);

        return getC2KLoadFormat().parse( argDate, pos );
    }

    private static SimpleDateFormat getC2KLoadFormat()
    {
        return sC2KFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getCRISFormat()
    {
        return sCRISFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getISOFormat()
    {
        return sISODateFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getMonthNameFormat()
    {
        return sMonthNameFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getYearFormat()
    {
        return sYearFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getDayFormat()
    {
        return sDayFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getYMDFormat()
    {
        return sYMDFormatThreadLocal_.get();
    }

    private static SimpleDateFormat getTimestampFormat()
    {
        return sTimestampFormatThreadLocal_.get();
    }

    /**
     * Each holder is static and final, so one ThreadLocal serves the whole class while
     * initialValue gives each thread its own formatter. These fields appear below the getters, but
     * they are assigned during class initialisation, before callers in other classes can reach the
     * public methods.
     */
    private static final ThreadLocal<SimpleDateFormat> sISODateFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( ISO_DATE_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sMonthNameFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( MONTH_NAME_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sYearFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( YEAR_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sDayFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( DAY_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sYMDFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( YMD_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sTimestampFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( TIMESTAMP_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sCRISFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( CRIS_FORMAT );
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sC2KFormatThreadLocal_ = new ThreadLocal<SimpleDateFormat>()
    {
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat( YMD_FORMAT );
        }
    };

    /**
     * Prints the current time through asTimestamp as a quick manual check of TIMESTAMP_FORMAT.
     */
    public static void main( String[] args )
    {
        long time = System.currentTimeMillis();

        System.out.println( "Timestamp = " + DateTime.asTimestamp(time) );
    }
}
