package COM.dranetro.xml.tokenizer.dtd;

/**
 * This class represents a DTD attribute default declaration.
 */
public class AttDefaultDecl implements IAttDefaultDecl {
    /**
     * Stays -1 for a plain default value.
     */
    int type = -1;
    String value = null;
    String content = null;

    /**
     * Reads "#REQUIRED", "#IMPLIED", or an optional "#FIXED" and a quoted value. The text after
     * it, without leading whitespace, is kept for the next definition, or null when none is left.
     */
    public AttDefaultDecl(String content) {
        int len = content.length();
        int s;

        for( s = 0; s < len && Character.isWhitespace(content.charAt(s)); s++ );

        if(content.startsWith(_REQUIRED, s)){
            type = REQUIRED;
            s += _REQUIRED.length();
        } else if(content.startsWith(_IMPLIED, s)){
            type = IMPLIED;
            s += _IMPLIED.length();
        } else{
            if(content.startsWith(_FIXED, s)){
                type = FIXED;
                for( s += _FIXED.length(); s < len && Character.isWhitespace(content.charAt(s)); s++ );
            }
            int end = -1;
            if(s < len && (content.charAt(s) == '"' || content.charAt(s) == '\''))
                end = content.indexOf(content.charAt(s), s + 1);
            if(end == -1)
                throw new DTDException("Syntax error in AttDefaultDecl: "+content);
            value = content.substring(s + 1, end);
            s = end + 1;
        }

        for( ; s < len && Character.isWhitespace(content.charAt(s)); s++ );
        if(s < len)
            this.content = content.substring(s);
    }

    public String getValue() {
        return value;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
