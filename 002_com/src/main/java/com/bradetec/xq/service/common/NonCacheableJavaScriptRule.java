package com.bradetec.xq.service.common;

import com.bradetec.xq.XQParameters;

import org.w3c.dom.Element;

/**
 * Builds the JavaScript of the rules each time it is asked for.
 */
public class NonCacheableJavaScriptRule implements IJavaScriptRule
{
	public String getRule(XQParameters params)
	{
		if (params == null)
			return null;
		Object ruleInfo = params.getParameterObject("ruleInfo", 2);
		// An absent ruleInfo, or one that is not an Element, means no rules.
		if (!(ruleInfo instanceof Element))
			return null;
		return new RulesSpec((Element) ruleInfo).toJavaScript();
	}
}
