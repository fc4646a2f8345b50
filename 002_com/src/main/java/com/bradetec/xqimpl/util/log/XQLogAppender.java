/*
 * log4j appender that formats each event with its layout and forwards the text to the XQLogImpl
 * singleton. ERROR and above go out as errors, WARN as warnings, INFO as information, and anything
 * lower as forced debug output, so the level chosen in log4j decides what is written.
 */
package com.bradetec.xqimpl.util.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class XQLogAppender extends AppenderSkeleton
{
    /**
     * The singleton is fetched when the appender is constructed, which may be the call that first
     * creates it.
     */
    private XQLogImpl xqLog = (XQLogImpl) XQLogImpl.getInstance();

    protected void append(LoggingEvent event)
    {
        String text = eventToString(event);
        Level level = event.getLevel();
        if (level.isGreaterOrEqual(Level.ERROR))
        {
            xqLog.logError(text);
        }
        else if (level.isGreaterOrEqual(Level.WARN))
        {
            xqLog.logWarning(text);
        }
        else if (level.isGreaterOrEqual(Level.INFO))
        {
            xqLog.logInformation(text);
        }
        else if (level.isGreaterOrEqual(Level.ALL))
        {
            // forceLogDebug skips the trace-mask check, so the log4j level alone decides whether
            // debug text appears.
            xqLog.forceLogDebug(text);
        }
    }

    public void close()
    {
    }

    public boolean requiresLayout()
    {
        return true;
    }
    
    private String eventToString(LoggingEvent event)
    {
        StringBuilder text = new StringBuilder(layout.format(event));

        // Append the stack trace if one is available and the layout ignores
        // throwables by default
        if (layout.ignoresThrowable())
        {
            String[] s = event.getThrowableStrRep();
            if (s != null)
            {
                int len = s.length;
                for (int i = 0; i < len; i++)
                {
                    text.append(s[i]);
                    text.append(Layout.LINE_SEP);
                }
            }
        }

        return text.toString();
    }
}
