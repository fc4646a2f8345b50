/*
 * Wraps a DocumentBuilder and forwards each overridden call to it, after checking that the calling
 * thread is the one that created the wrapper. The owning thread is captured once in the
 * constructor and is never changed. Before every forwarded call, checkDelegate compares that
 * thread with the current one. On a mismatch it prints a report to standard output and can add a
 * stack dump. The check only reports: the call still reaches the delegate either way, so a
 * mismatch never changes the result.
 */
package com.bradetec.xqimpl.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ThreadLocalGuardedDocumentBuilder extends DocumentBuilder	
{
	/**
	 * The builder that every overridden call is forwarded to; the constructor stores it as given,
	 * with no null check.
	 */
	protected DocumentBuilder m_delegate;
	/**
	 * The thread the constructor ran on; a call from any other thread produces a violation report.
	 */
	Thread m_owner;
	
	/**
	 * Names of JVM system properties that Boolean.getBoolean reads on every check, so they can be
	 * switched at run time; each is on only when its value is "true", ignoring case.
	 */
	private static final String SUPPRESS_DOCUMENT_BUILDER_THREAD_MISUSE_WARNINGS 
		= "com.bradetec.xqimpl.util.suppressDocumentBuilderThreadMisuseWarnings";
	private static final String DUMP_STACK_ON_DOCUMENT_BUILDER_THREAD_MISUSE
		= "com.bradetec.xqimpl.util.dumpStackOnDocumentBuilderThreadMisuse";
	
	protected ThreadLocalGuardedDocumentBuilder(DocumentBuilder delegate)
	{
		m_delegate = delegate;
		m_owner = Thread.currentThread();
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#parse(java.io.InputStream)
	 */
	public Document parse(InputStream is) throws SAXException, IOException
	{
		checkDelegate();
		return m_delegate.parse(is);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#parse(java.io.InputStream, java.lang.String)
	 */
	public Document parse(InputStream is, String systemId) throws SAXException, IOException
	{
		checkDelegate();
		return m_delegate.parse(is, systemId);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#parse(java.lang.String)
	 */
	public Document parse(String uri) throws SAXException, IOException
	{
		checkDelegate();
		return m_delegate.parse(uri);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#parse(java.io.File)
	 */
	public Document parse(File f) throws SAXException, IOException
	{
		checkDelegate();
		return m_delegate.parse(f);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#parse(org.xml.sax.InputSource)
	 */
	public Document parse(InputSource is) throws SAXException, IOException
	{
		checkDelegate();
		return m_delegate.parse(is);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#isNamespaceAware()
	 */
	public boolean isNamespaceAware()
	{
		checkDelegate();
		return m_delegate.isNamespaceAware();
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#isValidating()
	 */
	public boolean isValidating()
	{
		checkDelegate();
		return m_delegate.isValidating();
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#setEntityResolver(org.xml.sax.EntityResolver)
	 */
	public void setEntityResolver(EntityResolver er)
	{
		checkDelegate();
		m_delegate.setEntityResolver(er);
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#setErrorHandler(org.xml.sax.ErrorHandler)
	 */
	public void setErrorHandler(ErrorHandler eh)
	{
		checkDelegate();
		m_delegate.setErrorHandler(eh);
	}
	
	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#newDocument()
	 */
	public Document newDocument()
	{
		checkDelegate();
		return m_delegate.newDocument();
	}

	/* (non-Javadoc)
	 * @see javax.xml.parsers.DocumentBuilder#getDOMImplementation()
	 */
	public DOMImplementation getDOMImplementation()
	{
		checkDelegate();
		return m_delegate.getDOMImplementation();
	}
	
	// debug logic for misuse of delegate across threads
	// WARNING: DocumentBuilder instances are NOT meant to be shared across threads
	
	private boolean checkDelegate()
	{
		// Checked first, so while it is set no thread comparison or output happens at all.
		if (Boolean.getBoolean(SUPPRESS_DOCUMENT_BUILDER_THREAD_MISUSE_WARNINGS))
		{
			return true;
		}
		
		boolean ok = true;
		Thread ct = Thread.currentThread();
		// Thread does not override equals, so this is an identity comparison with the constructing
		// thread.
		if (!ct.equals(m_owner))
		{
			ok = false;
			System.out.println("DocumentBuilder thread use violation." 
				+ "\n\tCurrent Thread=" + ct + "(" + ct.hashCode() + ")"
				+ "\n\tOwning Thread=" + m_owner + "(" + m_owner.hashCode() + ")" );
	
			// Consulted only after a violation; the stack dump goes to standard error and shows
			// which caller crossed threads.
			if (Boolean.getBoolean(DUMP_STACK_ON_DOCUMENT_BUILDER_THREAD_MISUSE))
			{
				Thread.dumpStack();
			}
		}
		
		// Callers in this class ignore this result; the forwarded call runs whether or not the
		// check passed.
		return (ok);
	}	
	
}
