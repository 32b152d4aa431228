package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

public class EntityReference extends XMLDOMNode
implements org.w3c.dom.EntityReference, IXMLDOMErrors
{

    protected Node definition = null;

    public static EntityReference createEntityReference(
        Node parent, String name, Node definition)
    {
        if(parent == null) throw (new XMLDOMException(NULL_PARAMETER));
        short iType = parent.getNodeType();

        //An entity reference is only valid within an element, attribute,
        //entity or another entity reference
        if(
            iType != Node.ELEMENT_NODE &&
            iType != Node.ATTRIBUTE_NODE &&
            iType != Node.ENTITY_NODE &&
            iType != Node.ENTITY_REFERENCE_NODE
        )
            throw (new XMLDOMException(HIERARCHY_REQUEST_ERR));

        EntityReference elem = new EntityReference(name, definition, parent.getOwnerDocument());
        parent.appendChild(elem);
        return elem;
    }

    //update as an output of the children
    public String toString()
    {
        if(childNodes == null) return "";

        StringBuffer strBuff = new StringBuffer();
        int length = childNodes.getLength();

        for(int i = 0; i < length; i++)
        {
            Node child = childNodes.item(i);
            strBuff.append(child.toString());
        }

        return strBuff.toString();
    }

    //Constructs an EntityReference Node
    public EntityReference()
    {
        nodeType = ENTITY_REFERENCE_NODE;
    }

    //the children are shared with the definition, if any
    protected EntityReference(String name, Node definition, org.w3c.dom.Document doc)
    {
        this.nodeName = name;
        this.definition = definition;
        nodeType = ENTITY_REFERENCE_NODE;
        ownerDocument = doc;
        // Without a definition the reference has no child list, so toString and getText return "".
        if(this.definition != null) this.childNodes = this.definition.getChildNodes();
    }

    /**
     * Only the reference itself is written; its children never appear in the output.
     */
    public void getXML(IXMLOutputStream outStream)
    {
        outStream.write('&');
        outStream.write(nodeName);
        outStream.write(';');
    }

    public String getNodeValue()
    {
        return null;
    }

    public void setNodeValue(String value)
    {
        throw new XMLDOMException(NO_DATA_ALLOWED_ERR);
    }

    /**
     * The clone keeps no definition. With recursive set it gets its own copy of the children
     * instead of a shared list.
     */
    public synchronized Node cloneNode(boolean recursive)
    {
        XMLDOMNode node = new EntityReference(nodeName, null, ownerDocument);
        if(recursive && childNodes != null)
            node.childNodes = ((IXMLDOMNodeList)childNodes)._clone();
        return node;
    }

    public String getText()
    {
        return toString();
    }

    //We'll treat all setText functions as methods to replace the entire
    //data they encapsulate...that is, the complete node's contents
    public void setText(String text)
    {
        delete();
        // A new list is installed, so after setText this node no longer shares its definition's
        // children.
        childNodes = new XMLDOMNodeList();
        Text.createText(this, text);
    }
}
