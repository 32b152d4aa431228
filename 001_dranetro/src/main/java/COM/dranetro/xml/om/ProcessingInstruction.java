package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * The <CODE>ProcessingInstruction</CODE> interface defines a processing instruction.
 * The terminator for XML instructions is "?>".
 *
 * <p>See also the <A HREF='http://www.w3.org/TR/2000/CR-DOM-Level-2-20000510'>Document Object Model (DOM) Level 2 Specification </A>.
 *
 * @ see IXMLDOMErrors
 */

public class ProcessingInstruction extends XMLDOMNode  implements IXMLDOMErrors, org.w3c.dom.ProcessingInstruction {

  /**
   * Set when the target is exactly "xml", i.e. the XML declaration. setData and setNodeValue then
   * refuse changes.
   */
  protected boolean isXMLDecl = false;
  /**
   * Processing instructions cannot have children.
   */
  public Node replaceChild(Node newChild, Node oldChild)
  {
     // A processing instruction has no children. Every child-changing method throws
     // HIERARCHY_REQUEST_ERR.
     throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
  }

  /**
   * Processing instructions cannot have children.
   */
  public Node appendChild(Node newChild) {
    throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
  }

  /**
   * The target of this processing instruction.
   * XML defines this a the first token following
   * the markup that begins the processing instruction.
   *
   * @return The target.
   */
 public String getTarget() {
    return nodeName;
 }

 /**
   * Returns the data of this processing instruction.
   *
   * @return the returned string.
   */
  public String toString() {
    return nodeValue;
  }

  // class defined members

  protected ProcessingInstruction( ) {
     // Used by cloneNode. Leaves isXMLDecl false and ownerDocument unset.
     nodeType = Node.PROCESSING_INSTRUCTION_NODE;
  }

  protected ProcessingInstruction(String name, String data, org.w3c.dom.Document owner)
  {
     super();
     nodeName = name;
     ownerDocument = owner;
     nodeType = Node.PROCESSING_INSTRUCTION_NODE;
     nodeValue = data;
     // The name must not be null. The match is case-sensitive, so "XML" does not mark a
     // declaration.
     isXMLDecl = name.equals(IXMLDOMNode._XML);
  }

  /**
   * Writes this processing instruction to the stream.
   *
   * @param os the stream output writer.
   */
  public  void getXML(IXMLOutputStream os) {
    // When attributes exist, they are written as name="value" pairs and the raw data is not
    // written. Otherwise the data follows one space, e.g. target xml-stylesheet and data
    // href="a.css" give <?xml-stylesheet href="a.css"?>. Empty data gives <?target?>. In that
    // branch nodeValue must not be null.
    int i, stop;

    os.write("<?");
    os.write(nodeName);
    if (null != attributes) {
      stop = attributes.getLength();
      for (i=0; i<stop; i++) {
           Node item = attributes.item(i);

           os.write(' ');
           os.write(item.getNodeName());
           os.write('=');
           os.write('"');
           os.write(item.getNodeValue());
           os.write('"');
      }
    }
    else if (nodeValue.length() > 0) {
      os.write(' ');
      os.write(getData());
    }
    os.write("?>");
  }

  /**
   * Processing instructions cannot have children.
   *
   * @param node The node being removed.
   * @return never returns normally.
   */
    public Node removeChild(Node node) {
      throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    }

  /**
   * Returns the content of this processing instruction.
   */
  public String getData() {
    return nodeValue;
  }

  /**
   * Sets the content of this processing instruction.
   * The XML declaration can not be modified.
   *
   * @param data The data value to be set.
   */
   public void setData(String data) {
      if (isXMLDecl)
         throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

      this.nodeValue = data;
   }

  /**
   * Gets the value of this node, which is the data of the processing instruction.
   * @return String Text of this node.
   */
  public String getNodeValue() {
      return nodeValue;
  }

  /**
   * Sets the value of this node.
   * The XML declaration can not be modified.
   *
   * @param nodeValue the value to be set.
   * @throws DOMException(NO_MODIFICATION_ALLOWED_ERR)
   */
  public void setNodeValue(String nodeValue) {
      if (isXMLDecl)
         throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

      this.nodeValue = nodeValue;
  }

   /**
   * Returns a duplicate(cloned) node from this node with the same target and data.
   *
   * @param deep ProcessingInstruction has no children, so this parameter has no effect.
   */
   public synchronized Node cloneNode(boolean deep) {
      // Only the target, data and owner document are copied. The clone is built by the no-argument
      // constructor, so its isXMLDecl stays false.
      ProcessingInstruction clone =
        new ProcessingInstruction();

      clone.nodeName = nodeName;
      clone.nodeValue = nodeValue;
      clone.ownerDocument = ownerDocument;

      return clone;
   }

  /**
   * Processing instructions cannot have children.
   * @param newChild The node to be inserted.
   * @param refChild The reference node, i. e., the node before which the new node must be inserted.
   * @return never returns normally.
   */
    public Node insertBefore(Node newChild, Node refChild) {
      throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    }

  /**
    * Create and append a processing instruction to the specified node.
    *
    * @param node whose type is Node.ELEMENT_NODE|Node.DOCUMENT_NODE|Node.ENTITY_REFERENCE_NODE|Node.DOCUMENT_TYPE_NODE.
    *
    * @param target
    * @param data
    * @return the new ProcessingInstruction
    * @exception XMLDOMException
    */
   public static ProcessingInstruction createProcessingInstruction(Node node, String target, String data)
   {
      ProcessingInstruction pi;
      short type;
      org.w3c.dom.Document doc;

      if( node == null) {
         throw new XMLDOMException(NULL_PARAMETER);
      }

      // Only elements, documents, entity references and doctypes may hold a processing
      // instruction.
      type = node.getNodeType();
      if(   type != Node.ELEMENT_NODE &&
            type != Node.DOCUMENT_NODE &&
            type != Node.ENTITY_REFERENCE_NODE &&
            type != Node.DOCUMENT_TYPE_NODE
            )
         throw new XMLDOMException(HIERARCHY_REQUEST_ERR);

      // A document is its own owner. For any other parent, the owner is taken from the parent.
      doc = (type == Node.DOCUMENT_NODE) ? (org.w3c.dom.Document)node : node.getOwnerDocument();
      pi = new ProcessingInstruction(target, data, doc);
      node.appendChild(pi);

      return pi;
   }

}
