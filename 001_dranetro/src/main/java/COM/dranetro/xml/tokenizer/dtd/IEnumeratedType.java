package COM.dranetro.xml.tokenizer.dtd;

import java.util.Vector;

/**
 * This interface represents a DTD attribute enumerated type.
 */
public interface IEnumeratedType {
    /**
     * Spelled NOTATIOIN; type of a NOTATION attribute, while ENUMERATION covers a plain name list.
     */
    public static final int NOTATIOIN  = 0x0000;
    public static final int ENUMERATION = 0x0001;

    public String getContent();
    public Vector getNames();
    public String getElementName();
    public String getAttributeName();
    public int getType();
}
