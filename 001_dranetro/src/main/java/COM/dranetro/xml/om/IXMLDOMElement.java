package COM.dranetro.xml.om;

/**
 * Element node of the document object model.
 */
public interface IXMLDOMElement extends org.w3c.dom.Element, IXMLDOMNode{
}
