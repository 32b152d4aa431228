package COM.dranetro.xml.tokenizer.dtd;

/**
 * This class represents a DTD attribute definition.
 */
public class AttDef implements IAttDef {
    String attributeName = null;
    IAttType attType = null;
    IAttDefaultDecl attDefaultDecl = null;

    /**
     * Reads the attribute name, then hands the rest to AttType and what follows the type to
     * AttDefaultDecl, e.g. "kind (a|b) 'a' size CDATA #IMPLIED" leaves "size CDATA #IMPLIED".
     */
    public AttDef(String content) {
        int len = content.length();
        int s, e;

        for( s = 0; s < len && Character.isWhitespace(content.charAt(s)); s++ );
        for( e = s; e < len && !Character.isWhitespace(content.charAt(e)); e++ );
        if(e == len)
            throw new DTDException("Syntax error in AttDef: "+content);

        attributeName = content.substring(s, e);
        attType = new AttType(content.substring(e));
        attDefaultDecl = new AttDefaultDecl(attType.getContent());
    }

    public IAttDefaultDecl getAttDefaultDecl() {
        return attDefaultDecl;
    }

    public String getContent() {
        return attDefaultDecl.getContent();
    }

    public String getAttributeName() {
        return attributeName;
    }

    public IAttType getAttType() {
        return attType;
    }
}
