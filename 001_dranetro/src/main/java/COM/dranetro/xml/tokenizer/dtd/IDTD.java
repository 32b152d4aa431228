/*
 * What a DTD offers during validation: ID lookup, default attributes, element validation, parsing
 * ELEMENT and ATTLIST text by element name, and the DocumentType node used for entity and notation
 * lookup.
 */
package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMElement;

import org.w3c.dom.DocumentType;

/**
 * This interface represents a DTD.
 */
public interface IDTD {
    public IXMLDOMElement elementByID(String id);
    public void setDefaultAttributes(IXMLDOMElement element);
    public void validateElement(IXMLDOMElement element);
    public void parseElementDecl(String elementName,String content);
    public void parseAttListDecl(String elementName,String content);

    public DocumentType getDTDNode();
}
