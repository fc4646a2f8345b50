/*
 * Keeps class-path URLs in a pending list until commit() adds them to the loader. addURLs(URL[],
 * boolean) only queues them, while addURL adds one URL at once after turning each space into %20.
 * The pending list is a plain ArrayList that nothing synchronizes, so queuing and commit() from
 * different threads need outside coordination.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Common class loading for SonicXQ.
 */
public class EsbClassLoader extends URLClassLoader {

	private static XQLog s_log = XQLogImpl.getInstance();

	private List<URL> urlList = new ArrayList<URL>();

	protected String m_name;

	public EsbClassLoader(String name, ClassLoader parentClassLoader) {
		super(new URL[0], parentClassLoader);
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public String toString() {
		return "ESB ClassLoader[" + m_name + "]";
	}

	public void addURL(URL url) {
		s_log.logDebug(toString() + ": Adding URL " + url);
		url = escapeURL(url);
		super.addURL(url);
	}

	/**
	 * The URLs take effect only here, in list order, and that order becomes the search order;
	 * clearing afterwards keeps the next commit from adding them again.
	 */
	public void commit() {
		if (urlList.size() > 0) {
			for (URL url : urlList) {
				this.addURL(url);
			}
			urlList.clear();
		}
	}

	public void addURLs(URL[] urls, boolean append) {
		if (urls != null) {
			if (append) {
				urlList.addAll(Arrays.asList(urls));
			} else {
				// Inserting at index 0 puts the whole batch, in its own order, ahead of URLs
				// queued earlier.
				urlList.addAll(0, Arrays.asList(urls));
			}
		}
	}

	/**
	 * For example, "file:/my dir/a.jar" becomes "file:/my%20dir/a.jar"; if the rebuilt text is not
	 * a valid URL, the original URL is returned.
	 */
	private static URL escapeURL(URL url) {
		URL result = url;
		String urlExtForm = url.toExternalForm();
		if (urlExtForm.indexOf(" ") > -1) {
			try {
				StringBuilder newURL = new StringBuilder("");

				StringTokenizer token = new StringTokenizer(urlExtForm,
						" ", true);
				while (token.hasMoreTokens()) {
					String newToken = token.nextToken();
					if( " ".equals( newToken ) ) {
						newURL.append("%20");
					} else {
						newURL.append(newToken);
					}
				}
				result = new URL(newURL.toString());
			} catch (MalformedURLException ignore) {
			}
		}
		return result;
	}
}
