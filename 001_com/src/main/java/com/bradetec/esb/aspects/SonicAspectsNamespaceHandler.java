package com.bradetec.esb.aspects;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Provides a namespace handler to process interceptService directives.
 */
public class SonicAspectsNamespaceHandler  extends NamespaceHandlerSupport {

  /**
   * Maps the "interceptService" element of this namespace to SonicAspectsDefinitionParser.
   */
  public void init() {
    registerBeanDefinitionParser("interceptService", new SonicAspectsDefinitionParser());
  }
}
