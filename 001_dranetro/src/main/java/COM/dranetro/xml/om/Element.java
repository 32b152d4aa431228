/*
 * Implements an element node whose content is either ordinary children or a typed value.
 * insertBefore and replaceChild accept only element-content node types, and insertBefore passes
 * each inserted element to the owner document's validateElement while that document is in ready
 * state 4. The dt:dt attribute, set directly or through setDataType, records the data type name
 * and builds a typed value from the element's current text when there is any; setNodeTypedValue
 * sets both from a value object instead. The typed value stands in for the children in toString
 * and getText, and in getXML when a data type is also set. Serialization goes through _getXML,
 * which indents by nesting level unless the owner document preserves white space.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xml.util.XMLDataType;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class Element extends XMLDOMNode
    implements org.w3c.dom.Element, IXMLDOMElement, IXMLDOMErrors
{
    /**
     * Once set, this takes the place of the children in toString and getText, and in getXML when
     * dataType is also non-null.
     */
    protected IXMLDataType nodeTypedValue = null;
    /**
     * The data type name, set by the dt:dt attribute or by setNodeTypedValue.
     * removeAttribute("dt:dt") clears it but leaves nodeTypedValue in place.
     */
    protected String dataType = null;
    protected String namespaceURI = null;
    /**
     * Can be assigned only through setDefinition, and only while the owner document is in ready
     * state 2.
     */
    protected IXMLDOMNode definition = null;


    //Checks that the new child is of a valid type
    public Node replaceChild(Node newChild, Node oldChild)
    {
        // A null newChild skips the type check and goes straight to the base class.
        if(newChild != null)
        {
            short type = newChild.getNodeType();
            if(
                type != Node.ELEMENT_NODE &&
                type != Node.TEXT_NODE &&
                type != Node.COMMENT_NODE &&
                type != Node.PROCESSING_INSTRUCTION_NODE &&
                type != Node.CDATA_SECTION_NODE &&
                type != Node.ENTITY_REFERENCE_NODE &&
                type != Node.DOCUMENT_FRAGMENT_NODE
            )
            {
                throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
            }
        }

        return super.replaceChild(newChild, oldChild);
    }

    //sets the data type through the dt:dt attribute
    public void setDataType(String newType)
    {
        // Goes through setAttribute, so the type name is validated there and any existing text
        // becomes the typed value.
        setAttribute("dt:dt", newType);
    }

    //Replaces all children with a single text node
    public void setText(String text)
    {
        if(childNodes != null)
        {
            // Each old child is deleted in turn before the list is swapped, then Text.createText
            // is called with this element as the parent.
            IXMLDOMNodeList children =
            (IXMLDOMNodeList)childNodes;
            children.reset();
            Node child = children.nextNode();
            while(child != null)
            {
                ((IXMLDOMNode)child).delete();
                child = children.nextNode();
            }
        }

        childNodes = new XMLDOMNodeList();
        Text.createText(this, text);
    }

    public String getTagName()
    {
        return nodeName;
    }

    //Merges adjacent text nodes in the whole subtree
    public void normalize()
    {
        // Each run of adjacent text nodes collapses into its first node, which gets the later
        // nodes' data appended in place. The later nodes are left out of the new list. Children
        // text "a", text "b", element, text "c" become text "ab", element, text "c". Other
        // children are normalized in turn.
        if(childNodes == null) return;

        // Collects the kept children in order; merged text nodes are left out.
        Vector v = new Vector();
        CharacterData currentText = null;

        int length = childNodes.getLength();
        for(int i = 0; i < length; i++)
        {
            Node child = childNodes.item(i);
            // Only TEXT_NODE joins a run, so a CDATA section is treated like any other child and
            // ends the current run.
            if(child.getNodeType() == Node.TEXT_NODE)
            {
                if(currentText == null)
                {
                    currentText = (org.w3c.dom.Text)child;
                }
                else
                {
                    // appendData grows the first node of the run in place, so that node's identity
                    // survives the merge.
                    currentText.appendData(child.getNodeValue());
                }
            }
            else
            {
                if(currentText != null)
                {
                    v.addElement(currentText);
                    currentText = null;
                }
                // Non-text children are normalized recursively before they are kept.
                child.normalize();
                v.addElement(child);
            }
        }
        // Flushes a run that reaches the end of the list, as in the trailing "c" of the example
        // above.
        if(currentText != null) v.addElement(currentText);
        childNodes = new XMLDOMNodeList(v);
    }

    public Attr getAttributeNode(String name)
    {
        return (Attr)getAttributes().getNamedItem(name);
    }

    public Attr setAttributeNode(Attr newAttr)
    {
        ((Attribute)newAttr).parentNode = this;
        return (Attr)getAttributes().setNamedItem(newAttr);
    }

    public void getXML(IXMLOutputStream outStream)
    {

        // The top-level call starts at indent level 0; nested elements increase the level through
        // _getXML.
        _getXML(0, outStream);
    }

    //Writes this element indented at the given level.
    //Indentation and line breaks are only written when
    //white space is not preserved.
    final void _getXML(int level, IXMLOutputStream outStream)
    {
        // An element with no owner document is written as if white space were not preserved, so it
        // is indented.
        boolean preserveWhiteSpace = false;
        if(ownerDocument != null)
            preserveWhiteSpace = ((IXMLDOMDocument)ownerDocument).
                getPreserveWhiteSpace();


        if(preserveWhiteSpace == false) outStream.indent(level);
        outStream.write('<');
        outStream.write(nodeName);

        if(attributes != null)
        {
            IXMLDOMNamedNodeMap list = (IXMLDOMNamedNodeMap)attributes;
            // Rewinds the attribute cursor so that every attribute is written, in map order, each
            // preceded by one space.
            list.reset();
            IXMLDOMNode attrNode = list.nextNode();
            while(attrNode != null)
            {
                outStream.write(' ');
                attrNode.getXML(outStream);
                attrNode = list.nextNode();
            }
        }

        // A typed element with a typed value writes that value as the whole content and ignores
        // its child nodes.
        if(dataType != null && nodeTypedValue != null)
        {

            outStream.write('>');
            String outString = getNodeTypedValue().toString();
            // & is replaced first so that the later entity text is not escaped again: "1<2 & 3"
            // becomes "1<2 &amp; 3" and then "1&lt;2 &amp; 3".
            outStream.write(outString.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            outStream.write("</");
            outStream.write(nodeName);
            outStream.write('>');
            return;
        }
        else if (childNodes == null)
        {
            // Only a null child list gives the short form "<n />". An empty but non-null list
            // falls through to the loop and writes "<n>", a new line, an indent and "</n>".
            outStream.write(' ');
            outStream.write('/');
            outStream.write('>');
            return;
        }
        else outStream.write('>');

        IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
        list.reset();
        IXMLDOMNode child = list.nextNode();

        //a single non-element child is written inline
        if(childNodes.getLength() == 1 && child.getNodeType() != Node.ELEMENT_NODE)
        {
            child.getXML(outStream);
        }
        else
        {

            // The loop ends when nextNode returns null; the closing tag then goes on its own line
            // at this element's level when not preserving white space.
            while(true)
            {
                if(child == null) {
                    if(preserveWhiteSpace == false) {
                        outStream.newLine();
                        outStream.indent(level);
                    }
                    break;
                }

                if(!preserveWhiteSpace)
                {
                    outStream.newLine();

                    // Element children indent themselves through the recursive call at level + 1;
                    // all other children get the indent here.
                    if(child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element e = (Element)child;
                        e._getXML(level + 1, outStream);
                    }
                    else
                    {
                        outStream.indent(level + 1);
                        child.getXML(outStream);
                    }
                }
                else
                {
                    // With white space preserved, children are written back to back with no added
                    // breaks or indentation.
                    child.getXML(outStream);
                }
                child = list.nextNode();
            }
        }
        outStream.write("</");
        outStream.write(nodeName);
        outStream.write('>');
    }

    public String getNodeValue()
    {
        return null;
    }

    public void setNodeValue(String value)
    {
        throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }

    public IXMLDataType getNodeTypedValue()
    {
        return nodeTypedValue;
    }

    public void setNodeTypedValue(IXMLDataType newValue)
    {
        if(newValue == null) throw (new XMLDOMException(NULL_PARAMETER));
        // The value's numeric type code; it must be one that XMLDataType accepts for elements.
        int dt = newValue.getDT();

        //Now, you really can't set a foreign data type for an element
        //node....
        if(!XMLDataType.isElementType(dt)) throw new
            XMLDOMException(INVALID_DATA_TYPE);

        // When a type is already recorded, validateConversion is given the current type code and
        // the new one before anything is changed.
        if(dataType != null)
        {
            int currentDT = XMLDataType.dataType2dt(dataType);
            XMLDataType.validateConversion(currentDT, dt);
        }
        // Both fields are taken from the value object, so dataType always names the type of the
        // value just stored.
        dataType = newValue.getDataType();
        nodeTypedValue = newValue;
    }

    public String getPrefix()
    {
        // For "x:y" the prefix is "x". A leading colon (":y"), a trailing colon ("x:") or no colon
        // at all each give "".
        int index = nodeName.indexOf(':');
        if(index <= 0 || index == nodeName.length() - 1) return "";
        return nodeName.substring(0, index);
    }

    public NodeList getElementsByTagName(String tagName)
    {
        Vector v = new Vector();

        //This method is needed to support recursion
        _getElementsByTagName(v, tagName);
        return new XMLDOMNodeList(v);
    }

    public String getBaseName()
    {
        int index = nodeName.indexOf(':');
        // Mirrors getPrefix: "x:y" gives "y", while ":y", "x:" and a name with no colon are
        // returned whole.
        if(index <= 0 || index == nodeName.length() - 1) return nodeName;
        return nodeName.substring(index + 1);
    }

    protected void _getElementsByTagName(Vector v, String tagName)
    {
        // "*" matches every descendant element; any other tag must equal the full node name,
        // prefix included.
        boolean setAll = tagName.equals("*");
        if(childNodes == null) return;
        int length = childNodes.getLength();
        for(int i = 0; i < length; i++)
        {
            Node child = childNodes.item(i);
            if(child.getNodeType() == Node.ELEMENT_NODE)
            {
                // Matches are collected depth-first in document order, each element before its
                // descendants, and this element itself is never included.
                if(setAll || tagName.equals(child.getNodeName()))
                {
                    v.addElement(child);
                }
                ((Element)child)._getElementsByTagName(v, tagName);
            }
        }
    }

    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    public void setNamespaceURI(String newURI)
    {
        // The namespace URI can change only in ready state 2; any other state throws.
        if(((IXMLDOMDocument)ownerDocument).getReadyState() == 2)
        {
            namespaceURI = newURI;
        }
        else
        {
            throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
        }
    }

    /**
     * The copy has the same owner document. The recursive flag decides only the children, each
     * cloned in turn. Attributes are always cloned, each owned by the copy, and the copy shares
     * the same typed value object.
     */
    public synchronized Node cloneNode(boolean recursive)
    {
        Element e = new Element(nodeName, ownerDocument);
        e.namespaceURI = namespaceURI;
        e.dataType = dataType;
        e.nodeTypedValue = nodeTypedValue;

        //do attributes
        for(int i = 0; attributes != null && i < attributes.getLength(); i++)
            e.setAttributeNode((Attr)attributes.item(i).cloneNode(true));
        // Children are cloned with cloneNode(true), so a recursive copy is deep at every level.
        for(int i = 0; recursive && childNodes != null && i < childNodes.getLength(); i++)
            e._appendChild(childNodes.item(i).cloneNode(true));

        return e;
    }

    //This will call the Document's validateElement method when
    //an element is currently being added when the ownerDocument is
    //in the Validating state
    public Node insertBefore(Node newChild, Node refChild)
    {
        // A null child is ignored and null is returned, with no exception and no change.
        if(newChild == null) return null;

        short type = newChild.getNodeType();

        if(
            type != Node.ELEMENT_NODE &&
            type != Node.TEXT_NODE &&
            type != Node.COMMENT_NODE &&
            type != Node.PROCESSING_INSTRUCTION_NODE &&
            type != Node.CDATA_SECTION_NODE &&
            type != Node.ENTITY_REFERENCE_NODE &&
            type != Node.DOCUMENT_FRAGMENT_NODE
        )
        {
            throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
        }

        // The node returned by the base class is what gets validated and returned to the caller.
        Node trueChild = super.insertBefore(newChild, refChild);

        if(type == Node.ELEMENT_NODE)
        {
            Document doc = (Document)ownerDocument;
            // Only in ready state 4 is the new element checked, and only when the inserted node is
            // itself an element.
            if(doc.getReadyState() == 4)
            {
                doc.validateElement((IXMLDOMElement)trueChild, false);
            }
        }

        return trueChild;
    }

    public String getAttribute(String name)
    {
        // Returns null, not an empty string, when the map or the named attribute is absent.
        if(attributes == null) return null;
        Node nd = attributes.getNamedItem(name);
        if(nd == null) return null;
        return nd.getNodeValue();
    }

    public void setAttribute(String name, String newValue)
    {
        Node attrNode = Attribute.createAttribute(this, name , true);
        attrNode.setNodeValue(newValue);

        if(attributes == null) {
            attributes = new XMLDOMNamedNodeMap ((IXMLDOMDocument)ownerDocument);
        }

        attributes.setNamedItem(attrNode);

        //the dt:dt attribute also sets the data type of the element
        if(name.equals("dt:dt")) {
            // validateDataType converts the name to a type code. The conversion is checked only
            // when a type was already set, and a typed value is built only when getText is
            // non-empty. For example, text "12" with dt:dt "int" builds a value from "12", while
            // an empty element gets the type name and keeps its previous typed value.
            int iDataType = XMLDataType.validateDataType(newValue);

            if(dataType != null) {
                XMLDataType.validateConversion(dataType, newValue);
            }
            dataType = newValue;

            // When a typed value already exists, getText returns its XML form, so the new value is
            // built from the old one's text.
            String strReq = getText();

            if(strReq.length() > 0) {
                nodeTypedValue = new XMLDataType(iDataType, strReq);
            }
        }
    }

    public String toString()
    {
        // The typed value alone decides the result once it is set, whatever the children are.
        if(nodeTypedValue != null) return nodeTypedValue.toString();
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

    public void removeAttribute(String name)
    {
        // getAttributes creates an empty map first if none exists.
        getAttributes().removeNamedItem(name);
        if(name.equals("dt:dt")) dataType = null;

    }

    public Attr removeAttributeNode(Attr oldAttr)
    {
        String name = oldAttr.getNodeName();
        // Removes whichever attribute in the map has the same name, which is not necessarily the
        // oldAttr object itself.
        return (Attr)getAttributes().removeNamedItem(name);
    }

    public Element()
    {
        nodeType = Node.ELEMENT_NODE;
    }

    protected Element(String name, org.w3c.dom.Document doc)
    {
        nodeName = name;
        nodeType = Node.ELEMENT_NODE;
        ownerDocument = doc;
    }


    protected Element(String name, String namespaceURI, org.w3c.dom.Document doc)
    {
        nodeName = name;
        nodeType = Node.ELEMENT_NODE;
        ownerDocument = doc;

        // A null or empty URI leaves no namespace and adds no xmlns attribute. For "a:b" with
        // "urn:x" the element gets xmlns:a="urn:x", and for "b" it gets xmlns="urn:x".
        if(namespaceURI != null && !namespaceURI.equals(""))
        {
            this.namespaceURI = namespaceURI;
            //create an xmlns attribute for this element....
            String prefix = getPrefix();

            if(prefix.equals("")) setAttribute("xmlns", namespaceURI);
            else setAttribute("xmlns" + ':' + prefix, namespaceURI);
        }
    }

    //Creates a new element and appends it to the given
    //element, document or document fragment
    public static Element createElement(Node parent, String name)
    {
        if(parent == null) throw (new XMLDOMException(NULL_PARAMETER));

        short iType = parent.getNodeType();

        if(iType != Node.ELEMENT_NODE && iType != Node.DOCUMENT_NODE &&
            iType != Node.DOCUMENT_FRAGMENT_NODE)
                throw (new XMLDOMException(HIERARCHY_REQUEST_ERR));

        Element elem = null;

        // A document parent is itself the owner; an element or fragment parent passes on its own
        // owner document.
        if(iType == Node.DOCUMENT_NODE) {
            elem = new Element(name, (IXMLDOMDocument)parent);
        }
        else {
            elem = new Element(name, parent.getOwnerDocument());
        }

        parent.appendChild(elem);

        return elem;
    }

    //overloaded method to support NameSpaces
    public static Element createElement(Node parent, String name, String namespaceURI)
    {
        if(parent == null) throw (new XMLDOMException(NULL_PARAMETER));
        short iType = parent.getNodeType();

        // Unlike the two-argument form, a document fragment parent is rejected here.
        if(iType != Node.ELEMENT_NODE && iType != Node.DOCUMENT_NODE)
                throw (new XMLDOMException(HIERARCHY_REQUEST_ERR));

        // As in the two-argument form, a document parent is itself the owner.
        Element elem = new Element(name, namespaceURI, iType == Node.DOCUMENT_NODE ?
            (org.w3c.dom.Document)parent : parent.getOwnerDocument());

        parent.appendChild(elem);

        return elem;
    }


    public NamedNodeMap getAttributes()
    {
        if(attributes == null) attributes = new XMLDOMNamedNodeMap
            ((IXMLDOMDocument)ownerDocument);

        return attributes;
    }

    public IXMLDOMNode getDefinition()
    {
        return definition;
    }

    public void setDefinition(IXMLDOMNode node)
    {
        // Any ready state other than 2 throws before the definition is stored.
        if(((IXMLDOMDocument)ownerDocument).getReadyState()
            != 2) throw new
            XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

        definition = node;
    }

    public String getText()
    {
        // A typed value gives its XML form and the children are not read.
        if(nodeTypedValue != null)
            return nodeTypedValue.getXML();

        if(childNodes == null) return "";

        StringBuffer strBuff = new StringBuffer();
        int length = childNodes.getLength();

        for(int i = 0; i < length; i++)
        {
            IXMLDOMNode child =(IXMLDOMNode)childNodes.item(i);

            //Children with empty text (e.g. comments and processing
            //instructions) are skipped
            String text = child.getText();

            if(!text.equals(""))
            {

                /* If text has been added, and current node is an element,
                we might need to add a white space */
                if(strBuff.length() > 0)
                {
                    // A space is added only before an element child's text, only after something
                    // has already been collected, and only when white space is not preserved. So
                    // elements "x" and "y" give "x y", text "x" then element "y" gives "x y", and
                    // element "x" then text "y" gives "xy".
                    if(child.getNodeType() == Node.ELEMENT_NODE &&
                        !((IXMLDOMDocument)ownerDocument).getPreserveWhiteSpace())
                        strBuff.append(' ');
                }

                strBuff.append(text);
            }
        }

        return strBuff.toString();
    }

    public String getDataType() {
        return dataType;
    }

    // DOM Level 2 and 3 members

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
    {
        // Each namespace and ID method in this block throws NOT_SUPPORTED_ERR; getSchemaTypeInfo
        // returns null instead.
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public Attr setAttributeNodeNS(Attr newAttr)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public boolean hasAttribute(String name)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public String getAttributeNS(String namespaceURI, String localName)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public void removeAttributeNS(String namespaceURI, String localName)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public TypeInfo getSchemaTypeInfo()
    {
        return null;
    }

    public void setIdAttribute(String name, boolean isId)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }
}
