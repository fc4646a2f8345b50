/*
 * Declares nothing of its own, so it behaves exactly as HashMap.
 */
package com.bradetec.xqimpl.util;

import java.util.HashMap;

public class LRUMap extends HashMap {
}
