/*
 * Declares an empty class with no constants or methods.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

public class ESBAXISConstants {
	
}
