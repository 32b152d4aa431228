/*
 * One element declaration: its content kind, mixed child names or children model, ID attribute,
 * and attribute validation.
 */
package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMElement;

import java.util.Vector;

/**
 * This interface represents a DTD element declaration item.
 */
public interface IElementDecl {
    /**
     * The content kinds init can set; ElementDecl uses -1 to mean no kind has been set yet.
     */
    public static final int EMPTY  = 0x0000;
    public static final int ANY = 0x0001;
    public static final int MIXED = 0x0002;
    public static final int CHILDREN = 0x0003;

    public Vector getChildNames();
    public boolean hasID();
    public String getIDAttributeName();
    public void setDefaultAttributes(IXMLDOMElement element);
    public IChildren getChildren();
    public void validateElement(IXMLDOMElement element);
    public String getName();
    public int getType();
    public void parseAttListDecl(String content);
    public void init(String type);
    public void addChildName(String name);
}
