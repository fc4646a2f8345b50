package com.bradetec.xqimpl.util.xml;

import java.io.Writer;
import java.util.Properties;

import javax.xml.transform.OutputKeys;

import net.sf.saxon.Controller;
import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.event.NamespaceReducer;
import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.event.XMLEmitter;
import net.sf.saxon.om.NodeInfo;

/** 
 * This class provides utility methods to serialize XML nodes modeled
 * using saxon - including serialization of partial content without 
 * namespaces at the root. It also provides a set of constants for
 * namespace serialization modes when serializing a partial document 
 *
 */
public class SaxonSerializationUtils {
	// enums for namespace serialization of sub-nodes
	public static final int ALL_NAMESPACES = 1;
	/**
	 * These are this class's own mode values. They are mapped onto Saxon's NodeInfo constants
	 * inside the four-argument method.
	 */
	public static final int LOCAL_NAMESPACES = 2;
	public static final int USED_NAMESPACES = 3;

	/** 
	 * Serializes an XML tree, document or property into a writer, using
	 * "smart" namespace representation so only ones that are used in
	 * the partial tree are declared.
	 * @param node The node to serialize.
	 * @param writer The output writer to serialize into.
	 */
	public static void serializeNodeToWriter(NodeOverNodeInfo node,
			Writer writer)  {
		// The default is USED_NAMESPACES, which is copied with Saxon's ALL_NAMESPACES setting.
		serializeNodeToWriter(node, writer, USED_NAMESPACES);
	}


	/** 
	 * Serializes an XML tree, document or property into a writer,
	 * according to the mode of declaring namespaces.
	 * Namespace modes can be: ALL_NAMESPACES, LOCAL_NAMESPACES, 
	 * and USED_NAMESPACES.  For ALL_NAMESPACES, namespaces from the
	 * root are output even if no modeled elements use them after a
	 * partial subtree is created.  LOCAL_NAMESPACES is the most
	 * optimal mode, and only includes namespaces if the subtree
	 * uses any of them. USED_NAMESPACES is not as optimal, and tries
	 * to mimic the XML serialization of the Saxon XQueryTransformer,
	 * by including namespaces used anywhere, even if it is on 
	 * non-tree items (like attributes or indirect bindings of children
	 * to different prefixes).
	 * @param node The node to serialize
	 * @param writer The output writer to serialize into
	 * @param namespaceMode The mode: ALL_NAMESPACES, 
	 * LOCAL_NAMESPACES, or USED_NAMESPACES
	 */
	public static void serializeNodeToWriter(NodeOverNodeInfo node, Writer writer, int namespaceMode) {
			serializeNodeToWriter(node.getUnderlyingNodeInfo(), writer, namespaceMode);
	}

	/** 
	 * Serializes an XML tree, document or property into a writer, using
	 * "smart" namespace representation so only ones that are used in
	 * the partial tree are declared.
	 * @param node The node to serialize.
	 * @param writer The output writer to serialize into.
	 */
	public static void serializeNodeToWriter(NodeInfo node, Writer writer)  {
		serializeNodeToWriter(node, writer, USED_NAMESPACES);
	}


