package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.util.xml.NamespaceContextImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;

import lombok.SneakyThrows;

import net.sf.saxon.Configuration;
import net.sf.saxon.Controller;
import net.sf.saxon.event.Builder;
import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.event.Receiver;
import net.sf.saxon.event.Sender;
import net.sf.saxon.event.XMLEmitter;
import net.sf.saxon.om.Axis;
import net.sf.saxon.om.AxisIterator;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.sxpath.XPathEvaluator;
import net.sf.saxon.sxpath.XPathExpression;
import net.sf.saxon.trans.IndependentContext;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.type.Type;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XPath Splitter implementation - supports a single XPath applied to the input
 * message to identify the set of Elements to use to split the message.
 * 
 * Also supports an optional set of namespace declarations in the configuration.
 * 
 */
class XPathSplit extends MessageSplitterImp {

	// namespace resolver for XPath expressions
	private NamespaceContextImpl m_namespaceResolver = new NamespaceContextImpl();;

	private String[] m_nameSpaces = null;

	private String m_xpathExpression = null;

	// the contentID of the split part
	protected String m_splitPartContentId = null;

	// the nodeInfo of the input message
	protected NodeInfo m_inputNode = null;

	// the underlying Saxon configuration
	protected Configuration m_configuration = null;

	// the NamePool instance used to allocate xml qnames for the messages
	// processed in this instance of XPathSplit
	NamePool m_namePool = null;

	// the number of target nodes in the message
	int m_targetCount = 0;

	// an array of target nodes (i.e., selected nodes for splitting) extracted
	// from input message via XPath query
	NodeInfo[] m_targetNodes = null;

	// the number of branch results to merge
	int m_resultCount = 0;

	// an array of result nodes - these will later be merged with the target
	// nodes
	protected NodeInfo[] m_resultNodes = null;

	// the type of merge strategy to employ
	// options are
	// 0 - no merge
	// 2 - replace the selected nodes with the results
	// 3 - append the results as children of the first selected node
	int m_mergeType;

	/**
	 * @param config
	 *            - the SplitConfig that indicates the population options to
	 *            use and contains the input message available for processing
	 * @throws XQMessageException
	 *             - If the splitter cannot read the split part or evaluate
	 *             the XPath expression, or if a selected node is not an
	 *             element
	 * @throws XQServiceException
	 *             - If the configuration is invalid or unsupported
	 */
	public XPathSplit(SplitConfig config) throws XQMessageException,
			XQServiceException {

		super(config);


		///////////////////////////////
		// namespace (flag) information
		populateNSMap();

		///////////////////////////////
		// get the xpath expression
		m_xpathExpression = config.getStringParameter(
				"xpath", null);
		if (m_xpathExpression == null) {
			throw new XQServiceException(
					"XPath expression not specified for XPath split");
		}

		///////////////////////////////
		// create (reusable) Saxon configuration
		// for this configuration/run-time instance
		// all messages processed via this instance will
		// re-use this same namepool
		m_namePool = new NamePool();

		// One Configuration, sharing this instance's NamePool, is used for parsing the input,
		// parsing branch results and serializing. Name codes from one tree are then valid when
		// another is written, which lets copyMerge pass getNameCode() values straight to the
		// receiver.
		m_configuration = new Configuration();
		m_configuration.setNamePool(m_namePool);

		///////////////////////////////
		// find target nodes and validate
		findTargetNodes();
		
		///////////////////////////////
		// find merge type and validate
		setMergeType(config.getIntParameter(
				"mergeType", 0));
		// A merge needs at least one selected node to replace or append to. With merge type 0, an
		// empty selection is allowed and split() returns an empty array.
		if (m_mergeType != Constants.MERGE_NONE && m_targetCount == 0) {
			throw new XQServiceException(
					"No nodes selected for result merge");
		}
		// Only the first selected node is checked, because MERGE_APPEND_CHILD appends every result
		// under m_targetNodes[0] alone. findTargetNodes has already rejected non-element nodes, so
		// this check fails only if that rule changes.
		if (m_mergeType == Constants.MERGE_APPEND_CHILD
				&& m_targetNodes[0].getNodeKind() != Type.ELEMENT) {
			throw new XQServiceException(
					"Parent node selected for MERGE_APPEND_CHILD must be an element");
		}
	}

