/*
 * Models the DOCTYPE node of a document. It is created under a document node, and it takes as
 * children only entities, notations, comments and processing instructions, and only while the
 * owner document's ready state is 2. Its public and system identifiers are the values of
 * attributes named PUBLIC and SYSTEM, which getXML writes into the declaration through the
 * inherited external ID writer. The entity and notation maps are held apart from the child list.
 * They start null, their getters create them on first request, and getXML writes them inside the
 * square brackets.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DocumentType extends XMLDOMNode
    implements org.w3c.dom.DocumentType, IXMLDOMErrors
{
    /**
     * Stays null until getEntities or cloneNode sets it; getXML writes the bracketed subset
     * whenever this map or the notations map is non-null.
     */
    protected IXMLDOMNamedNodeMap entities = null;
    protected IXMLDOMNamedNodeMap notations = null;

    //Children of a DocumentType cannot be replaced
    public Node replaceChild(Node newChild, Node oldChild)
    {
        // Always throws, so a child already under this node can never be swapped through it.
        throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }

    public Node appendChild(Node newChild)
    {
        // Passes a null reference node to insertBefore, so the ready-state and child-type checks
        // there also apply to appending.
        return insertBefore(newChild, null);
    }

    //not implemented
    public void setText(String text) {}

    public String toString()
    {
        return "";
    }

    public DocumentType()
    {
        nodeType = Node.DOCUMENT_TYPE_NODE;
    }

    /**
     * Used by createDocumentType. The public no-argument constructor sets only the node type, and
     * cloneNode then fills in the name itself.
     */
    protected DocumentType(String name, org.w3c.dom.Document doc) {
        nodeType = Node.DOCUMENT_TYPE_NODE;
        nodeName = name;
        ownerDocument = doc;
    }

    //Writes the DOCTYPE declaration, followed by its attributes and,
    //if present, the entities and notations inside square brackets
    public void getXML(IXMLOutputStream outStream)
    {
        outStream.write("<!DOCTYPE ");
        outStream.write(nodeName);
        // The external ID is written as PUBLIC "pubid" "system" or as SYSTEM "system".
        _writeExternalID(outStream, getPublicId(), getSystemId());

        // A map that exists but holds nothing still produces the brackets: one call to getEntities
        // on a doctype named d with no identifiers makes the output <!DOCTYPE d []>.
        if(entities != null || notations != null)
        {
            outStream.write(' ');
            outStream.write('[');
            if(entities != null)
            {
                // reset rewinds the map's cursor so that nextNode starts from the first entity
                // rather than where an earlier walk over the same map stopped.
                entities.reset();
                IXMLDOMNode child = entities.nextNode();
                while(child != null)
                {
                    outStream.newLine();
                    child.getXML(outStream);
                    child = entities.nextNode();
                }
            }

            if(notations != null)
            {
                notations.reset();
                IXMLDOMNode child = notations.nextNode();
                while(child != null)
                {
                    outStream.newLine();
                    child.getXML(outStream);
                    child = notations.nextNode();
                }

            }
            outStream.write(']');
        }
        outStream.write('>');

    }

    public static DocumentType createDocumentType(Node parent, String name)
    {
        // The parent must be the document node itself, because it is cast to the document type and
        // becomes the owner of the new node.
        if(parent == null) throw new XMLDOMException(NULL_PARAMETER);
        if(parent.getNodeType() != Node.DOCUMENT_NODE)
            throw new XMLDOMException(HIERARCHY_REQUEST_ERR);

        DocumentType dt = new DocumentType(name, (IXMLDOMDocument)parent);
        parent.appendChild(dt);

        return dt;
    }

    //Children of a DocumentType cannot be removed
    public Node removeChild(Node oldChild)
    {
        throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }

    public NamedNodeMap getEntities()
    {
        // Created lazily against the owner document, so the first call changes getXML's output
        // from no subset to an empty [].
        if(entities == null) entities = new XMLDOMNamedNodeMap(
            (IXMLDOMDocument)ownerDocument);

        return entities;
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

    public String getName()
    {
        return nodeName;
    }

    public NamedNodeMap getNotations()
    {
        if(notations == null) notations = new XMLDOMNamedNodeMap(
            (IXMLDOMDocument)ownerDocument);

        return notations;
    }

    public synchronized Node cloneNode(boolean recursive)
    {
        // The copy receives only the name and copies of the three maps. The owner document and
        // child list are not set here, and the recursive flag is never read.
        DocumentType dt = new DocumentType();
        dt.nodeName = nodeName;

        //entities and notations are always cloned deeply
        if(entities != null) dt.entities = entities._clone();
        if(notations != null) dt.notations = notations._clone();

        //support attributes as well
        if(attributes != null) dt.attributes =
                ((IXMLDOMNamedNodeMap)attributes)._clone();

        return dt;
    }

    public Node insertBefore(Node newChild, Node refChild)
    {
        // Insertions are allowed only in ready state 2; in any other state this throws before the
        // child's type is checked.
        if(((IXMLDOMDocument)ownerDocument).getReadyState() != 2) throw new
                XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

        short type = newChild.getNodeType();

        // Any other type, such as an element or a text node, is rejected with a hierarchy error.
        if(type != Node.ENTITY_NODE &&
            type != Node.NOTATION_NODE &&
            type != Node.COMMENT_NODE &&
            type != Node.PROCESSING_INSTRUCTION_NODE)
        {
            throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
        }

        return super.insertBefore(newChild, refChild);
    }

    public String getText()
    {
        return "";
    }

    public String getPublicId()
    {
        if(attributes == null) return null;
        // The identifier is stored in the attribute map under the literal name PUBLIC. A missing
        // map and a missing attribute both give null, which getXML passes on to the external ID
        // writer.
        Node n = attributes.getNamedItem("PUBLIC");
        if(n == null) return null;
        return n.getNodeValue();
    }

    public String getSystemId()
    {
        if(attributes == null) return null;
        Node n = attributes.getNamedItem("SYSTEM");
        if(n == null) return null;
        return n.getNodeValue();
    }

    public String getInternalSubset()
    {
        return null;
    }
}
