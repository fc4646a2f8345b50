/*
 * Finds elements present on one side of an XML comparison but not the other, and returns them as
 * serialized tags, or null when every element pairs up. diffArtifact parses both artifacts into
 * DOM trees and calls walkTree on the two roots. At each sibling level, walkTree pairs each source
 * element with the first unpaired target element that compareElement accepts, and recurses only
 * into paired elements. Unpaired elements are shallow-copied, serialized through the shared
 * serializer and buffer, and added to the source or target list, which formDiffRecord wraps with
 * the source archive path.
 */
package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.sonicxq.DiffXmlArtifactType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Compares XML artifacts to find element and attribute differences.
 */
public class XmlDiff extends Diff {
  /**
   * Serialized source elements with no counterpart in the target; emptied at the start of each
   * diffArtifact call.
   */
  private ArrayList m_sourceElementDiffs = new ArrayList();
  private ArrayList m_targetElementDiffs = new ArrayList();
  /**
   * Writes into m_outputStream, which reportDiffsFound reads and resets after each element.
   */
  private XMLSerializer m_xmlSerializer;
  /**
   * Sentinel index returned by the search methods when nothing matches.
   */
  private static int matchNotFound = -1;
  private ByteArrayOutputStream m_outputStream = new ByteArrayOutputStream();
  /**
   * Delimiters for isWhiteSpace: text made only of these characters counts as blank.
   */
  public static String whitespaceChars = " \n\f\t\r";
    

// --------------------------------------------------------------------------------------------------

  public XmlDiff(IArtifactStorage srcStore, IArtifactStorage trgStore) {

    super(srcStore, trgStore);
    // No indentation and no XML declaration, so each reported element is a single bare tag string.
    OutputFormat serializeFormat = new OutputFormat();
    serializeFormat.setIndenting(false);
    serializeFormat.setOmitXMLDeclaration(true);
    m_xmlSerializer = new XMLSerializer(m_outputStream, serializeFormat);
  }

// --------------------------------------------------------------------------------------------------
  
  public Object diffArtifact(IArtifact src, IArtifact trg) throws Exception {
    
    Document srcAsDom, trgAsDom;
    // A failure loading either document is reported as a parse error naming the source artifact.
    // It is printed to standard output and rethrown with the cause attached.
    try {
      srcAsDom = m_sourceStore.getContentsAsDom(src);
      trgAsDom = m_targetStore.getContentsAsDom(trg);
    } catch (Exception e) {
      // XML parse error.
      String msg = "Error parsing XML document " + src.getName() + ".  Error: " + e.getMessage();
      System.out.println(msg);
      throw new Exception(msg, e);
    }
    
    Element srcRoot = srcAsDom.getDocumentElement();
    Element trgRoot = trgAsDom.getDocumentElement();
    
    // These lists are instance state shared with reportDiffsFound, so each call must start them
    // empty.
    m_sourceElementDiffs.clear();
    m_targetElementDiffs.clear();

    walkTree(srcRoot, trgRoot, 0);

    return formDiffRecord(src.getName(), src.getArchivePath());
  }

// --------------------------------------------------------------------------------------------------
  
  private void walkTree(Element srcElementBase, Element trgElementBase, int recursionLevel) throws IOException {
    // Each list holds the given element followed by its later element siblings, so a level is
    // compared from its first child element onward.
    Element[] srcElementList = getSiblingElementList(srcElementBase);
    Element[] trgElementList = getSiblingElementList(trgElementBase);
    boolean srcElementFound[] = initElementFoundArray(srcElementList.length);
    boolean trgElementFound[] = initElementFoundArray(trgElementList.length);
    recursionLevel++;

    // zip through the elements in the source tree
    for (int i=0; i<srcElementList.length; i++) {

      // try to find that element in the target tree     
      int trgElementPos = compareElements(srcElementList[i], trgElementList, trgElementFound);

      // Example: source children <a/><b/> against target <b/><c/>. a finds no partner and b pairs
      // with target index 0, so a is reported for the source and c for the target.
      if (trgElementPos != matchNotFound) { // found an element in the target identical to the source
        Element srcChild = getFirstChildElement(srcElementList[i]);
        Element trgChild = getFirstChildElement(trgElementList[trgElementPos]);
        
        // Recursion follows only paired elements. The children of an unpaired element are never
        // compared; that subtree is reported only by its top tag.
        if (srcChild != null && trgChild != null)  {
          walkTree(srcChild, trgChild, recursionLevel); // walk the source and target child lists
        }

        // Marking the target as used keeps later source siblings from pairing with it, so repeated
        // identical elements pair one to one, in order.
        trgElementFound[trgElementPos] = true;
        srcElementFound[i] = true;
      }
    }

    reportDiffsFound(m_sourceElementDiffs, srcElementList, srcElementFound);
    reportDiffsFound(m_targetElementDiffs, trgElementList, trgElementFound);
   }

// -------------------------------------------------------------------------------------------------
  
