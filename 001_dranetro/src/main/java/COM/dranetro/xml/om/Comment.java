/*
 * Keeps the comment's text in nodeValue, and each character data method edits that string in
 * place, with offsets counted in Java chars. getText gives nothing, so a comment adds no text to
 * its parent, and getXML writes the text back between the comment markers without escaping.
 * createComment builds a comment owned by the target's document and appends it to the target.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * The Comment node holds the text between "<!--" and "-->". Its character data methods work as
 * they do for Text.
 *
 * @ see IXMLDOMErrors
 */

public class Comment extends XMLDOMNode implements org.w3c.dom.Comment, IXMLDOMErrors {

  public String substringData(int offset, int count) {
    String value = null;

    int len = nodeValue.length();
    // An offset at or past the end gives null; a count reaching past the end gives the rest, e.g.
    // "hello" with offset 2 and count 9 gives "llo".
    if (offset < len)
      if ((offset + count) < len)
          value = nodeValue.substring(offset, offset + count);
      else
          value = nodeValue.substring(offset);

    return value;
  }

  public void insertData(int offset, String arg) {
    int len = nodeValue.length();
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    // An offset equal to the length appends, e.g. inserting "!" at 5 in "hello" gives "hello!".
    nodeValue = nodeValue.substring(0, offset) + arg + nodeValue.substring(offset);
  }

  public void deleteData(int offset, int count) {
    int len = nodeValue.length();
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    // An offset equal to the length deletes nothing, and a count past the end cuts to the end.
    if ( offset < len ) {
      String newValue = nodeValue.substring(0, offset);
      if ((offset + count) < len)
          newValue += nodeValue.substring(offset + count);
      nodeValue = newValue;
    }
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
    int len = nodeValue.length();
    if (offset < 0 || offset > len)
      throw new XMLDOMException(INDEX_SIZE_ERR);

    String newValue = nodeValue.substring(0, offset) + arg;
    // A count reaching past the end replaces the whole tail, e.g. "hello" with offset 1, count 9
    // and "X" gives "hX".
    if ((offset + count) < len)
      newValue += nodeValue.substring(offset + count);

    nodeValue = newValue;
  }

  public int getLength() {
    return nodeValue.length();
  }


  // class defined members

  protected Comment(String nodeValue, org.w3c.dom.Document owner) {
    this.nodeValue = nodeValue;
    nodeName = "#comment";
    nodeType = Node.COMMENT_NODE;
    ownerDocument = owner;
  }

  /**
   * Comments add nothing to the text of their parent.
   */
  public String getText() {
    return "";
  }

  public  void getXML(IXMLOutputStream os) {
    os.write("<!--");
    os.write(nodeValue);
    os.write("-->");
  }

  public synchronized Node cloneNode(boolean deep) {
    return new Comment(nodeValue, ownerDocument);
  }

  /**
   * Appends a new comment to the node; the node itself decides whether it may hold one.
   */
  public static Comment createComment(Node node, String content) {
    if( node == null) {
      throw new XMLDOMException(NULL_PARAMETER);
    }

    // A DOM document has no owner document of its own, so a comment made directly under it is
    // owned by that document.
    org.w3c.dom.Document doc = (node.getNodeType() == Node.DOCUMENT_NODE) ?
      (org.w3c.dom.Document)node : node.getOwnerDocument();
    Comment comment = new Comment(content, doc);
    node.appendChild(comment);

    return comment;
  }

}//Comment
