package com.bradetec.xq.service.common;

import com.bradetec.xq.XQParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JavaScript of the rules once for each rules document and keeps it.
 */
public class CacheableJavaScriptRule extends NonCacheableJavaScriptRule
{
	/**
	 * Shared by all instances, keyed by the ruleInfo text, and never emptied.
	 */
	private static final Map s_rules = new HashMap();

	public String getRule(XQParameters params)
	{
		if (params == null)
			return null;
		String key = params.getParameter("ruleInfo", 2);
		if (key == null)
			return null;
		synchronized (s_rules)
		{
			String rule = (String) s_rules.get(key);
			if (rule == null)
			{
				rule = super.getRule(params);
				// A null rule is not kept and is looked up again on the next call.
				if (rule != null)
					s_rules.put(key, rule);
			}
			return rule;
		}
	}
}