  private Element[] getSiblingElementList(Element element) {
    ArrayList siblings = new ArrayList();
    siblings.add(element);
    
    if(element != null) {
      Node siblingNode = element;

      while((siblingNode = siblingNode.getNextSibling()) != null) {
        // Only element nodes are kept; text, comments and other nodes between them are skipped.
        if(siblingNode.getNodeType() == Node.ELEMENT_NODE) {
          siblings.add(siblingNode);
        }
      }
    }

    return (Element[]) siblings.toArray(new Element[0]);
  }

// -------------------------------------------------------------------------------------------------
  
  private Element getFirstChildElement(Node parent) {
    NodeList children = parent.getChildNodes();

    for (int i=0; i<children.getLength(); ++i) {
      Node node = children.item(i);

      // Leading text or comment nodes are skipped; null comes back when the parent has no element
      // child.
      if(node.getNodeType() == Node.ELEMENT_NODE) {
        return (Element) node;
      }
    }

    return null;
  }

// ---------------------------------------------------------------------------------------------------
  
  private int compareElements(Element srcElement, Element[] trgElementList, boolean trgElementFound[]) {
    // First fit: the earliest unpaired target element that compares equal is taken, without
    // looking for a later one.
    for (int i=0; i<trgElementList.length; ++i) {
      if (!trgElementFound[i] && compareElement(srcElement, trgElementList[i])) {
        return i;
      }
    }

    return matchNotFound;
  }

// ---------------------------------------------------------------------------------------------------
  
  private boolean compareElement(Element srcElement, Element trgElement) {    
    // Local names are compared ignoring case, so <Item> pairs with <item>.
    if (!srcElement.getLocalName().equalsIgnoreCase(trgElement.getLocalName())) {
      return false;
    }
    
    if (!compareAttributes(srcElement, trgElement)) {
      return false;
    }

    // Children must agree in number, and each source child must find a compatible target child.
    // Child elements are compatible by type alone, which leaves their contents to the recursive
    // walk.
    NodeList srcNodes = srcElement.getChildNodes();
    NodeList trgNodes = trgElement.getChildNodes();
    if (srcNodes.getLength() == trgNodes.getLength()) {
      for (int i=0; i<srcNodes.getLength(); ++i) {
        if (!matchNode(srcNodes.item(i), trgNodes)) {
          return false;
        }
      }
      
      return true;
    }
    
    return false;
  }

// ---------------------------------------------------------------------------------------------------
  
  private boolean compareAttributes(Element srcElement, Element trgElement) {
    boolean isEqual = true;
    NamedNodeMap srcAttrList = srcElement.getAttributes();
    NamedNodeMap trgAttrList = trgElement.getAttributes();
    int srcAttrListLen = srcAttrList.getLength();
    int trgAttrListLen = trgAttrList.getLength();

    // Equal counts plus a same-name, same-value partner for every source attribute means the two
    // sets are identical, because an element cannot carry one attribute name twice.
    if(srcAttrListLen != trgAttrListLen) {
      return false;
    }

    boolean[] attrMatchFound = new boolean[trgAttrListLen];

    for (int i=0; i<attrMatchFound.length; ++i) {
      attrMatchFound[i] = false;
    }

    for (int i=srcAttrListLen-1; i>=0; --i) {
      Attr srcAttr = (Attr)srcAttrList.item(i);
      int matchIndex = findMatchingAttribute(srcAttr, trgAttrList);

      if (matchIndex != matchNotFound) {
        attrMatchFound[matchIndex] = true;
      } else {
        isEqual = false;
      }
    }

    for(int i=0; i<attrMatchFound.length; ++i) {
      if(!attrMatchFound[i]) {
        Attr srcAttr = (Attr)srcAttrList.item(i);
      }
    }

    return isEqual;
  }

// ---------------------------------------------------------------------------------------------------
  
