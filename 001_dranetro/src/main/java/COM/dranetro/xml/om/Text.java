package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * The Text node represents the textual content of an element or attribute.
 * The text can be modified, concatenated with other text, and split
 * by the splitText method.
 *
 * <p>See also the <A HREF='http://www.w3.org/TR/2000/CR-DOM-Level-2-20000510'> Document Object Model (DOM) Level 2 Specification </A>. </p>
 *
 * @ see IXMLDOMErrors
 */

public class Text extends XMLDOMNode implements org.w3c.dom.Text,  IXMLDOMErrors {


  public org.w3c.dom.Text      splitText(int offset) {
    Text clone = null;

    // Text inside an entity reference is read-only.
    if (parentNode != null &&
        parentNode.getNodeType() == Node.ENTITY_REFERENCE_NODE)
      throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

    int len = nodeValue.length();
    // The offset must lie in [0, length]. For example, "hello" split at 2 leaves "he" here and
    // returns a node holding "llo".
    if (offset < 0 || offset > len)
      throw  new XMLDOMException(INDEX_SIZE_ERR);

    String newValue = nodeValue.substring(0, offset);
    String tailValue = nodeValue.substring(offset);

    nodeValue = newValue;
    // The tail is inserted right after this node.
    if (parentNode != null)
      clone = (Text)parentNode.insertBefore(new Text(tailValue, ownerDocument), getNextSibling());
    else {
      clone = new Text();
      clone.setNodeValue(tailValue);
    }

    return clone;
  }

  /**
   * Returns null when the offset is at or past the end. The count is clipped at the end: "hello"
   * with offset 1 and count 3 gives "ell", and offset 3 with count 10 gives "lo".
   */
  public String substringData(int offset, int count) {
    String value = null;

    int len = nodeValue.length();
    if (offset < len)
      if ((offset + count) < len)
          value = nodeValue.substring(offset, offset + count);
      else
          value = nodeValue.substring(offset);

    return value;
  }

  public void insertData(int offset, String arg) {
    StringBuffer newValue = null;
    int len = nodeValue.length();
    // An offset equal to the length appends arg at the end.
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    newValue = new StringBuffer();
    newValue.append(nodeValue.substring(0, offset));
    newValue.append(arg);
    if (offset < len)
      newValue.append(nodeValue.substring(offset));

    nodeValue = newValue.toString();
  }

  public void deleteData(int offset, int count) {
    String newValue = null;

    int len = nodeValue.length();
    // An offset equal to the length deletes nothing. For example, "hello" with offset 1 and count
    // 2 becomes "hlo". A count reaching the end truncates at the offset.
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    newValue = nodeValue;
    if ( offset < len ) {
      newValue = nodeValue.substring(0, offset);
      if ((offset + count) < len)
          newValue += nodeValue.substring(offset + count);
    }

    nodeValue = newValue;
  }

  public String getData() {
    return nodeValue;
  }

  public void setData(String value) {
    nodeValue = value;
  }

  public void appendData(String arg) {
    nodeValue += arg;
  }

  public void replaceData(int offset, int count, String arg) {
    StringBuffer newValue = null;
    int len = nodeValue.length();

    // For example, "hello" with offset 1, count 3 and arg "EY" becomes "hEYo". A count past the
    // end replaces the rest of the text.
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    newValue = new StringBuffer();
    newValue.append(nodeValue.substring(0, offset));
    newValue.append(arg);
    if ((offset + count) < len)
      newValue.append(nodeValue.substring(offset + count));

    nodeValue = newValue.toString();
  }

  public int getLength() {
    return nodeValue.length();
  }


  // class defined members

  public Text( ) {
    nodeName = "#text";
    nodeType = Node.TEXT_NODE;
  }

  protected Text(String nodeValue, org.w3c.dom.Document owner) {
    this.nodeValue = nodeValue;
    nodeName = "#text";
    nodeType = Node.TEXT_NODE;
    ownerDocument = owner;
  }

  /**
   * Writes the text of this node to the stream, with '&', '<' and '>' escaped except in an entity
   * value.
   *
   * @param os the stream output writer.
   */
  public  void getXML(IXMLOutputStream os) {
    if (parentNode != null && parentNode.getNodeType() == Node.ENTITY_NODE)
      os.write(nodeValue);
    else
      os.write(nodeValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  public synchronized Node cloneNode(boolean deep) {
     // The clone has the text value and the owner document. It has no parent set here.
     return new Text(nodeValue, ownerDocument);
  }

  public static Text createText(Node node, String content ) {
    Text text = null;
    org.w3c.dom.Document doc = null;

    if( node == null) {
      throw new XMLDOMException(NULL_PARAMETER);
    }

    short type = node.getNodeType();
    // Only elements, entities, entity references, attributes and document fragments may hold
    // text. Any other parent gives WRONG_PARENT.
    if(type != Node.ELEMENT_NODE &&
       type != Node.ENTITY_NODE &&
       type != Node.ENTITY_REFERENCE_NODE &&
       type != Node.ATTRIBUTE_NODE &&
       type != Node.DOCUMENT_FRAGMENT_NODE)
    {
      throw new XMLDOMException(WRONG_PARENT);
    }

    doc = node.getOwnerDocument();
    text = new Text(content, doc);
    node.appendChild(text);

    return text;
  }

  // DOM Level 3 members, not supported

  public boolean isElementContentWhitespace() {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public String getWholeText() {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public org.w3c.dom.Text replaceWholeText(String content) {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

}//Text