	/**
	 * configure the type of merge
	 * 
	 * @param mergeType
	 *            - one of the 3 supported values - 0 (none), 2 (replace),
	 *            3 (append child)
	 * @throws XQServiceException
	 *             if the value is not supported
	 */
	public final void setMergeType(int mergeType) throws XQServiceException {
		switch (mergeType) {
		case Constants.MERGE_NONE:
		case Constants.MERGE_REPLACE_NODE:
		case Constants.MERGE_APPEND_CHILD:
			m_mergeType = mergeType;
			return;
		default:
			throw new XQServiceException("Merge type not supported: "
					+ mergeType);
		}
	}

	private void populateNSMap() throws XQMessageException,
			XQServiceException {

		SplitConfig config = getConfig();
		String namespacesParam = config.getStringParameter(Constants.NAMESPACES);
		if (namespacesParam == null || "".equals(namespacesParam.trim()))
		{
			// nothing to do
			return;
		}

		// The format is a comma-separated list of prefix=URL pairs, for example "a=urn:x,b=urn:y".
		// A URL that itself contains '=' splits into more than two pieces and is rejected as
		// malformed.
		m_nameSpaces = namespacesParam.split(",");
		for (int i = 0; i < m_nameSpaces.length; i++) {
			String[] nsEntry = m_nameSpaces[i].split("=");
			if (nsEntry.length != 2) {
				throw new XQServiceException(
						"Malformed namespace declaration - format must be prefix=URL");
			}
			String prefix = nsEntry[0];
			String url = nsEntry[1];
			if (prefix == null || "".equals(prefix.trim())) {
				throw new XQServiceException(
						"Namespace prefix must not be empty");
			}
			if (url == null || "".equals(url.trim())) {
				throw new XQServiceException(
						"Namespace URL must not be empty");
			}

			// Both values are trimmed only after the emptiness checks, so " p = urn:x " declares
			// prefix "p" bound to "urn:x".
			m_namespaceResolver.declareNamespace(prefix.trim(), url.trim());
		}
	}

	/**
	 * Parses the split part of the input message and selects the target
	 * elements using the configured XPath expression.
	 * 
	 * @throws XQMessageException
	 *             if the part cannot be parsed, the expression fails or a
	 *             selected node is not an element
	 */
	public final void findTargetNodes() throws XQServiceException,
			XQMessageException {

		SplitConfig config = getConfig();
		XQPart part = config.getSplitPart();
		
		// store the contentID of the split part
		m_splitPartContentId = part.getContentId();

		String msgContent = part.getContent().toString();

		// get the node info of the input document
		try {
			// The input tree is built once, here in the constructor. split() and mergeResults()
			// both walk this same m_inputNode, so the later node-identity comparisons rely on it
			// not being rebuilt.
			m_inputNode = Builder.build(createSource(msgContent), null, m_configuration);
		} catch (TransformerException te) {
			throw new XQMessageException(te.getMessage());
		}

		// get the xpath evaluator
		XPathEvaluator xPathEvaluator = new XPathEvaluator(m_configuration);

		// get the static context
		IndependentContext staticContext = xPathEvaluator
				.getStaticContext();

		// set the namespaces on it
		staticContext.setNamespaceResolver(m_namespaceResolver);

		try {

			// create an expression
			XPathExpression xPathExpression = xPathEvaluator
					.createExpression(m_xpathExpression);

			// get the nodes matching the expression
			List nodeList = xPathExpression
					.evaluate(m_inputNode);
			if (nodeList.isEmpty()) {
				getConfig().getLog().logDebug(
						"XPath expression \"" + m_xpathExpression
								+ "\" selected no nodes.");

			}

			// save them
			m_targetCount = nodeList.size();
			// The array is sized from the node list, so an empty selection gives a zero-length
			// array rather than null.
			m_targetNodes = new NodeInfo[m_targetCount];

			for (int i = 0; i < m_targetCount; i++) {
				// figure out if it is an element
				NodeInfo target = (NodeInfo) nodeList.get(i);
				// Only elements may be selected, because each one is serialized as a standalone
				// XML branch document. Text or attribute matches would not form one. One bad match
				// fails the whole message.
				if (target.getNodeKind() != Type.ELEMENT) {
					throw new XQMessageException(
							"Selected node is not an Element");
				}
				m_targetNodes[i] = target;

			}
		} catch (XPathException e) {
			throw new XQMessageException(e.getMessage());
		}

	}

