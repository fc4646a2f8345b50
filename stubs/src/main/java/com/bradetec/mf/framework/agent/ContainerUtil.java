// Stand-in for ContainerUtil of the management framework's agent, which this project does not hold:
// formats a line of a container's log file.
package com.bradetec.mf.framework.agent;

import com.bradetec.mf.common.runtime.Level;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContainerUtil
{
    public static String createLogMessage(String componentID, String message, int level)
    {
        StringBuilder line = new StringBuilder();
        line.append('[').append(new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date())).append("] ");
        if (componentID != null)
            line.append("ID=").append(componentID).append(' ');
        if (level >= 0 && level < Level.LEVEL_TEXT.length)
            line.append(Level.LEVEL_TEXT[level]);
        return line.append(message).toString();
    }
}
