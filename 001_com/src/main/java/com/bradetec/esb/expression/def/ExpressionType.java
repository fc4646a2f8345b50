package com.bradetec.esb.expression.def;

/***
 * 
 * This is the Expression type list.
 */
public enum 
ExpressionType
{
	/**
	 * UnsupportedExpressionDef has no entry here and reports a null type.
	 */
	XQMSG, ESBP, ESBDL, MAPCTX, PROPS, SYSTEM, URL, CONTAINER, RUNACTION, STRCONCAT, CUSTOM;
}
