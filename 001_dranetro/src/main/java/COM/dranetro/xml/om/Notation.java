package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * The Notation interface represents notations declared in DTD
 * schema. A notation either declares, by name, the format of
 * an unparsed entity, or is used for formal declaration of
 * ProcessingInstruction targets. The nodeName attribute in
 * DOMNode is inherited from the base class and is set to
 * the notation's name.
 * <p>See also the <A HREF='http://www.w3.org/TR/2000/CR-DOM-Level-2-20000510'>Document Object Model (DOM) Level 2 Specification </A>.
 *
 * @ see IXMLDOMErrors
 */

public class Notation extends XMLDOMNode implements org.w3c.dom.Notation, IXMLDOMErrors {

  // Creation method for an empty Notation
  public static Notation createNotation(Node node, String name) {
    // A notation can only be created under a document type node. It is appended there before it is
    // returned.
    Notation notation = null;

    if( node == null) {
      throw new XMLDOMException(NULL_PARAMETER);
    }

    if( node.getNodeType() != Node.DOCUMENT_TYPE_NODE) {
      throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    }

    // The owner is taken from the doctype, so the new node belongs to the same document. A null
    // name is not rejected here.
    notation = new Notation(name, node.getOwnerDocument());

    node.appendChild(notation);
    return notation;
  }

  public String toString() {
    return "";
  }
  /**
   * Leaves nodeName and ownerDocument unset. cloneNode fills in only the name.
   */
  public Notation() {
    nodeType = Node.NOTATION_NODE;
  }

  protected Notation(String name, org.w3c.dom.Document owner)
  {
    super();
    nodeName = name;
    nodeType = Node.NOTATION_NODE;
    ownerDocument = owner;
  }

  /**
   * Writes the notation declaration to the stream.
   *
   * @param os the stream output writer.
   */
  public void getXML(IXMLOutputStream os) {
    // The external ID follows the name as PUBLIC "x" "y", PUBLIC "x" or SYSTEM "y", e.g.
    // <!NOTATION gif PUBLIC "x" "y">.
    os.write("<!NOTATION ");
    os.write(nodeName);
    _writeExternalID(os, getPublicId(), getSystemId());
    os.write('>');
  }

  /**
   * Returns the public identifier of this notation. If the
   * public identifier was not specified, this is null.
   *
   * @return the public identifier of this notation
   */
  public String getPublicId() {
    if (attributes == null)
      return null;
    // The public and system identifiers are stored as attributes named "PUBLIC" and "SYSTEM".
    Node pubID = attributes.getNamedItem("PUBLIC");
    if (pubID == null)
      return null;
    return pubID.getNodeValue();
  } // getPublicId():String



  public org.w3c.dom.NamedNodeMap getAttributes() {
    // Created lazily. Until then the getters above see null attributes and report no identifier.
    if (null == attributes)
      attributes = new XMLDOMNamedNodeMap((IXMLDOMDocument)ownerDocument);
    return attributes;
  } // getAttributes():NamedNodeMap



  /**
   * Notation nodes have no value.
   *
   * @return null
   */
  public String getNodeValue() {
    // Notation nodes have no value.
    return null;
  }

  /**
   * Can not set the nodeValue of a Notation node; the DOMException
   * NO_DATA_ALLOWED_ERR will be thrown.
   *
   * param nodeValue the value will be ignored.
   */
  public void setNodeValue(String nodeValue) {
     throw new XMLDOMException(NO_DATA_ALLOWED_ERR);
  }

  /**
   * Returns the system identifier of this notation. If the
   * system identifier was not specified, this is null.
   *
   * @return the system identifier of this notation
   */
  public String getSystemId() {
    if (attributes == null)
      return null;
    Node sysID = attributes.getNamedItem("SYSTEM");
    if (sysID == null)
      return null;
    return sysID.getNodeValue();
  } // getSystemId():String


  /**
   * Returns a duplicate(cloned) node from this node with the same name.
   *
   * @param deep if true, the child node list is cloned as well.
   *
   * @return the new cloned Notation.
   */
  public synchronized Node cloneNode(boolean deep) {
     // Copies only the name and, for a deep clone, a clone of the child list.
     Notation clone = new Notation();
     clone.nodeName = nodeName;

     if (deep && (childNodes != null )) {
         clone.childNodes = ((IXMLDOMNodeList)childNodes)._clone();

     }

     return clone;
  }

  /**
   * Notation nodes have no text content.
   * @return an empty string.
   * @see  setText
   */
   public String getText() {
     return "";
   }

  /**
   * The text of a Notation node can not be set; the call is ignored.
   *
   * @see  getText
   * @param text ignored.
   */
   public void setText(String text) {
   }

 }
