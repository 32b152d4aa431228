package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DocumentType;

/**
 * This class represents a DTD: the element declarations, with their attribute lists, and the IDs
 * and IDREFs met while validating a document.
 */
public class DTD implements IDTD {
    protected DocumentType dtdNode = null;
    /**
     * Element name to IElementDecl.
     */
    protected Hashtable elementDecls = new Hashtable();
    /**
     * ID value to element. It is kept after the parse for Document.nodeFromID.
     */
    protected Hashtable ids = new Hashtable();
    protected Vector idrefs = new Vector();

    public DTD(DocumentType dtdNode) {
        this.dtdNode = dtdNode;
    }

    public IXMLDOMElement elementByID(String id) {
        return (IXMLDOMElement)ids.get(id);
    }

    public void setDefaultAttributes(IXMLDOMElement element) {
        IElementDecl decl = (IElementDecl)elementDecls.get(element.getNodeName());
        if(decl != null)
            decl.setDefaultAttributes(element);
    }

    /**
     * An element without a declaration throws. A valid element's ID, if it has one, is
     * registered.
     */
    public void validateElement(IXMLDOMElement element) {
        IElementDecl decl = (IElementDecl)elementDecls.get(element.getNodeName());
        if(decl == null)
            throw new DTDException("Element "+element.getNodeName()+" is not defined.");
        decl.validateElement(element);
        if(decl.hasID()){
            String id = element.getAttribute(decl.getIDAttributeName());
            if(id != null)
                ids.put(id, element);
        }
    }

    /**
     * A declaration made earlier by an ATTLIST is completed here.
     */
    public void parseElementDecl(String elementName, String content) {
        IElementDecl decl = (IElementDecl)elementDecls.get(elementName);
        if(decl == null)
            elementDecls.put(elementName, new ElementDecl(this, elementName, content));
        else
            decl.init(content);
    }

    /**
     * An ATTLIST may come before its ELEMENT; the declaration is then created without a type.
     */
    public void parseAttListDecl(String elementName, String content) {
        IElementDecl decl = (IElementDecl)elementDecls.get(elementName);
        if(decl == null){
            decl = new ElementDecl(this, elementName);
            elementDecls.put(elementName, decl);
        }
        decl.parseAttListDecl(content);
    }

    public DocumentType getDTDNode() {
        return dtdNode;
    }

    /**
     * Throws when an IDREF or IDREFS value names no registered ID.
     */
    public void validateIDREFS() {
        for( Enumeration e = idrefs.elements(); e.hasMoreElements(); ){
            String idref = (String)e.nextElement();
            if(ids.get(idref) == null)
                throw new DTDException("IDREF '"+idref+"' does not match any ID.");
        }
    }

    public void registerIDREF(String idref) {
        idrefs.addElement(idref);
    }
}
