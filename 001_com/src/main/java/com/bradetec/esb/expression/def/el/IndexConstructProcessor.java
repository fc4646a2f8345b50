/*
 * Splits an expression tail of the form source[index] and reports the parts to a Callback, so each
 * processor only decides what a source, an index or a function means for its own definition.
 * processIndexConstruct calls setSource with the text before the first bracket, then setIndex or
 * setFunction for the bracket content. It always ends with setSource on the whole string.
 */
package com.bradetec.esb.expression.def.el;

class IndexConstructProcessor
{
	public interface Callback
	{
		void setSource(String source);
		void setIndex(int index);
		void setIndex(String string);
		void setFunction(String string);
		void setEmbeddedExpression(String string);
	}
	
	static void processIndexConstruct(String str, Callback callback, boolean isBulkEnabled) {
	    boolean isBulkRvalue = isBulkEnabled;
		// The bracket pair is matched with indexEnd, so nested brackets stay inside the index.
		int	startIndex = str.indexOf('[');
		int	endIndex = startIndex!=-1 ? indexEnd(startIndex, str) : -1;
		
		if (startIndex!=-1 && endIndex!=-1) {
			String	source = str.substring(0, startIndex);

			callback.setSource(source);
			
			String	index = str.substring(startIndex+1, endIndex);

			// Quoted content is a name. For example, "source['id']" yields setSource("source"),
			// then setIndex("id"), and finally setSource("source['id']").
			if (index.length()>0 && index.charAt(0)=='\'' && index.charAt(index.length()-1)=='\'') {
                callback.setIndex(index.substring(1, index.length()-1));
            } else if (index.length() > 3) {
	            if (index.startsWith("xq:")) {
                    callback.setFunction(index.substring(0, index.length()));
                } else if (ELExpressionDefProcessFactory.matchesSupportedExpressionPrefix(index)) {
                    callback.setFunction(index.substring(0, index.length()));
                } else {
                    // Any other content must be an integer, else parseInt throws
                    // NumberFormatException.
                    callback.setIndex(Integer.parseInt(index));
                }
			} else {
                callback.setIndex(Integer.parseInt(index));
            }
            
            // An indexed expression is never reported with the bulk- prefix.
            isBulkRvalue = false;
		}
		
		// With no brackets, endIndex is -1, so this inspects the string from its first character.
		startIndex = endIndex + 1;

		if (str.length()>startIndex) {
			char	firstChar = str.charAt(startIndex);

			if (firstChar == '.') {
                ; //possibly index within elementOf indexing operator [] but not directly after the source(hence "!=-1 && !=-1" above )
            } else if (firstChar == '[') {
                endIndex = indexEnd(startIndex, str);
			      
                String function = str.substring(startIndex+1, endIndex);
			      
			    if (function.length()>3 && function.startsWith("xq:")) {
                    callback.setFunction(function.substring(0, function.length()));
                }
			}
		}
		// The bulk prefix applies only when it is enabled and no index was found.
		if (isBulkRvalue) {
            callback.setSource("bulk-"+str);
        } else {
            callback.setSource(str);
        }
	}

	
	/**
	 * Returns the position of the ']' that matches the '[' at start, or -1 if the brackets are
	 * unbalanced. For "a[b[c]]" with start 1 it returns 6.
	 */
	static int indexEnd(int start, String str) {
		// Own function to handle nested '[]'.
		int indexEnd = start+1;
		int nestCount = 1;
		while(indexEnd < str.length() && nestCount > 0) {
			if(str.charAt(indexEnd) == ']') {
                nestCount--;
            } else if (str.charAt(indexEnd) == '[') {
                nestCount++;
            }
			if(nestCount == 0) {
                break;
            }
			indexEnd++;
		}
		return nestCount==0 ? indexEnd : -1;
	}
	

	 static void  processIndexConstruct(String str, Callback callback) {
		    processIndexConstruct(str, callback, false);
	 }
}
