/*
 * Holds a parsed function call as a name plus a parameter list, and converts between that form and
 * text such as xq:getProperties('a.props'). parse splits the argument text and turns
 * expression-like arguments into ExpressionDef objects through ExpressionDefProcessorBase.
 * fixParams then normalises the remaining strings, and addFunction writes a call back out as text.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.xqimpl.util.ClassUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionDef
{
	private String		functionName;
	private Object[]	functionParams;

	
	public String getName()
	{ return functionName;
	}
	
	
	public void setName(String functionName)
	{ this.functionName = functionName;
	}


	public Object[] getParams()
	{ return functionParams;
	}
	
	
	public void setParams(Object[] functionParams)
	{ this.functionParams = ClassUtils.arrayCopy(functionParams);
	}


	/**
	 * Normalises only String entries: the literal null becomes null, single quotes are removed,
	 * and other text is trimmed. ExpressionDef entries stay as they are. The params must already
	 * be set.
	 */
	void fixParams()
	{
		for (int i=0; i<functionParams.length; i++)
		{
			if (functionParams[i] instanceof String)
			{
				String	functionParam = (String)functionParams[i];

				String	param = functionParam.trim();
			
				if ("null".equals(param))
				{ functionParams[i] = null;
				}
				else if (param.startsWith("'") && param.endsWith("'"))
				{ param = param.substring(1, param.length()-1);
					functionParams[i] = param;
				}
				else
				{	functionParams[i] = (param).trim();
				}
			}
		}
	}
	

	/**
	 * The name is the text before the first '(' and the arguments are the text up to the last ')'.
	 * Without both, substring throws.
	 */
	static FunctionDef parse(String function)
	{
		FunctionDef	functionDef = new FunctionDef();

		int leftParanthesisIndex = function.indexOf('(');
		functionDef.setName(function.substring(0, leftParanthesisIndex));
		
		int rightParanthesisIndex = function.lastIndexOf(')');
		String	paramsStr =
			function.substring(leftParanthesisIndex+1, rightParanthesisIndex);
		
		List<Object>	paramsList = new ArrayList<Object>();
		
		String param = null;
		
		int index;
		
		// Each pass takes the text before the next comma as one argument.
		while((index = paramsStr.indexOf(',')) != -1)
		{	
			param = paramsStr.substring(0, index).trim();
			// An xq: argument may itself contain commas, so it runs to the last ')' of the
			// remaining text. If that ')' ends the text, the loop stops and the whole rest becomes
			// the final argument below.
			if(param.startsWith("xq:"))
			{
			    //function call with embedded functionCalls and constants like ','
                index = paramsStr.lastIndexOf(')')+1;
                if (index >= paramsStr.length())
                {	break;
                }
                param = paramsStr.substring(0, index);
                paramsList.add(ExpressionDefProcessorBase.getExpressionObjOrStr(param));
			}
			else
			{
			    paramsList.add(ExpressionDefProcessorBase.getExpressionObjOrStr(param));
			}
			
			
			paramsStr = paramsStr.substring(index+1, paramsStr.length());
			
		}

		// Whatever follows the last comma is the last argument, or all of the text when there is
		// no comma. For "f('a', 'b')" the list is 'a' then 'b', and fixParams unquotes both.
		paramsList.add(ExpressionDefProcessorBase.getExpressionObjOrStr(paramsStr));

		functionDef.setParams(paramsList.toArray());
		functionDef.fixParams();
		
		return functionDef;
	}


	/**
	 * Writes name(p1, p2). String arguments are wrapped in single quotes and others are rendered
	 * by getString, so ("f", "x", 3) gives f('x', 3).
	 */
	static void addFunction(StringBuilder sbuf, String funcName, Object... params)
	{
		sbuf.append(funcName);
		sbuf.append("(");

		boolean		firstToken = true;
	
		for (Object param: params)
		{
			if (firstToken) {
                firstToken = false;
            } else {
                sbuf.append(", ");
            }

			if (param instanceof String) {
                sbuf.append("'");
            }
			sbuf.append(ExpressionDefProcessorBase.getString(param));
			if (param instanceof String) {
                sbuf.append("'");
            }
		}

		sbuf.append(")");
	}
}
