/*
 * Holds a group of child nodes under one parent that has no place in the tree itself. Child types
 * are limited to elements, text, comments, processing instructions, CDATA, entity references and
 * other fragments, checked on insert and replace. The text and XML forms are the children's output
 * joined with nothing between them, and setText replaces all children with one text node.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

public class DocumentFragment extends XMLDOMNode
    implements org.w3c.dom.DocumentFragment, IXMLDOMErrors
{
    public String toString()
    {
        if(childNodes == null) return "";
        StringBuffer result = new StringBuffer();
        int len = childNodes.getLength();
        for(int i=0;i<len;i++)
            result.append(childNodes.item(i).toString());
        return result.toString();
    }
  
    public DocumentFragment()
    {
        nodeType = DOCUMENT_FRAGMENT_NODE;
        nodeName = "#document-fragment";
    }
    
    /**
     * Records the owner document, so clones made from this fragment have the same owner.
     */
    protected DocumentFragment(org.w3c.dom.Document doc)
    {
        nodeType = DOCUMENT_FRAGMENT_NODE;
        nodeName = "#document-fragment";
        ownerDocument = doc;
    }
  
    /**
     * No newline is written between children here, unlike Document.getXML.
     */
    public void getXML(IXMLOutputStream xos)
    {
        IXMLDOMNode child = null;
        if(childNodes == null) return;
        IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
        list.reset();
        child = list.nextNode();
        while(child != null)
        {
            child.getXML(xos);
            child = list.nextNode();
        }
    }
    
    public String getNodeValue()
    {
        return null;
    }

    public void setNodeValue(String value)
    {
        throw new XMLDOMException(NO_DATA_ALLOWED_ERR);
    }
  
    public static DocumentFragment createDocumentFragment(org.w3c.dom.Document doc)
    {
        return new DocumentFragment(doc);
    }
  
    /**
     * The clone has the same owner document. Children are cloned in turn only when deep is true
     * and a child list exists.
     */
    public synchronized Node cloneNode(boolean deep)
    {
          XMLDOMNode clone = new DocumentFragment(ownerDocument);
          
          for(int i = 0; deep && childNodes != null && i < childNodes.getLength(); i++)
              clone._appendChild(childNodes.item(i).cloneNode(true));

          return clone;
    }
  
    public Node replaceChild(Node newChild, Node refChild)
    {
        // A null newChild skips the type check and goes to the base class as given.
        if (newChild != null)
        {
            short type = newChild.getNodeType();
            if ((type != IXMLDOMNode.ELEMENT_NODE) && (type != IXMLDOMNode.TEXT_NODE) && (type != IXMLDOMNode.COMMENT_NODE) && (type != IXMLDOMNode.PROCESSING_INSTRUCTION_NODE) && (type != IXMLDOMNode.CDATA_SECTION_NODE) && (type != IXMLDOMNode.ENTITY_REFERENCE_NODE) && (type != IXMLDOMNode.DOCUMENT_FRAGMENT_NODE))
                throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
        }
        return super.replaceChild(newChild, refChild);
    }
    
    public Node insertBefore(Node newChild, Node refChild)
    {
        if (newChild != null)
        {
            short type = newChild.getNodeType();
            if ((type != IXMLDOMNode.ELEMENT_NODE) && (type != IXMLDOMNode.TEXT_NODE) && (type != IXMLDOMNode.COMMENT_NODE) && (type != IXMLDOMNode.PROCESSING_INSTRUCTION_NODE) && (type != IXMLDOMNode.CDATA_SECTION_NODE) && (type != IXMLDOMNode.ENTITY_REFERENCE_NODE) && (type != IXMLDOMNode.DOCUMENT_FRAGMENT_NODE))
                throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
        }
        return super.insertBefore(newChild, refChild);
    }
  

    public void setText(String text)
    {
        delete();
        // A new empty list is set after delete, so the text node made from this parent becomes the
        // only child.
        childNodes = new XMLDOMNodeList();
        Text.createText(this, text);
    }
}
