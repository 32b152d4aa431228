/*
 * Parses the start of an attribute type: an optional NOTATION keyword, then a parenthesised
 * '|'-separated name list collected into names. content keeps the text after ')' and the
 * whitespace following it, so the caller can go on parsing, for example "(a | b) #IMPLIED" gives
 * names a and b and leaves "#IMPLIED". elementName and attributeName are never assigned here, so
 * their getters return null.
 */
package COM.dranetro.xml.tokenizer.dtd;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents a DTD enumerated type.
 */
public class EnumeratedType implements IEnumeratedType {
    String elementName = null;
    String attributeName = null;
    String content = null;
    int type = -1;
    Vector names = new Vector();

    public String getContent() {
        return content;
    }

    public EnumeratedType(String content) {
        char[] ctChars = null;
        int s;

        // Stops s at the first whitespace character, or at the end, to isolate the first word.
        for( s=0, ctChars = content.toCharArray(); s < ctChars.length && !Character.isWhitespace(ctChars[ s ]); s++ );

        if(content.substring(0, s).equals("NOTATION")){
            type = NOTATIOIN;
            // If nothing follows NOTATION, this indexes past the array end and throws
            // ArrayIndexOutOfBoundsException.
            for( ; Character.isWhitespace(ctChars[ s ]); s++ );
            this.content = content.substring(s);
        }
        else{
            type = ENUMERATION;
            this.content = content;
        }

        // An empty remainder throws StringIndexOutOfBoundsException here rather than a
        // DTDException.
        if(this.content.charAt(0) != '('){
            throw new DTDException("Syntax error in AttType: "+content+ "\n"+
                "Expected names or nmtokens in paranthese!");
        }

        int end;
        // Finds the first ')', so nested parentheses are not supported.
        for(end = 0, ctChars = this.content.toCharArray(); end < this.content.length(); end++){
            char c = ctChars[ end ];
            if(c == ')')
                break;
        }
        if(end == this.content.length())
            throw new DTDException("Syntax error in AttType: "+content+ "\n"+ "Unmatched parentheses!");

        String eq = this.content.substring(1, end);
        StringTokenizer stk = new StringTokenizer(eq, "|");
        while(stk.hasMoreTokens()){
            StringTokenizer tmp = new StringTokenizer(stk.nextToken());
            if(tmp.hasMoreTokens()){
                String childName = tmp.nextToken();
                // Commas are rejected, so "(a,b)" throws.
                if(childName.indexOf(',') != -1)
                    throw new DTDException("Invalid name '"+childName+"' in AttType.");
                names.addElement(childName);
            }
        }
        // Steps past ')' and then past any whitespace before cutting the remainder.
        end++;
        for( ; end < ctChars.length && Character.isWhitespace(ctChars[ end ]); end++ );

        this.content = this.content.substring(end);
    }

    public Vector getNames() {
        return names;
    }

    public String getElementName() {
        return elementName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public int getType() {
        return type;
    }
}
