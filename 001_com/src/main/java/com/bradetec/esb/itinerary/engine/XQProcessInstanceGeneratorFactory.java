/*
 * Builds process instance generators for the engine: an XQProcessInstanceGenerator by default, or
 * an instance of a configured class loaded through the current thread's context class loader.
 * Generators that are XQProcessInstanceGenerator instances, subclasses included, receive the
 * factory's StAX setting, which starts as true.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.engine.ProcessInstanceGenerator;
import com.bradetec.esb.process.engine.ProcessInstanceGeneratorFactory;

/**
 * Factory for <code>ProcessInstanceGenerator</code> instances. Creates an
 * <code>XQProcessInstanceGenerator</code> unless a generator class name is configured.
 * 
 */
public class XQProcessInstanceGeneratorFactory implements ProcessInstanceGeneratorFactory {

	private boolean m_staxEnabled = true;

	private String m_generatorClassName;

	public XQProcessInstanceGeneratorFactory() {
	}

	public void setGeneratorClassName(String a_className) {
		m_generatorClassName = a_className;
	}

	public ProcessInstanceGenerator createProcessInstanceGenerator() {
		ProcessInstanceGenerator procInstGen = null;
		if (m_generatorClassName == null) {
			procInstGen = new XQProcessInstanceGenerator();
		} else {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			try {
				// The class needs a public no-argument constructor. Any failure to load it, create
				// it or cast it becomes a RuntimeException naming the class.
				Class<?> implClass = cl.loadClass(m_generatorClassName);
				procInstGen = (ProcessInstanceGenerator) implClass.newInstance();
			} catch (Throwable e) {
				throw new RuntimeException("Error creating ProcessInstance Generator for class "
						+ m_generatorClassName, e);
			}
		}
		if (procInstGen instanceof XQProcessInstanceGenerator) {
			((XQProcessInstanceGenerator) procInstGen).setStaxEnabled(m_staxEnabled);
		}
		return procInstGen;
	}
	
	public void setStaxEnabled(boolean a_enableStax) {
		m_staxEnabled = a_enableStax;
	}
	
	public boolean isStaxEnabled() {
		return m_staxEnabled;
	}
}
