/*
 * A content model group whose type is the separator character; validateChildren matches from chIdx
 * and returns the index of the first child left unmatched.
 */
package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMNodeList;

import java.util.Vector;

/**
 * This interface represents a DTD structure.
 */
 public interface IChildren {
    public static final int CHOICE = '|';
    public static final int SEQ = ',';

    public int validateChildren(int chIdx, int chCount, IXMLDOMNodeList chList);
    public Vector getCPList();
    public int getType();
    public int getOccurrence();
}
