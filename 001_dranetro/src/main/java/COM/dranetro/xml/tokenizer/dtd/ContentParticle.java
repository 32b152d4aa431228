package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.IXMLDOMNodeList;

import org.w3c.dom.Node;

/**
 * This class represents a DTD content particle: a name with its occurrence mark, or a nested
 * group.
 */
public class ContentParticle implements IContentParticle {
    int type = NAME;
    String childName = null;
    /**
     * '?', '*', '+', or 0 for exactly once; a group keeps its own in its IChildren.
     */
    int nameOccurrence = 0;
    IChildren children = null;

    /**
     * A particle starting with '(' is a group; otherwise it is a name, which is registered with
     * the owner.
     */
    public ContentParticle(IElementDecl owner, String content) {
        String cp = content.trim();
        if(cp.length() == 0)
            throw new DTDException("Syntax error in content model of '"+owner.getName()+"'.");

        if(cp.charAt(0) == '('){
            children = new Children(owner, cp);
            type = children.getType() == IChildren.CHOICE ? CHOICE : SEQ;
        } else{
            int end = cp.length();
            char c = cp.charAt(end - 1);
            if(c == '?' || c == '*' || c == '+'){
                nameOccurrence = c;
                end--;
            }
            childName = cp.substring(0, end).trim();
            owner.addChildName(childName);
        }
    }

    public int getNameOccurrence() {
        return nameOccurrence;
    }

    /**
     * Unlike IChildren.validateChildren this does not throw: it returns -1 when a required
     * particle is absent at chIdx.
     */
    public int validateChildren(int chIdx, int chCount, IXMLDOMNodeList chList) {
        if(type != NAME)
            return ((Children)children).match(chIdx, chCount, chList);

        int n = 0;
        while(n == 0 || nameOccurrence == '*' || nameOccurrence == '+'){
            int next = Children.skip(chIdx, chCount, chList);
            if(next == chCount)
                break;
            Node child = chList.item(next);
            if(child.getNodeType() != Node.ELEMENT_NODE || !childName.equals(child.getNodeName()))
                break;
            chIdx = next + 1;
            n++;
        }
        if(n == 0 && nameOccurrence != '?' && nameOccurrence != '*')
            return -1;
        return chIdx;
    }

    public String getChildName() {
        return childName;
    }

    public IChildren getChildren() {
        return children;
    }
}
