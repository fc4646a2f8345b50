/*
 * Returns an unconnected DSDataURLConnection for each URL of the protocol named by this package.
 */
package com.bradetec.xqimpl.util.dsdata;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

  /**
  * @see java.net.URLStreamHandler#openConnection(URL)
  */
  protected URLConnection openConnection(URL u) throws IOException {
    return new DSDataURLConnection(u);
  }

}
