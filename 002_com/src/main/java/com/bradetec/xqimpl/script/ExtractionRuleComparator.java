package com.bradetec.xqimpl.script;

import java.util.Comparator;

/**
 * Orders extraction rules by the index of the message part they read.
 */
public class ExtractionRuleComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		int i1 = ((IExtractionRule) o1).getIndex();
		int i2 = ((IExtractionRule) o2).getIndex();
		// Compared explicitly rather than by subtracting. Rules that read no part by index (-1)
		// sort first.
		return (i1 < i2) ? -1 : ((i1 == i2) ? 0 : 1);
	}
}
