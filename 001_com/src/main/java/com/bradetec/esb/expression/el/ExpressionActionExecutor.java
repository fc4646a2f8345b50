package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingContext;

import java.util.List;

/**
 * Class helps out for executing mapping actions on the ELContext object 
 */
public class ExpressionActionExecutor {
	private static ThreadLocal<ExpressionContext> s_ELContextThreadLocal = new ThreadLocal<ExpressionContext>();
	
	public static void setThreadLocalELContext(ExpressionContext elCtx) {
		s_ELContextThreadLocal.set(elCtx);
	}
	
	/**
	 * Function for running actions from ELExpression on the object value. The 
	 * action string is used to find the action object which implements
	 * the action. The action is run with the given resource and the
	 * expression context of the current thread
	 *  
	 * @param value - the value the action has to be ran on
	 * @param actionStr - the mapping string representation of the action
	 * @param resource - the resource required for the action
	 * @return the result of the action
	 */
	public static Object runAction(Object value, String actionStr, String resource) {
		// Null unless called while an ELExpression evaluation has set the context on this thread.
		ExpressionContext exprCtx = s_ELContextThreadLocal.get();
		
		// look up the action
		MappingAction action = DefaultMessageMapper.stringToAction(actionStr);
		
		return action.doAction(value, new String[]{resource}, exprCtx);
	}
	
	public static Object strConcat(String prefix, Object value, String suffix) {
		return ((null != prefix) ? prefix : "") + 
				((null != value) ? value : "") +
				((null != suffix) ? suffix : "");
	}
	
	/**
	 * The current index is read but never stored back, so repeated calls see the same index unless
	 * something else updates it.
	 */
	public static Object getEach(List value) {
		ExpressionContext exprCtx = s_ELContextThreadLocal.get();
		// look up the mapping context from the expression context
		MappingContext mapCtx = (MappingContext)exprCtx.getContextObject(MappingContext.class);
		Object result = null;
		
	    Integer index = (Integer) mapCtx.getObject("currentIndex", false);
		if (index == null) {
			index = 0;
		}
		
		// Every element can be returned: with size 3 indexes 0, 1 and 2 are returned.
		if (index < value.size()) {
			result = value.get(index);
			//get the value at index and also store the current index as sourceCursorIndex
			mapCtx.addObject("sourceCursorIndex", index+"");
			mapCtx.addObject("sourceCursorElement", result);
		}
		            
		index ++;
		
		// Example: size 3 and stored index 2 make index 3, which sets lastCursorIndex.
		if (index>= value.size()) { 
			mapCtx.addObject("lastCursorIndex", Boolean.TRUE);
		}
		
		return result;
	}

	public static ExpressionContext getThreadLocalELContext() {
		return s_ELContextThreadLocal.get();
	}
}
