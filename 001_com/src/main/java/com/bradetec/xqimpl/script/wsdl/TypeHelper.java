/*
 * Builds one XMLBeans type loader from a parsed WSDL definition, so that schema types can be
 * looked up by QName, tested for simplicity, mapped to a built-in XSD base name, and traced back
 * to the document they came from. One of the two initialize methods must run before any lookup.
 * Each one records the WSDL source and collects the import locations from the definition. It then
 * compiles the WSDL's embedded schemas and each imported document, and unions the resulting
 * loaders with a base loader that holds the SOAP encoding and envelope types. m_schemaLocations
 * links each type system compiled from a URL to that URL, and getSchema and isSchemaAvailable rely
 * on it.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.esb.ws.invocation.ESBWSTypeLibrary;
import com.bradetec.xqimpl.script.XMLTypeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.instruct.TerminationException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.xb.substwsdl.DefinitionsDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TypeHelper implements ESBWSTypeLibrary 
{
    /**
     * Source URL of the WSDL, set by initializeFromURL; loadTypes reads it only when m_bUseXML is
     * false.
     */
    private String m_wsdlURL    = null;
    private String m_wsdlXML    = null;
    private boolean m_bUseXML   = true;
    /**
     * Null until loadTypes runs; afterwards it is both the parser for every document and the
     * dependency loader each schema compile links against.
     */
    private SchemaTypeLoader m_baseLoader = null;
    /**
     * Union of all loaders built by loadTypes; getType dereferences it, so every lookup needs an
     * initialize call to have completed with a non-null definition.
     */
    private SchemaTypeLoader m_typeLoader = null;
    private Definition m_def = null;
    /**
     * Keys are compiled SchemaTypeSystem objects, values their location strings; Hashtable rejects
     * null keys and values, hence the non-null location check before each put.
     */
    private Map m_schemaLocations = new Hashtable();

    /**
     * A null definition is accepted, but then initialization loads nothing and both loaders stay
     * null.
     */
    public TypeHelper( Definition def )
    {
        m_def = def;
    }

    public void initializeFromURL( String url ) throws WSDLHelperException
    {
        // The source fields must be set before loading because loadTypes chooses between them.
        m_wsdlURL = url;
        m_bUseXML = false;
        loadExternalDefinitions();
    }

    public void initializeFromXML( String xml ) throws WSDLHelperException
    {
        m_wsdlXML = xml;
        m_bUseXML = true;
        loadExternalDefinitions();
    }
    
    /**
     * Loads Schema definitions from imported secondary documents.
     */
    private void loadExternalDefinitions() throws WSDLHelperException
    {
        // Collected in discovery order: WSDL-level imports first, then schema imports found inside
        // the types section.
        List externalSchemaLocations = new ArrayList();

        // Without a definition there is nothing to read; m_typeLoader stays null.
        if( m_def == null )
        {
            return;
        }

        // retrieve all the imports
        Map importMap = m_def.getImports();
        // getImports maps each namespace to a List of Import objects, so every list is flattened
        // into the locations.
        Iterator iter = importMap.keySet().iterator();

        while( iter.hasNext() ) 
        {
            String key = (String)iter.next();
            List importList = (List)importMap.get( key );
            if( importList != null )
            {
                for( int i = 0; i < importList.size(); i++ )
                {
                    Import imp = (Import)importList.get( i );
                    externalSchemaLocations.add( imp.getLocationURI() );
                }
            }
        }
        Types types = m_def.getTypes();
        if( types != null )
        {
            List extElements = types.getExtensibilityElements();
            iter = extElements.iterator();
            while( iter.hasNext() )
            {
                ExtensibilityElement elem = (ExtensibilityElement)iter.next();
                // Only import elements in either the WSDL or the XML Schema namespace that the
                // reader kept as raw DOM elements are taken; the DOM is needed to read their
                // attributes.
                if( (elem.getElementType().equals( new QName( WSDLConstants.SOAP_NAMESPACE_URI, "import" ) ) 
                                && elem instanceof UnknownExtensibilityElement) 
                        || (elem.getElementType().equals( new QName( WSDLConstants.XMLSCHEMA_NAMESPACE_URI, "import" ) )
                                && elem instanceof UnknownExtensibilityElement) )
                {
                    Element e = ((UnknownExtensibilityElement)elem).getElement();
                    String loc = e.getAttribute( "schemaLocation" );
                    // A DOM attribute that is absent reads as an empty string, so a schema
                    // import's schemaLocation falls back to a WSDL-style location attribute.
                    if( loc == null || "".equals( loc ) )
                    {
                        loc = e.getAttribute( "location" );
                    }
                    externalSchemaLocations.add( loc );
                }
            }
        }
        
        loadTypes( externalSchemaLocations );
    }
    
    /**
     * Once we have the list of schema locations, this function loads each of
     * those types into a schema loader union.
     * 
     * @param externalSchemas - a List of Strings denoting schema locations.
     * @throws WSDLHelperException
     */
    private void loadTypes( List externalSchemas ) throws WSDLHelperException
    {
        try
        {
            // Must be built first: both loadOneSchema variants parse through m_baseLoader and
            // loadSchemaObject compiles against it.
            m_baseLoader = createBaseLoader();
            List typeLoaders = new ArrayList();
            typeLoaders.add( m_baseLoader );
    
            SchemaTypeLoader loader = null;
            
            // now load the wsdl itself
            if( m_bUseXML )
            {
                // Text sources are compiled with no location, so types defined inside the WSDL
                // itself never enter m_schemaLocations and isSchemaAvailable reports false for
                // them; the URL branch records the URL.
                loader = loadOneSchema( m_wsdlXML );
            }
            else
            {
                loader = loadOneSchema( new URL( m_wsdlURL ) );
            }
            
            if( loader != null )
            {
                typeLoaders.add( loader );
            }
            
            // now load external types
            Iterator iter = externalSchemas.iterator();
            while( iter.hasNext() )
            {
                String uri = (String)iter.next();
                // Each import location is resolved, possibly against the WSDL's base URI, before
                // its own loader is compiled and appended.
                URL url = computeURL( uri );

                SchemaTypeLoader importedLoader = loadOneSchema( url );
                typeLoaders.add( importedLoader );
            }
            
            SchemaTypeLoader [] loaderArray = new SchemaTypeLoader[typeLoaders.size()];
            loaderArray = (SchemaTypeLoader [])typeLoaders.toArray( loaderArray );
            
            // The final loader searches the base, the WSDL's own types and every import through a
            // single union.
            m_typeLoader = XmlBeans.typeLoaderUnion( loaderArray );
        } 
        catch( MalformedURLException e  )
        {
            throw new WSDLHelperException( e );
        }
    }
    
    /**
     * Tries the string as an absolute URL first and falls back to resolving it relative to the
     * definition's document base URI.
     */
    private URL computeURL( String urlString ) throws MalformedURLException
    {
        MalformedURLException except = null;
        
        try
        {
            return new URL( urlString );
        }
        catch( MalformedURLException e ) 
        {
            except = e;
            // Only strings with no colon count as relative; for example, base ".../svc/a.wsdl"
            // with "types.xsd" keeps everything up to the last slash and yields
            // ".../svc/types.xsd".
            if( urlString.indexOf( ":" ) == -1 )
            {
                String baseURI = m_def.getDocumentBaseURI();
                // If the base has no slash, lastSlash is -1 and the prefix is empty, so the bare
                // string is retried and fails again with MalformedURLException.
                int lastSlash = baseURI.lastIndexOf( "/" );
                baseURI = baseURI.substring( 0, lastSlash + 1 );
                String absURL = baseURI + urlString;
    
                return new URL( absURL );
            }
            else
            {
                // A string that contains a colon but still fails, for example one with an unknown
                // protocol, is rethrown unchanged.
                throw except;
            }
        }
    }
    
    private SchemaTypeLoader createBaseLoader() throws WSDLHelperException 
    {
        // A loader over the class loader that holds XMLBeans' compiled schema-for-schema types,
        // which is what lets the parsed XSD files come back as SchemaDocument.
        SchemaTypeLoader defLoader = 
            XmlBeans.typeLoaderForClassLoader( SchemaDocument.class.getClassLoader() );

        XmlOptions options = new XmlOptions();
        options.setLoadLineNumbers();
        // Rewrites the WSDL namespace to XMLBeans' internal substitute namespace, so WSDL files
        // parse as DefinitionsDocument instances.
        options.setLoadSubstituteNamespaces(
            Collections.singletonMap(
                "http://schemas.xmlsoap.org/wsdl/",
                "http://www.apache.org/internal/xmlbeans/wsdlsubst"));
        
        try
        {
            InputStream inStream = getClass().getClassLoader().getResourceAsStream( "com/bradetec/xqimpl/script/wsdl/soap-encoding11.xsd" );
            XmlObject doc = defLoader.parse( inStream, null, options );
    
            // m_baseLoader is still null here, so loadSchemaObject compiles these bundled schemas
            // against the context type loader and records no location.
            SchemaTypeLoader soapLoader = loadSchemaObject( doc, null );
            inStream = getClass().getClassLoader().getResourceAsStream( "com/bradetec/xqimpl/script/wsdl/soap-env.xsd" );
            doc = defLoader.parse( inStream, null, options );
            SchemaTypeLoader soapEnvLoader = loadSchemaObject( doc, null );
            
            // The base loader combines the XMLBeans built-ins with the compiled SOAP encoding and
            // envelope types.
            return XmlBeans.typeLoaderUnion(
                        new SchemaTypeLoader [] { defLoader, soapLoader, soapEnvLoader } );
        }
        catch( IOException e1 )
        {
            throw new WSDLHelperException( e1 );
        }
        catch( XmlException e2 )
        {
            throw new WSDLHelperException( e2 );
        }
    }
    
    private SchemaTypeLoader loadOneSchema( URL url ) throws WSDLHelperException
    {
        XmlOptions options = configOptions();
        
        try
        {
            // Each parse gets a fresh reader from newXMLReader, so the entity and DTD settings
            // apply to every document loaded this way.
            options.setLoadUseXMLReader( newXMLReader() );
            XmlObject doc = m_baseLoader.parse( url, null, options );
            // The URL's string form becomes the recorded location for this compiled type system.
            return loadSchemaObject( doc, url.toString() );
        }
        catch( IOException e1 )
        {
            throw new WSDLHelperException( e1 );
        }
        catch( ParserConfigurationException e3 )
        {
            throw new WSDLHelperException( e3 );
        }
        catch( SAXException e4 )
        {
            throw new WSDLHelperException( e4 );
        }
        catch( XmlException e2 )
        {
            throw new WSDLHelperException( e2 );
        }
    }

    private SchemaTypeLoader loadOneSchema( String source ) throws WSDLHelperException
    {
        XmlOptions options = configOptions();

        try
        {
            options.setLoadUseXMLReader( newXMLReader() );
            // parse(String) treats the argument as XML content rather than a location.
            XmlObject doc = m_baseLoader.parse( source, null, options );
            return loadSchemaObject( doc, null );
        }
        catch( XmlException e )
        {
            throw new WSDLHelperException( e );
        }
        catch( ParserConfigurationException e )
        {
            throw new WSDLHelperException( e );
        }
        catch( SAXException e )
        {
            throw new WSDLHelperException( e );
        }
    }

    private static XMLReader newXMLReader() throws ParserConfigurationException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is required so that elements keep their namespace URIs; the three
        // features turn off external general entities, external parameter entities and external
        // DTD loading.
        factory.setNamespaceAware( true );
        factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        return factory.newSAXParser().getXMLReader();
    }
    
    private static XmlOptions configOptions()
    {
        XmlOptions options = new XmlOptions();
        options.setLoadLineNumbers();
        // Unlike the base loader options, these also turn off the Unique Particle Attribution
        // check.
        options.setCompileNoUpaRule();
        options.setLoadSubstituteNamespaces(
            Collections.singletonMap(
                "http://schemas.xmlsoap.org/wsdl/",
                "http://www.apache.org/internal/xmlbeans/wsdlsubst"));
        
        return options;
    }
    
    /**
     * Pulls xs:schema elements out of a WSDL, a standalone schema or any other document, compiles
     * them into one type system and returns that system unioned with its dependency loader.
     */
    private SchemaTypeLoader loadSchemaObject( XmlObject doc, String location ) throws WSDLHelperException
    {
        try
        {
            List schemaList = new ArrayList();

            if( doc instanceof DefinitionsDocument )
            {
                // For a WSDL, schemas are gathered from the types sections by path selection,
                // which returns the typed SchemaDocument.Schema instances the cast relies on.
                XmlObject [] types = ((DefinitionsDocument)doc).getDefinitions().getTypesArray();
                for( int i = 0; i < types.length; i++ )
                {
                    XmlObject [] objs = types[0].selectPath( 
                        "declare namespace xs=\"http://www.w3.org/2001/XMLSchema\" xs:schema" );
                    if( objs.length > 0 )
                    {
                        SchemaDocument.Schema [] schemas = (SchemaDocument.Schema [])objs;
                        for( int j = 0; j < schemas.length; j++ )
                            schemaList.add( schemas[j] );
                    }
                }
                
            }
            else if( doc instanceof SchemaDocument )
            {
                schemaList.add( ((SchemaDocument)doc).getSchema() );
            }
            else
            {
                // Any other document contributes every xs:schema the path selects from its root.
                XmlObject [] objs = doc.selectPath( 
                    "declare namespace xs=\"http://www.w3.org/2001/XMLSchema\" xs:schema" );
                if( objs.length > 0 )
                    for( int j = 0; j < objs.length; j++ )
                        schemaList.add( objs[j] );
            }
            
            SchemaDocument.Schema [] schemaDocs = (SchemaDocument.Schema [])schemaList.toArray( 
                new SchemaDocument.Schema[schemaList.size()] );

            XmlOptions opts = new XmlOptions();
            // Passes the definition's prefix-to-namespace map, so that prefixes declared only on
            // the WSDL root still resolve inside embedded schemas.
            opts.setLoadAdditionalNamespaces( m_def.getNamespaces() );
            // Lets the compiler fetch schemas referenced by import or include URLs.
            opts.setCompileDownloadUrls();
            opts.setCompileNoUpaRule();
            
            SchemaTypeLoader loader = (m_baseLoader == null ? XmlBeans.getContextTypeLoader() : m_baseLoader);
            
            SchemaTypeSystem sts = XmlBeans.compileXsd( schemaDocs, loader, opts );
            // Only URL-loaded documents are recorded, so text sources and the bundled SOAP schemas
            // never appear as locations.
            if( location != null )
                m_schemaLocations.put( sts, location );
    
            // The new system is unioned with the loader it was compiled against, so base types it
            // refers to still resolve through the returned loader.
            SchemaTypeLoader newLoader = XmlBeans.typeLoaderUnion(
                new SchemaTypeLoader[] { sts, loader } );
                
            return newLoader;
        }
        catch( XmlException e )
        {
            throw new WSDLHelperException( e );
        }
    }
    
    private String getTypeString( SchemaType typeParam )
    {
        SchemaType type = typeParam;
        
        // An atomic simple type walks up its base chain until it reaches the built-in system; for
        // example, a restriction of xs:int with a range facet yields "xsd:int". List and union
        // types map to "xsd:string" and complex types to "xsd:anyType", always with a fixed "xsd:"
        // prefix.
        if( type.isSimpleType() )
        {
            if( type.getSimpleVariety() == SchemaType.ATOMIC )
            {
                while( type.getTypeSystem() != XmlBeans.getBuiltinTypeSystem() )
                    type = type.getBaseType();
                
                return "xsd:" + type.getName().getLocalPart();
            }
            else
                return "xsd:string";
        }
        else
            return "xsd:anyType";
    }
    
    @Override
    public Iterator getImportLocations() 
    {
        // Returns one value per recorded type system; Hashtable iteration order is unspecified.
        return m_schemaLocations.values().iterator();
    }

    @Override
    public String getBaseTypeName( QName qname ) throws WSDLHelperException
    {
        SchemaType t = getType( qname );
        if( t != null )
            return getTypeString( t );
        
        throw new WSDLHelperException( "type-not-found", new String[] { qname.toString() } );
    }
    
    /**
     * Global type definitions are tried before global element document types, so a QName naming
     * both resolves to the type.
     */
    SchemaType getType( QName qname )
    {
        SchemaType t = m_typeLoader.findType( qname );
        if( t != null )
            return t;
        
        t = m_typeLoader.findDocumentType( qname );
        return t;
    }
    
    @Override
    public boolean isSimpleType( QName qname ) throws WSDLHelperException 
    {
        SchemaType t = getType( qname );
        if( t != null )
            return t.isSimpleType();
        
        throw new WSDLHelperException( "type-not-found", new String[] { qname.toString() } );
    }
    
    /**
     * Returns null unless the type's system was compiled from a URL; otherwise the bundled
     * stylesheet is run over that source document with paramName as its elementname parameter, and
     * its output is returned as text.
     */
    public String getSchema( QName qname, String paramName ) throws WSDLHelperException
    {
        String retval = null;
        SchemaType t = getType( qname );
        if( t != null )
        {
            SchemaTypeLoader loader = t.getTypeSystem();
            // The lookup succeeds only because the type's own SchemaTypeSystem is the same key
            // object that loadSchemaObject stored.
            String uri = (String)m_schemaLocations.get( loader );
            if( uri != null )
            {
                try
                {
                    TransformerFactory tfactory = TransformerFactory.newInstance();
                    InputStream inStream = getClass().getClassLoader().getResourceAsStream( "com/bradetec/xqimpl/script/wsdl/schema-extract.xsl" );
                    StreamSource xslSource = new StreamSource( inStream );
                    Transformer transformer = tfactory.newTransformer( xslSource );
                    transformer.setParameter( "elementname", paramName );
                    // The source document is read again from the recorded URI, using the same
                    // restricted reader as the schema loads.
                    SAXSource docSource = new SAXSource( newXMLReader(), new InputSource( uri ) );
                    
                    StringWriter writer = new StringWriter();
                    transformer.transform( docSource, new StreamResult( writer ) );
                    retval = writer.toString();
                }
                // a terminated transform is reported as an only-one-schema error
                catch( TerminationException te )
                {
                    throw new WSDLHelperException( "only-one-schema", new Object[] { qname.toString() } );
                }
                catch( Exception e )
                {
                    throw new WSDLHelperException( e );
                }
            }
        }
        
        return retval;
    }

    /**
     * Mirrors the lookup in getSchema without transforming; true exactly when getSchema would
     * attempt extraction.
     */
    public boolean isSchemaAvailable( QName qname ) throws WSDLHelperException
    {
        SchemaType t = getType( qname );
        if( t != null )
        {
            SchemaTypeLoader loader = t.getTypeSystem();
            String uri = (String)m_schemaLocations.get( loader );
            if( uri != null )
                return true;
        }
        
        return false;
    }

    @Override
    public QName getQNameForPrefixedName( String prefixedType ) throws WSDLHelperException
    {
        // The prefix is resolved only against namespaces declared on the definition itself.
        String prefix = XMLTypeUtils.getTypePrefix( prefixedType );
        String localName = XMLTypeUtils.getTypeName( prefixedType );
        
        String namespace = m_def.getNamespace( prefix );
        return new QName( namespace, localName );
    }

    @Override
    public String getSchema(ESBWSParameter param) throws ESBWSException 
    {
    	// The type's local name is used both in the lookup QName and as the element name passed to
    	// the stylesheet.
    	QName paramType = new QName( param.getTypeURI(), param.getTypeLocalName() );
    	return getSchema(paramType, param.getTypeLocalName());
    }

    @Override
    public boolean isSchemaAvailable(ESBWSParameter param) throws ESBWSException 
    {
    	QName paramType = new QName( param.getTypeURI(), param.getTypeLocalName() );
    	return isSchemaAvailable(paramType);
    }
}