	// builds a SAX source whose parser does not resolve external entities
	private SAXSource createSource(String content) throws XQMessageException {
		try {
			// A new factory is created per parse, so the same feature settings apply to both input
			// and branch-result parsing. Namespace awareness is needed for prefixed XPath steps to
			// match.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// Turning off external general and parameter entities keeps parsing to the message
			// text alone, with no outside resources fetched.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			return new SAXSource(reader, new InputSource(new StringReader(content)));
		} catch (ParserConfigurationException pce) {
			throw new XQMessageException(pce.getMessage());
		} catch (SAXException se) {
			throw new XQMessageException(se.getMessage());
		}
	}

	public XQMessage[] split() throws XQMessageException, XQServiceException
	{
		XQMessage[] branchMessages = null;
		
		SplitConfig config = getConfig();
		
		// create our sender
		Controller controller = new Controller(m_configuration);
		PipelineConfiguration pc = controller.makePipelineConfiguration();
		Sender sender = new Sender(pc);

		Properties outputProperties = new Properties();

		// now for each target node, extract it from the document and generate a result message

		// instantiate the array to hold the branch messages
		branchMessages = new XQMessage[m_targetCount];
		
		// obtain a message factory
		XQMessageFactory msgFactory = config.getServiceContext().getMessageFactory();
		// This produces one branch message per target, in document order. Index i here matches
		// index i of the results later passed to setResults, and getReplacementNode relies on that
		// pairing.
		for (int i = 0; i < m_targetCount; i++) {

			// create a new xml emitter for this target 
			XMLEmitter xmlEmitter = new XMLEmitter();

			// Every emitter shares one pipeline configuration, tied to m_configuration and its
			// NamePool, so name codes resolve during serialization.
			xmlEmitter.setPipelineConfiguration(pc);
			
			// create our output
			StringWriter strWriter = new StringWriter();
			
			try {
				// set the writer on the emitter
				xmlEmitter.setWriter(strWriter);
				
				// set the output properties on the xml emitter
				xmlEmitter.setOutputProperties(outputProperties);

				// write out the target node to the writer via the emitter
				sender.send(m_targetNodes[i], xmlEmitter);
				
			}
		    catch (XPathException e)
		    {
			      throw new XQMessageException(e.getMessage());
		    }

			// create a new message
			XQMessage msg = msgFactory.createMessage();
                        // Each branch gets a copy of the input message's headers, and a single
                        // text/xml part holding the serialized element.
                        XQMessage inputMessage = config.getMessage();
			
			// copy the headers of the input message
			MessageUtils.copyAllHeaders(inputMessage,msg);
						
			// add the generated part
			XQPart branchPart = msg.createPart(strWriter.toString(), "text/xml");
			msg.addPart(branchPart);

			// add the message to the collection
			branchMessages[i]=msg;

		}

		
		// return
		return branchMessages;
	}
	
	/**
	 * clone() may throw a checked exception that is not declared here. SneakyThrows lets it
	 * propagate unchanged.
	 */
	@SneakyThrows
	public XQMessage prepareOutputMessage() throws XQMessageException
	{
		XQMessage outputMessage = null;
		SplitConfig config = getConfig();
		
		// get a copy of the inputMessage as outputMessage
		XQMessage inputMessage = config.getMessage();
		// create a copy of the inputMessage
        outputMessage = (XQMessage) inputMessage.clone();

		return outputMessage;		
	}
	
