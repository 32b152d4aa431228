package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Entity extends XMLDOMNode
    implements org.w3c.dom.Entity, IXMLDOMErrors
{

    /**
     * The system and public identifiers and the notation name are read from the SYSTEM, PUBLIC and
     * NDATA attributes. Each is null when absent, and none of them creates the attribute map.
     */
    public String getSystemId()
    {
        if(attributes == null) return null;
        Node n = attributes.getNamedItem("SYSTEM");
        if(n == null) return null;
        return n.getNodeValue();
    }

    //Children of an entity cannot be replaced
    public Node replaceChild(Node newChild, Node oldChild)
    {
        throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }

    /**
     * Routed through insertBefore so the ready-state and type checks also apply to appends.
     */
    public Node appendChild(Node newChild)
    {
        return insertBefore(newChild, null);
    }

    //Note: setText replaces the entire content with a single text node
    public void setText(String text)
    {
        delete();
        childNodes = new XMLDOMNodeList();
        Text.createText(this, text);
    }

    //To create an entity
    public static Entity createEntity(Node parent, String name)
    {
        if(parent == null) throw (new XMLDOMException(NULL_PARAMETER));
        short iType = parent.getNodeType();
        //An entity can be created as a child of only the DocType node
        if(iType != Node.DOCUMENT_TYPE_NODE)
            throw (new XMLDOMException(HIERARCHY_REQUEST_ERR));

        Entity entity = new Entity(name, parent.getOwnerDocument());
        parent.appendChild(entity);
        return entity;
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

    //Constructs an Entity Node
    public Entity()
    {
        nodeType = ENTITY_NODE;
    }

    protected Entity(String name, org.w3c.dom.Document doc)
    {
        nodeName = name;
        nodeType = ENTITY_NODE;
        ownerDocument = doc;
    }


    public void getXML(IXMLOutputStream outStream)
    {
        outStream.write("<!ENTITY ");
        outStream.write(nodeName);
        // Attributes and content are exclusive. When an attribute map exists, even an empty one
        // created by getAttributes, the child text is not written. With child text "abc" and no
        // map, entity "e" writes <!ENTITY e "abc"> (<!ENTITY e 'a"b'> when the written text holds
        // a '"'); with attributes it writes <!ENTITY e PUBLIC "p" "s">, <!ENTITY e SYSTEM "s"> and
        // then NDATA n for a notation name n.
        if(attributes != null)
        {
            _writeExternalID(outStream, getPublicId(), getSystemId());
            if(getNotationName() != null) outStream.write(" NDATA " + getNotationName());
        }
        else if(childNodes != null)
        {
            char quote = _valueQuote();
            outStream.write(' ');
            outStream.write(quote);
            IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
            list.reset();
            IXMLDOMNode node = list.nextNode();
            while(node != null)
            {
                node.getXML(outStream);
                node = list.nextNode();
            }
            outStream.write(quote);
        }
        outStream.write('>');

    }

    public String getNotationName()
    {
        if(attributes == null) return null;
        Node n = attributes.getNamedItem("NDATA");
        if(n == null) return null;
        return n.getNodeValue();
    }

    public String getPublicId()
    {
        if(attributes == null) return null;
        Node n = attributes.getNamedItem("PUBLIC");
        if(n == null) return null;
        return n.getNodeValue();
    }

    public Node removeChild(Node oldChild)
    {
        throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }

    public NamedNodeMap getAttributes()
    {
        if(attributes == null) attributes = new XMLDOMNamedNodeMap
            ((IXMLDOMDocument)ownerDocument);

        return attributes;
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
     * The recursive flag decides only the children; attributes are always copied.
     */
    public synchronized Node cloneNode(boolean recursive)
    {
        Entity e = new Entity();
        e.nodeName = nodeName;

        if(attributes != null) e.attributes = ((IXMLDOMNamedNodeMap)attributes)._clone();

        if(recursive && childNodes != null)
            e.childNodes = ((IXMLDOMNodeList)childNodes)._clone();

        return e;
    }

    /**
     * Content may only be text, CDATA sections or entity references, added only while the owner
     * document's ready state is 2.
     */
    public Node insertBefore(Node newChild, Node refChild)
    {
        if(((IXMLDOMDocument)ownerDocument).getReadyState() != 2) throw new
            XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

        short type = newChild.getNodeType();

        if(
            type != Node.TEXT_NODE &&
            type != Node.CDATA_SECTION_NODE &&
            type != Node.ENTITY_REFERENCE_NODE
        )
        {
            throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
        }

        return super.insertBefore(newChild, refChild);
    }

    public String getText()
    {
        return toString();
    }

    public String getInputEncoding()
    {
        return null;
    }

    public String getXmlEncoding()
    {
        return null;
    }

    public String getXmlVersion()
    {
        return null;
    }
}
