package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xml.util.XMLDataType;

import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * An attribute of an element, entity, notation or document type. Its value is held as Text (and
 * entity reference) children. The attribute sits in its owner's attribute map, not in the owner's
 * child list, but its parent node is the owner, so getNL and XQL can walk up from it.
 */
public class Attribute extends XMLDOMNode
    implements org.w3c.dom.Attr, IXMLDOMErrors
{
    protected boolean specified = true;
    protected String namespaceURI = null;
    protected IXMLDOMNode definition = null;
    protected IXMLDataType nodeTypedValue = null;

    protected Attribute(String name, org.w3c.dom.Document doc)
    {
        nodeName = name;
        nodeType = Node.ATTRIBUTE_NODE;
        ownerDocument = doc;
    }

    /**
     * A null URI throws code 19, and a non-empty URI needs a prefix in the name (code 20). An
     * empty URI records no namespace.
     */
    protected Attribute(String qname, String ns, org.w3c.dom.Document doc)
    {
        this(qname, doc);
        if(ns == null) throw new XMLDOMException(NULL_NAMESPACE);
        if(!ns.equals(""))
        {
            if(getPrefix().equals("")) throw new XMLDOMException(MISSING_PREFIX);
            namespaceURI = ns;
        }
    }

    /**
     * Creates an attribute and registers it in the parent's attribute map. A null parent throws
     * code 15 and a parent other than an element, entity, notation or document type throws code
     * 16.
     */
    public static Attribute createAttribute(Node parent, String name, boolean specified)
    {
        if(parent == null) throw new XMLDOMException(NULL_ATTRIBUTE_OWNER);
        short iType = parent.getNodeType();
        if(iType != Node.ELEMENT_NODE && iType != Node.ENTITY_NODE &&
            iType != Node.NOTATION_NODE && iType != Node.DOCUMENT_TYPE_NODE)
            throw new XMLDOMException(WRONG_ATTRIBUTE_OWNER);

        Attribute attr = new Attribute(name, parent.getOwnerDocument());
        attr.specified = specified;
        attr.parentNode = parent;
        parent.getAttributes().setNamedItem(attr);
        return attr;
    }

    //the value is the text of all children
    public String toString()
    {
        if(childNodes == null) return "";

        StringBuffer strBuff = new StringBuffer();
        int length = childNodes.getLength();
        for(int i = 0; i < length; i++)
            strBuff.append(childNodes.item(i).toString());

        return strBuff.toString();
    }

    public String getNodeValue()
    {
        return toString();
    }

    //Replaces all children with a single text node
    public void setNodeValue(String value)
    {
        delete();
        childNodes = new XMLDOMNodeList();
        Text.createText(this, value);
    }

    public String getText()
    {
        return toString();
    }

    public void setText(String text)
    {
        setNodeValue(text);
    }

    //the value is converted to the new type now (a schema or DTD sets it), so a value not of that
    //type throws
    public void setDataType(String newType)
    {
        nodeTypedValue = new XMLDataType(newType, getNodeValue());
    }

    public String getDataType()
    {
        return getNodeTypedValue().getDataType();
    }

    public IXMLDataType getNodeTypedValue()
    {
        if(nodeTypedValue != null) return nodeTypedValue;
        return new XMLDataType(0, getNodeValue());
    }

    public boolean getSpecified()
    {
        return specified;
    }

    public String getPrefix()
    {
        int index = nodeName.indexOf(':');
        if(index <= 0 || index == nodeName.length() - 1) return "";
        return nodeName.substring(0, index);
    }

    //"dt:type" gives "type"
    public String getBaseName()
    {
        int index = nodeName.indexOf(':');
        if(index <= 0 || index == nodeName.length() - 1) return nodeName;
        return nodeName.substring(index + 1);
    }

    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    /**
     * Allowed only while the owner document is loading (ready state 2); an attribute without a
     * prefix takes no namespace (code 21).
     */
    public void setNamespaceURI(String newURI)
    {
        if(getPrefix().equals("")) throw new XMLDOMException(NO_DEFAULT_NS_FOR_ATTRIBUTE);
        if(((IXMLDOMDocument)ownerDocument).getReadyState() != 2)
            throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
        namespaceURI = newURI;
    }

    public IXMLDOMNode getDefinition()
    {
        return definition;
    }

    //The schema builder sets the definition while the owner document is loading (ready state 2)
    public void setDefinition(IXMLDOMNode node)
    {
        if(((IXMLDOMDocument)ownerDocument).getReadyState() != 2)
            throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
        definition = node;
    }

    //writes name="value" (name='value' when the written value holds a '"'), entity references in
    //the value kept as references
    public void getXML(IXMLOutputStream outStream)
    {
        char quote = _valueQuote();
        outStream.write(nodeName);
        outStream.write('=');
        outStream.write(quote);
        if(childNodes != null)
        {
            IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
            list.reset();
            IXMLDOMNode child = list.nextNode();
            while(child != null)
            {
                child.getXML(outStream);
                child = list.nextNode();
            }
        }
        outStream.write(quote);
    }

    /**
     * The value is always copied, as a single text node, with its typed value. The clone has no
     * owner element.
     */
    public synchronized Node cloneNode(boolean recursive)
    {
        Attribute attr = new Attribute(nodeName, ownerDocument);
        attr.specified = specified;
        attr.namespaceURI = namespaceURI;
        attr.setNodeValue(getNodeValue());
        attr.nodeTypedValue = nodeTypedValue;
        return attr;
    }

    public String getName()
    {
        return getNodeName();
    }

    public String getValue()
    {
        return getNodeValue();
    }

    public void setValue(String value)
    {
        setNodeValue(value);
    }

    public org.w3c.dom.Element getOwnerElement()
    {
        if(parentNode instanceof org.w3c.dom.Element) return (org.w3c.dom.Element)parentNode;
        return null;
    }

    public TypeInfo getSchemaTypeInfo()
    {
        return null;
    }

    public boolean isId()
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }
}
