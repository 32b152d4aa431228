package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * A CDATA section: text that is written back inside "<![CDATA[" and "]]>" rather than escaped.
 *
 * @ see IXMLDOMErrors
 */

public class CDATASection extends Text implements org.w3c.dom.CDATASection {

  protected CDATASection(String nodeValue, org.w3c.dom.Document owner) {
    super(nodeValue, owner);
    nodeName = "#cdata-section";
    nodeType = Node.CDATA_SECTION_NODE;
  }

  public  void getXML(IXMLOutputStream os) {
    os.write("<![CDATA[");
    os.write(nodeValue);
    os.write("]]>");
  }

  public synchronized Node cloneNode(boolean deep) {
    return new CDATASection(nodeValue, ownerDocument);
  }

  /**
   * Appends a new CDATA section to the node; the node itself decides whether it may hold one.
   */
  public static CDATASection createCDATASection(Node node, String content) {
    if( node == null) {
      throw new XMLDOMException(NULL_PARAMETER);
    }

    CDATASection cdata = new CDATASection(content, node.getOwnerDocument());
    node.appendChild(cdata);

    return cdata;
  }

}//CDATASection
