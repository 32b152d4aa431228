package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.Node;

/**
 * The DOM <tt>IXMLDOMNode</tt> interface represents a single node in the parse tree of an XML document.
 */
public  interface IXMLDOMNode extends Node
{

    /**
     * Matches the length of nodeTypeStrings and the DOM node type codes 1 to 12.
     */
    public static final int NUMBEROFNODETYPES = 12;
    /**
     * The length of _XMLNS ("xmlns").
     */
    public static final int XMLNSLENGTH = 5;
    public static final String _XML = "xml";
    public static final String _XMLNS = "xmlns";
    public static final String _DT = "dt";
    /**
     * _DT used as both prefix and local name.
     */
    public static final String _DTDT = "dt:dt";
    public static final String _XMLNS_DT = "xmlns:dt";

    /**
     * Indexed by DOM node type minus one. ELEMENT_NODE (1) gives "element" and NOTATION_NODE (12)
     * gives "notation", so the order must follow the DOM constants.
     */
    public static final String[] nodeTypeStrings = {
    "element",
    "attribute",
    "text",
    "cdatasection",
    "entityreference",
    "entity",
    "processinginstruction",
    "comment",
    "document",
    "documenttype",
    "documentfragment",
    "notation"
    };

    /**
     * Takes the data type name as a string; getDataType is the read side.
     */
    public void setDataType( String datatype );

    /**
     * Returns the depth of the element in the tree.
     *
     * @return The depth of the element in the tree.
     */
    public int getDepth();

    /**
     * Returns the IXMLDOMNode object representing the first node only which
     * matches the pattern in the queryString parameter.
     *
     * @param queryString Query String .
     * @return a IXMLDOMNode object containing the <em>first</em>
     * selected node only.
     */
    public IXMLDOMNode selectSingleNode(String queryString );

/**
 * Returns true if the attribute value is explicitly specified.
 *
 * @return whether the value is explicitly specified.
 */
    public boolean getSpecified();

    /**
     * Implementations differ. Notation returns an empty string, ProcessingInstruction returns its
     * data, and a null data value is returned as null.
     */
    public String toString();

    /**
     * Returns the xml including the subtree starting from this IXMLDOMNode.
     * @return the string which is the xml text started from this node.
     */
    public String getXML();


    /**
     * Writes this node's markup to the given stream instead of returning it as a string.
     */
    public void getXML(IXMLOutputStream os);

    /**
     * Sets the typed value of this node.
     *
     * @param dataTypeValue IXMLDataType Indicates a IXMLDataType data type value.
     */
    public void setNodeTypedValue( IXMLDataType dataTypeValue );

    /**
     * Returns the typed value of this node.
     *
     * @return IXMLDataType The typed value of this node.
     */
    public IXMLDataType getNodeTypedValue();

    /**
     * Returns the index of this node.
     *
     * @return int Index of the node.
     */
    public int getIndex();

    /**
     * Returns the namespace prefix.
     */
    public String getPrefix();


    /**
     * The selectNodes method allows you to retrieve a list of nodes based on a pattern match.
     *
     * @param query the query string.
     * @return A list of IXMLDOMNode objects.
     */
    public IXMLDOMNodeList selectNodes(String query);


    /**
     * Returns the definition node for this node.
     */
    public IXMLDOMNode getDefinition();

    /**
     * Sets definition for this node.
     */
    public void setDefinition(IXMLDOMNode definitionNode);

    /**
     * Returns the local name for this node.
     */
    public String getBaseName();

    /**
     * The selectNodes method allows you to retrieve a list of nodes based on a pattern match.
     *
     * @param queryString queryString
     * @param namespaces namespace information for the query.
     * @return a list of IXMLDOMNode objects.
     */
    public IXMLDOMNodeList selectNodes(String queryString, String namespaces);
    /**
     * Gets the NL(Node Locator) value for this node.
     */
    public String getNL();


    /**
     * Compares this node with another node.
     *
     * @param otherNode param otherNode.
     * @return boolean true means those two are "same as"
     */
    public boolean sameAs(IXMLDOMNode otherNode);

    /**
     * Removes this node from the tree.
     */
    public void delete();

    /**
     * Returns namespace of this node.
     */
    public String getNamespaceURI();

    /**
     * Sets namespace URI for this node
     *
     * @param namespaceURI the new namespaceURI for this node
     */
    public void setNamespaceURI(String namespaceURI);

    /**
     *  Returns the string representation of the node type of this node,
     *  i.e. "element", "attribute" etc.
     *  @return the node type string.
     */
    public String getNodeTypeString();

    /**
     * Applies a XSLT stylesheet to this node and returns the output as a
     * string.
     *
     * @param stylesheet the stylesheet used for this transformation
     * @return the string form of the transformation output
     */
    public String transformNode(IXMLDOMNode stylesheet);

    /**
     * Applies the XSLT transform to the current node. Transformation results
     * are sent to output.
     *
     * @param	stylesheet		the stylesheet to be applied
     * @param	output				the stream receiving the output
     */
    public void	transformNode(IXMLDOMNode stylesheet, IXMLOutputStream output);

    /**
     * Returns the data type of this node.
     *
     * @return String The data type information.
     */
    public String getDataType();


    /**
     * Sets the text content of this node.
     * @param text the new text.
     */
    public void setText( String text );

    /**
     * Notation always returns an empty string here, whatever setText was given.
     */
    public String getText();

}