	public void setResults(XQMessage[] branchResults) throws XQMessageException
	{
		NodeInfo nodeInfo = null;

		// store branch results
		m_resultCount = branchResults.length;
		m_resultNodes = new NodeInfo[m_resultCount];
		
		// convert all of the results to node infos
		for (int i = 0; i < m_resultCount; i++)
		{
			nodeInfo=null;
			try {
				XQMessage msg = branchResults[i];
				// A null branch result leaves its slot null. Replace mode then keeps the original
				// node, and append mode skips it.
				if (msg != null)
				{
					// Only the first part of each result message is read, and any other parts are
					// ignored.
					XQPart part = msg.getPart(0); 

					// get the string out of the part
					String content = part.getContent().toString();
					
					// cache the nodeInfo for this part
					nodeInfo = Builder.build(createSource(content), null,
							m_configuration);

					// walk through the top level to find the element as opposed to the 
					// document node
					m_resultNodes[i]=getElement(nodeInfo);
				}
			}
			catch (XPathException xe)
			{
				throw new XQMessageException(xe.getMessage());
			}
		}
	}
	
	/**
	 * This returns the node itself if it is an element, or the first element child of a document
	 * node. It returns null for other kinds, or for a document with no element child.
	 */
	private NodeInfo getElement(NodeInfo node)
	{
		AxisIterator axisIterator;
		NodeInfo child;
		int nodeKind = node.getNodeKind();
		if (nodeKind == Type.ELEMENT)
		{
			return node;
		}
		else if (nodeKind == Type.DOCUMENT)
		{
			axisIterator=node.iterateAxis(Axis.CHILD);
			while ((child = (NodeInfo) axisIterator.next()) != null)
			{
				if (child.getNodeKind() == Type.ELEMENT)
				{
					return child;
				}
			}
		}

		return null;
	}
	
	/**
	 * Results are matched to targets by position. The result at index i replaces target i, and
	 * null means the node was not selected.
	 */
	private NodeInfo getReplacementNode(NodeInfo node)
	{
		NodeInfo branchNode,branchResultNode;
		for (int i = 0; i < m_targetCount; i++)
		{
			branchNode=m_targetNodes[i];
			// Identity is compared with isSameNodeInfo, not equals, because the iterator may hand
			// back different wrapper objects for the same tree node.
			if (branchNode.isSameNodeInfo(node))
			{
				branchResultNode = m_resultNodes[i];
				return branchResultNode;
			}
		}
		
		return null;
	}

	/**
	 * Append mode always targets the first selected node. The constructor guarantees that at least
	 * one exists when merging.
	 */
	private boolean isAppendTarget(NodeInfo node)
	{
		NodeInfo appendTargetNode = m_targetNodes[0];
		return appendTargetNode.isSameNodeInfo(node);
	}
	
	public void mergeResults(XQMessage outputMessage) throws XQMessageException
	{
		SplitConfig config = getConfig();

		// walk the input node (m_inputNode) to build the
		// reconstructed xml doc for the output message
		Controller controller = new Controller(m_configuration);
		PipelineConfiguration pc = controller.makePipelineConfiguration();
		Properties outputProperties = new Properties();

		// create a new xml emitter for this target 
		XMLEmitter xmlEmitter = new XMLEmitter();
		xmlEmitter.setPipelineConfiguration(pc);

		// create our output
		StringWriter strWriter = new StringWriter();
		try {
			// set the writer on the emitter
			xmlEmitter.setWriter(strWriter);
			
			// set the output properties on the xml emitter
			xmlEmitter.setOutputProperties(outputProperties);

			// write out the document node to the writer via the emitter
			copyMerge(m_inputNode,xmlEmitter,m_mergeType != Constants.MERGE_NONE);
			
		}
	    catch (XPathException xe)
	    {
	      throw new XQMessageException(xe.getMessage());
	    }

		// replace the split part in the outputMessage with the merged part
		XQPart part = outputMessage.createPart(strWriter.toString(), "text/xml");
		part.setContentId(m_splitPartContentId);

		// An index of -1 means the split part was located by content ID, so the merged part is put
		// back the same way. The merged part keeps the original content ID.
		int index = config.getSplitPartIndex();
		String contentID = config.getSplitPartContentId();
		if (index != -1){
			outputMessage.replacePart(part, index);
		} else {
			outputMessage.replacePart(part, contentID);
		}
		
	}

