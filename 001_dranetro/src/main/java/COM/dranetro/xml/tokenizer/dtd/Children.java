package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMNodeList;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * This class represents a DTD content model group, e.g. "(a,b*,(c|d)+)?".
 */
public class Children implements IChildren {
    IElementDecl owner = null;
    /**
     * SEQ or CHOICE; a group of one particle is a SEQ.
     */
    int type = -1;
    /**
     * '?', '*', '+', or 0 for exactly once.
     */
    int occurrence = 0;
    Vector cpList = new Vector();

    /**
     * Splits the text between the leading '(' and its matching ')' at the separators outside
     * inner groups; each piece becomes a ContentParticle, which registers its name with the
     * owner. An occurrence mark right after the ')' is kept, anything later is ignored.
     */
    public Children(IElementDecl owner, String model) {
        this.owner = owner;
        int len = model.length();
        int s, end;
        int depth = 0;

        for( s = 0; s < len && Character.isWhitespace(model.charAt(s)); s++ );
        if(s == len || model.charAt(s) != '(')
            throw new DTDException("Syntax error in content model of '"+owner.getName()+"'.");

        int start = s + 1;
        for( end = s; end < len; end++ ){
            char c = model.charAt(end);
            if(c == '(')
                depth++;
            else if(c == ')' && --depth == 0)
                break;
            else if(depth == 1 && (c == SEQ || c == CHOICE)){
                if(type != -1 && type != c)
                    throw new DTDException("Mixed ',' and '|' in content model of '"+owner.getName()+"'.");
                type = c;
                cpList.addElement(new ContentParticle(owner, model.substring(start, end)));
                start = end + 1;
            }
        }
        if(end == len)
            throw new DTDException("Unmatched parentheses in content model of '"+owner.getName()+"'.");
        cpList.addElement(new ContentParticle(owner, model.substring(start, end)));
        if(type == -1)
            type = SEQ;
        if(end + 1 < len && "?*+".indexOf(model.charAt(end + 1)) != -1)
            occurrence = model.charAt(end + 1);
    }

    /**
     * A model that does not match from chIdx throws; ignorable nodes after the match are consumed
     * too.
     */
    public int validateChildren(int chIdx, int chCount, IXMLDOMNodeList chList) {
        int next = match(chIdx, chCount, chList);
        if(next < 0)
            throw new DTDException("Children of element '"+owner.getName()+"' do not match its content model.");
        return skip(next, chCount, chList);
    }

    /**
     * Matches the group as often as its occurrence allows. Returns the index past the consumed
     * children, or -1 when a required group is absent.
     */
    int match(int chIdx, int chCount, IXMLDOMNodeList chList) {
        int n = 0;
        for(int next = matchOnce(chIdx, chCount, chList); next >= 0; next = matchOnce(chIdx, chCount, chList)){
            n++;
            boolean progressed = next > chIdx;
            chIdx = next;
            // An empty match is not repeated.
            if(!progressed || (occurrence != '*' && occurrence != '+'))
                break;
        }
        if(n == 0 && occurrence != '?' && occurrence != '*')
            return -1;
        return chIdx;
    }

    /**
     * A sequence needs every particle in turn; a choice takes the alternative that consumes the
     * most children.
     */
    int matchOnce(int chIdx, int chCount, IXMLDOMNodeList chList) {
        if(type == SEQ){
            for(int i = 0; i < cpList.size() && chIdx >= 0; i++)
                chIdx = ((IContentParticle)cpList.elementAt(i)).validateChildren(chIdx, chCount, chList);
            return chIdx;
        }
        int best = -1;
        for(int i = 0; i < cpList.size(); i++)
            best = Math.max(best, ((IContentParticle)cpList.elementAt(i)).validateChildren(chIdx, chCount, chList));
        return best;
    }

    /**
     * Returns the index of the first element or non-whitespace text from chIdx on, or chCount.
     */
    static int skip(int chIdx, int chCount, IXMLDOMNodeList chList) {
        for( ; chIdx < chCount; chIdx++ ){
            Node child = chList.item(chIdx);
            if(child.getNodeType() == Node.ELEMENT_NODE ||
                (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0))
                break;
        }
        return chIdx;
    }

    public Vector getCPList() {
        return cpList;
    }

    public int getType() {
        return type;
    }

    public int getOccurrence() {
        return occurrence;
    }
}
