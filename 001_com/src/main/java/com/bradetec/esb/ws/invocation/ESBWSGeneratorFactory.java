package com.bradetec.esb.ws.invocation;

import com.bradetec.xqimpl.script.wsdl.WSDLHelper;

import java.io.Reader;
import java.net.URL;

/**
 * Provides methods to create an implementation of {@link ESBWSGenerator}
 * for a WSDL document.  This factory provides a layer between the private
 * implementations of these interfaces and the user API which just consumes
 * the generator.
 */
public abstract class ESBWSGeneratorFactory {

    /**
     * Creates an instance of the {@link ESBWSGenerator} implementation for the WSDL
     * document at the given URL.
     * @param wsdl The URL to the WSDL document to be loaded and parsed
     */
    public static ESBWSGenerator createInstance(String wsdl) throws ESBWSException {
        // The string is a location to load, not WSDL text. Use the two-argument form for inline
        // WSDL.
        return WSDLHelper.createInstance(wsdl);
    }

    /**
     * Creates an instance of the {@link ESBWSGenerator} implementation from the given
     * WSDL text.
     *
     * @param rootWSDL The location of the WSDL, string form
     * @param wsdl The WSDL document
     */
    public static ESBWSGenerator createInstance(String rootWSDL, String wsdl) throws ESBWSException {
        // The first argument is the location and the second is the WSDL text itself. Both are
        // strings, so swapping them still compiles.
        return WSDLHelper.createInstance(rootWSDL, wsdl);
    }

    /**
     * Creates an instance of the {@link ESBWSGenerator} implementation for the WSDL
     * document at the given URL.
     * @param wsdl  URL to the WSDL document
     */
    public static ESBWSGenerator createInstance(URL wsdl) throws ESBWSException {
        // Same as the string form, but the location is already parsed as a URL.
        return WSDLHelper.createInstance(wsdl);
    }

    /**
     * Creates an instance of the {@link ESBWSGenerator} implementation reading the
     * WSDL from the given reader.
     *
     * @param rootWSDL The location of the WSDL, string form
     * @param wsdl Reader supplying the WSDL document
     */
    public static ESBWSGenerator createInstance(String rootWSDL, Reader wsdl) throws ESBWSException {
        // The reader supplies the document, and rootWSDL only names its location.
        return WSDLHelper.createInstance(rootWSDL, wsdl);
    }

}