	/**
	 * Walk the node info of the input message and make the merge using the
	 * stored target nodes and result nodes and write it out to the Receiver
	 * stream. This use is recursive for all nodes ultimately below the root
	 * element.
	 * 
	 * @param node
	 *            the node from the current iteration
	 * @param out
	 *            the out receiver to be the output stream of the xml
	 * @param merge
	 *            whether or not results are to be merged below this node
	 * @throws XPathException
	 */
	public void copyMerge(NodeInfo node, Receiver out, boolean merge)
			throws XPathException {

		switch (node.getNodeKind()) {
		case Type.ELEMENT: {
			// Type annotations are dropped, and the code -1 marks the element as untyped.
			out.startElement(node.getNameCode(), -1, 0, 0);

			// add a namespace declaration for each declared namespace
			outputNamespaceDeclarations(node, out);

			// Write out attributes
			AxisIterator attributes = node.iterateAxis(Axis.ATTRIBUTE);
			NodeInfo att;
			while ((att = (NodeInfo) attributes.next()) != null) {
				// Attributes are copied one by one here, because the recursion below visits only
				// the child axis.
				att.copy(out, 2, false, 0);
			}

			// startContent must follow all namespace and attribute events, and come before any
			// child.
			out.startContent();

			AxisIterator children = node.iterateAxis(Axis.CHILD);
			NodeInfo child;
			while ((child = (NodeInfo) children.next()) != null) {
				if (merge) {
			    	if (m_mergeType == Constants.MERGE_REPLACE_NODE)
					{
						NodeInfo replacementNode = getReplacementNode(child);
						if (replacementNode != null)
						{
							// A substituted result is copied with merge off, so nodes inside the
							// result are never matched against targets. Children of a replaced
							// target are dropped.
							copyMerge(replacementNode, out, false);
						}
						else
						{
							copyMerge(child, out, merge);
						}
					}
					else
					{
						copyMerge(child, out, merge);
					}
				}
				else
				{
					copyMerge(child, out, merge);
				}
			}
			
			// Add the results as children of the append target
			if (merge && m_mergeType == Constants.MERGE_APPEND_CHILD)
			{
				// Results are appended after the target's existing children, in branch order.
				if (isAppendTarget(node))
				{
					for (int i = 0; i < m_resultCount; i++)
					{
						NodeInfo branchResultNode = m_resultNodes[i];
						if (branchResultNode != null)
						{
							copyMerge(branchResultNode, out, false);
						}
					}
				}
			}
			out.endElement();
			return;
		}

		case Type.ATTRIBUTE: {
			out.attribute(node.getNameCode(), -1, node
					.getStringValueCS(), 0, 0);
			return;
		}

		case Type.TEXT: {
			out.characters(node.getStringValueCS(), 0, 0);
			return;
		}

		case Type.PROCESSING_INSTRUCTION: {
			out.processingInstruction(node.getLocalPart(), node
					.getStringValueCS(), 0, 0);
			return;
		}

		case Type.COMMENT: {
			out.comment(node.getStringValueCS(), 0, 0);
			return;
		}

		// The merge flag is passed unchanged, so only descendants of the root element can be
		// replaced. The document node itself never is.
		case Type.DOCUMENT: {
			out.startDocument(0);
			AxisIterator children = node.iterateAxis(Axis.CHILD);
			NodeInfo child;
			while ((child = (NodeInfo) children.next()) != null) {
				copyMerge(child, out, merge);
			}
			out.endDocument();
			return;
		}

		case Type.NAMESPACE: {
			// The namespace is re-registered in the shared NamePool to obtain a code the receiver
			// accepts.
			int code = m_namePool.allocateNamespaceCode(node.getLocalPart(), node.getStringValue());
			out.namespace(code, 0);
		}

		}
	}

	/**
	 * Output all the local namespace declarations (including the default
	 * namespace if any)
	 */

	private void outputNamespaceDeclarations(NodeInfo node, Receiver out)
			throws XPathException

	{
		// A null buffer asks only for namespaces declared on this element. Inherited ones come
		// from the ancestors' own declarations.
		final int[] localNamespaces = node
				.getDeclaredNamespaces(null);

		for (int i = 0; i < localNamespaces.length; i++) {
			int ns = localNamespaces[i];
			if (ns == -1) {
				// -1 is used as a list terminator
				break;
			}
			out.namespace(ns, 0);
		}
	}
}
