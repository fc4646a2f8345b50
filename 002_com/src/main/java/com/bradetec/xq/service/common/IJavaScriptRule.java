package com.bradetec.xq.service.common;

import com.bradetec.xq.XQParameters;

/**
 * Gives the JavaScript of the rules spec that parameters carry in their "ruleInfo" XML
 * parameter.
 */
public interface IJavaScriptRule
{
	/**
	 * Returns the JavaScript of the rules, or null if the parameters carry no rules.
	 */
	public String getRule(XQParameters params);
}