  private int findMatchingAttribute(Attr srcAttr, NamedNodeMap trgAttrList) {
    String srcName = srcAttr.getName();
    String srcVal = srcAttr.getValue();

    for(int i=0; i<trgAttrList.getLength(); ++i) {
      Attr trgAttr = (Attr)trgAttrList.item(i);

      // Attribute names and values are compared case-sensitively, unlike element names.
      if (srcName.equals(trgAttr.getName()) && srcVal.equals(trgAttr.getValue())) {
        return i;
      }
    }

    return matchNotFound;
  }

// ---------------------------------------------------------------------------------------------------
  
  private boolean matchNode(Node srcNode, NodeList trgNodes) {
    // A source node may match a target node at any position, and one target node can satisfy
    // several source nodes. Order is not checked.
    for (int i=0; i<trgNodes.getLength(); ++i) {
      Node trgNode = trgNodes.item(i);
      short nodeType = srcNode.getNodeType();

      if (nodeType == trgNode.getNodeType()) { // types match - check contents
        switch (nodeType) {
          case Node.TEXT_NODE:
          case Node.CDATA_SECTION_NODE:
          case Node.COMMENT_NODE:
            String srcVal = srcNode.getNodeValue();
            String trgVal = trgNode.getNodeValue();

            if(srcVal == null && trgVal == null) {
              return true;
            }

            // A null value on only one side rejects this candidate, and the search moves to the
            // next target node.
            if(srcVal == null || trgVal == null) {
              break;
            }

            // Blank text on both sides matches whatever its spacing, such as a newline plus indent
            // against a single tab.
            if (isWhiteSpace(srcVal) && isWhiteSpace(trgVal)) {
              return true;
            }

            if (srcVal.equals(trgVal)) {
              return true;
            }

            break;

          // Elements, processing instructions and other node types match the first target node of
          // the same type without any content check.
          default:
            return true;
        }
      }
    }

    return false;
  }

// ---------------------------------------------------------------------------------------------------
  
  private boolean isWhiteSpace(String text) {
    StringTokenizer tokenizer = new StringTokenizer(text, whitespaceChars);
      
    // Zero tokens means the string is empty or holds only delimiter characters.
    return tokenizer.countTokens() == 0;
  }

// ---------------------------------------------------------------------------------------------------
  
  private boolean[] initElementFoundArray(int len) {
    // Every flag starts false, meaning not yet paired.
    boolean[] elementFound = new boolean[len];
    
    for (int i=0; i<elementFound.length; ++i) {
      elementFound[i] = false;
    }
    
    return elementFound;
  }

// ---------------------------------------------------------------------------------------------------
  
  private void reportDiffsFound(ArrayList list, Element[] elementList, boolean[] elementFound) throws IOException {
    for (int i=0; i<elementList.length; ++i) {
      if (!elementFound[i]) {
        // cloneNode(false) copies the element and its attributes but no children, so only its own
        // tag is serialized.
        Element missingTrgElement = (Element)elementList[i].cloneNode(false);
        m_xmlSerializer.serialize(missingTrgElement);
        String diff = m_outputStream.toString();
        // The buffer is shared by every serialization; resetting it after each read keeps each
        // entry to a single element.
        m_outputStream.reset();
        list.add(diff);
      }
    }
  }

// ---------------------------------------------------------------------------------------------------
  
  private DiffXmlArtifactType formDiffRecord(String name, String path) {
    // Null signals that every element paired; otherwise both arrays are set, and one may be empty.
    if (m_sourceElementDiffs.size() == 0 && m_targetElementDiffs.size() == 0) {
      return null; // null indicates no diffs
    }

    DiffXmlArtifactType diffRecord = DiffXmlArtifactType.Factory.newInstance();
    diffRecord.setPath(path);
    diffRecord.setSourceArray((String[])m_sourceElementDiffs.toArray(new String[0]));
    diffRecord.setTargetArray((String[])m_targetElementDiffs.toArray(new String[0]));
    
    return diffRecord;
  }
}
