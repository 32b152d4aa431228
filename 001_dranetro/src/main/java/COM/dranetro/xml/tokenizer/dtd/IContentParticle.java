/*
 * One particle of a content model: a named child or a nested group, told apart by the codes NAME,
 * CHOICE and SEQ, which differ from IChildren's separator values.
 */
package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMNodeList;

/**
 * This interface represents a DTD content particle.
 */
public interface IContentParticle {
    public static final int NAME  = 0x0000;
    public static final int CHOICE = 0x0001;
    public static final int SEQ = 0x0002;

    public int getNameOccurrence();
    public int validateChildren(int chIdx, int chCount, IXMLDOMNodeList chList);
    public String getChildName();
    public IChildren getChildren();
}
