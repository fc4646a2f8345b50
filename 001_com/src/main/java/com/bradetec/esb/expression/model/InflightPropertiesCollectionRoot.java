package com.bradetec.esb.expression.model;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * The root of $esbp.selectInflightProperties['pattern']: selects the inflight properties whose
 * names match a regular expression.
 */
public final class InflightPropertiesCollectionRoot
{
    /**
     * The inflight properties whose names match pattern, as a new Properties; empty when there
     * are none.
     */
    public Properties get(Properties inflight, String pattern)
    {
        Properties selected = new Properties();
        if (inflight == null)
        {
            return selected;
        }
        // A null inflight returns before compiling, so a bad pattern then goes unnoticed. The
        // pattern must match the whole name: "rm.*" selects "rm.seq" but not "x.rm".
        Pattern regex = Pattern.compile(pattern);
        for (Iterator it = inflight.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            if (regex.matcher(String.valueOf(entry.getKey())).matches())
            {
                // The values are the same objects as in inflight, not copies.
                selected.put(entry.getKey(), entry.getValue());
            }
        }
        return selected;
    }
}