	/** 
	 * Serializes an XML tree, document or property into a writer,
	 * according to the mode of declaring namespaces.
	 * Namespace modes can be: ALL_NAMESPACES, LOCAL_NAMESPACES, 
	 * and USED_NAMESPACES.  For ALL_NAMESPACES, namespaces from the
	 * root are output even if no modeled elements use them after a
	 * partial subtree is created.  LOCAL_NAMESPACES is the most
	 * optimal mode, and only includes namespaces if the subtree
	 * uses any of them. USED_NAMESPACES is not as optimal, and tries
	 * to mimic the XML serialization of the Saxon XQueryTransformer,
	 * by including namespaces used anywhere, even if it is on 
	 * non-tree items (like attributes or indirect bindings of children
	 * to different prefixes).
	 * @param node The node to serialize
	 * @param writer The output writer to serialize into
	 * @param namespaceMode The mode: ALL_NAMESPACES, 
	 * LOCAL_NAMESPACES, or USED_NAMESPACES
	 */
	public static boolean serializeNodeToWriter(NodeInfo node, Writer writer, int namespaceMode) {
		// The XML declaration is omitted by default.
		return serializeNodeToWriter( node, writer,  namespaceMode, true);
	}
	
	
	/** 
	 * Serializes an XML tree, document or property into a writer,
	 * according to the mode of declaring namespaces.
	 * Namespace modes can be: ALL_NAMESPACES, LOCAL_NAMESPACES, 
	 * and USED_NAMESPACES.  For ALL_NAMESPACES, namespaces from the
	 * root are output even if no modeled elements use them after a
	 * partial subtree is created.  LOCAL_NAMESPACES is the most
	 * optimal mode, and only includes namespaces if the subtree
	 * uses any of them. USED_NAMESPACES is not as optimal, and tries
	 * to mimic the XML serialization of the Saxon XQueryTransformer,
	 * by including namespaces used anywhere, even if it is on 
	 * non-tree items (like attributes or indirect bindings of children
	 * to different prefixes).
	 * @param node The node to serialize
	 * @param writer The output writer to serialize into
	 * @param namespaceMode The mode: ALL_NAMESPACES, 
	 * LOCAL_NAMESPACES, or USED_NAMESPACES
	 * @param omitXmlDeclaration flag that indicates whether to ommit the xml declaration in the output
	 * @return boolean that indicates if node is XML type.
	 */
	public static boolean serializeNodeToWriter(NodeInfo node, Writer writer, int namespaceMode, boolean omitXmlDeclaration) {
		// Stays false for every non-element, non-document kind, including when the tree path is
		// taken through the default branch.
		boolean isXML = false;
	
		try {
			int type = node.getNodeKind();
			switch(type) {
			case net.sf.saxon.type.Type.ELEMENT:
				isXML = true;
				break;
			case net.sf.saxon.type.Type.ATTRIBUTE:
			case net.sf.saxon.type.Type.TEXT:
			// Written as a bare number alongside the named Type constants.
			case 4: // whitespace-only text
			case net.sf.saxon.type.Type.PROCESSING_INSTRUCTION:
			case net.sf.saxon.type.Type.COMMENT: {
				// These kinds are written as their plain string value with no escaping or markup.
				// The method returns false for them and never builds a pipeline.
				String result = node.getStringValue();
				writer.write(result);
				return isXML;
			}
			case net.sf.saxon.type.Type.DOCUMENT:
				isXML = true;
				break;
			default:
				break;
			}
			// any remaining node kind is serialized as a tree

			Controller controller_ = new Controller(node.getConfiguration());
			PipelineConfiguration pc = controller_.makePipelineConfiguration();
			Properties outputProperties = new Properties();
			// Written as "true" or "false", the values the OutputKeys property expects.
			outputProperties.setProperty(OutputKeys.OMIT_XML_DECLARATION, Boolean.toString(omitXmlDeclaration));

			XMLEmitter xmlEmitter = new XMLEmitter();
			xmlEmitter.setPipelineConfiguration(pc);
			xmlEmitter.setWriter(writer);
			xmlEmitter.setOutputProperties(outputProperties);
			// Nodes are copied into the reducer, which forwards events to the emitter that writes
			// to the caller's writer.
			NamespaceReducer proxy = new NamespaceReducer();

			proxy.setPipelineConfiguration(pc);
			proxy.setUnderlyingReceiver((xmlEmitter));
			int nsMode;
			// Only LOCAL_NAMESPACES copies local declarations. ALL_NAMESPACES, USED_NAMESPACES and
			// any unknown value all copy every in-scope namespace, leaving pruning to the reducer.
			if(namespaceMode == LOCAL_NAMESPACES) {
				nsMode = net.sf.saxon.om.NodeInfo.LOCAL_NAMESPACES;
			} else {
				nsMode = net.sf.saxon.om.NodeInfo.ALL_NAMESPACES;
			}
			// The copy does not carry type annotations. The final argument is the location id.
			node.copy(proxy, nsMode, false, 0);
		}
    	catch (Exception e) {
    		// serialization errors are ignored
    	}
		return isXML;
	}
	
}
