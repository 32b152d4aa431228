package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Used to represent queries that return node sets.
 */
public abstract class XQLNodeQuery extends XQLSet implements IXQLNodeQuery {

	/**
	 * Stores the node name represented by the query.
	 */
	protected String nodeName = null;	

	/**
	 * Stores the node type represented by the query.
	 */
	protected short nodeType = 0;
	
	/**
	 * Does the query work recursively on objects in the resulting set?
	 */
	protected boolean isRecursive = false;

	/**
	 * Is the node query a root level query?
	 */
	protected boolean isRootLevel = false;
	
	/**
	 * Is this node query empty?
	 */
	protected boolean isEmpty = false;

	/**
	 * Returns the node type of the nodes represented by this query
	 * @return The node type of the nodes represented by this query
	 */
	public short getNodeType( ){
		return this.nodeType;
	}

   /**
    * Collects and stores in a vector all the CDATA sections of the xmlNode as well as its descendants.
    * @param xmlNode: The node whose CDATA sections should be returned.
    * @param collectedNodes: The vector in which the collected CDATA sections should be stored.
    */
	public void collectCDataSections(IXMLDOMNode xmlNode, Vector collectedNodes) {
		// The child cursor is rewound, as in collectElements, so the walk covers all children.
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currentNode = childList.nextNode();
		while (currentNode != null) {
			// The walk is pre-order, so nodes are collected in document order. The starting node
			// itself is never collected.
			if (currentNode.getNodeType() == IXMLDOMNode.CDATA_SECTION_NODE )	collectedNodes.addElement(currentNode);
			// Recursion goes into every child, whatever its type, so nested sections are found.
			this.collectCDataSections(currentNode,collectedNodes);
			currentNode = childList.nextNode();	
		}
	}
	
	/**
	 * Returns if the query object is a root level query or not.
	 * @return boolean object indicating if this object is a root level query.
	 */
	public boolean getIsRootLevel() {
		return this.isRootLevel;
	}
	
	/**
	 * Returns the next node member of this query's result set.
	 * @return The next node member of this query's result set.
	 */
	public abstract IXMLDOMNode nextNode();
	
	/**
	 * Returns whether this query works recursively on objects in the result set.
	 * @return  Is this query one that works recursively?.
	 */
	public boolean getIsRecursive() {
		return this.isRecursive;
	}
	
	/**
	 * Method that verifies if the node set represented by this query or the node set on which this query should be performed
	 * contains the node specified by the node parameter.
	 * @param xmlNode  The node that will be used for context. If this is null, then this.topContext should be used as context.
	 * @param node	Reference node for which the existence of an equivalent one in the current node set should be verified
	 * @return	a boolean object indicating if the result or node set contains the node specified by the node parameter 
	 * @throws XQLQueryException If node is null or if xmlNode is null and this.topContext is null
	 */
	public boolean contains(IXMLDOMNode xmlNode,IXMLDOMNode node) {
		if (node == null) throw new XQLQueryException("Null parameter.");
		// The node check comes first, so a null node throws even when a context is available.
		if ( (xmlNode == null) && (this.topContext == null) ) throw new XQLQueryException("Null context.");
		if (xmlNode == null) this.setContext(this.topContext);
		else this.setContext(xmlNode);
		IXMLDOMNode currNode = this.nextNode();
		while (currNode != null) {
			// Matching uses sameAs, not identity. A match returns at once and leaves this query
			// partway through its result set.
			if (currNode.sameAs(node) ) return true;
			currNode = this.nextNode();
		}
		return false;
	}
	
	/**
	 * Collects and stores in a vector the attributes named nodeName of the xmlNode and of all its
	 * descendants. A null or "*" nodeName matches every attribute.
	 * @param xmlNode	Node on which the collection of attributes should be performed
	 * @param nodeName	Name of the attributes that should be collected
	 * @param collectedNodes Holds the vector of the collected attributes
	 */
	public void collectAttributes(IXMLDOMNode xmlNode, String nodeName, Vector collectedNodes) {
		IXMLDOMNamedNodeMap attrMap = (IXMLDOMNamedNodeMap) xmlNode.getAttributes();
		if (attrMap != null) {
			// The attribute cursor is rewound so that collection starts at the first attribute.
			attrMap.reset();
			Node currAttrNode = attrMap.nextNode();
			while (currAttrNode != null) {
				// A null or "*" name matches every attribute.
				if ( (nodeName == null) || (nodeName.equals("*")) || (nodeName.equals(currAttrNode.getNodeName())) ) {
					collectedNodes.addElement(currAttrNode);	
				}
				currAttrNode = attrMap.nextNode();
			}
		}
		// The node's own attributes are collected before those of its descendants.
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currNode = childList.nextNode();
		while (currNode != null) {
			this.collectAttributes(currNode,nodeName,collectedNodes);
			currNode = childList.nextNode();
		}
	}

	/**
	 * Collects and stores in a vector all elements named nodeName that are descendants of the xmlNode.
	 * A null or "*" nodeName matches every element.
	 * @param xmlNode	Node on which the collection of element nodes should be performed
	 * @param nodeName	Name of the element that should be collected
	 * @param collectedNodes Holds the vector of the collected elements
	 */	
	public void collectElements(IXMLDOMNode xmlNode, String nodeName, Vector collectedNodes) {
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		// The child cursor is rewound so the walk covers all children.
		childList.reset();
		IXMLDOMNode currNode = childList.nextNode();
		while (currNode != null) {
			if (currNode.getNodeType() == IXMLDOMNode.ELEMENT_NODE) {
				if ( (nodeName == null) || (nodeName.equals("*")) || (nodeName.equals(currNode.getNodeName())) ) {
					collectedNodes.addElement(currNode);	
				}
			}
			// Recursion happens whether or not the child matched, so nested matches under
			// unmatched elements are still found, in pre-order.
			this.collectElements(currNode,nodeName,collectedNodes);
			currNode = childList.nextNode();
		}
	}

   /**
    * Collects and stores in a vector all processing instructions that are descendants of the xmlNode.
    * @param xmlNode: The node in which the processing instructions should be collected
    * @param collectedNodes: The vector in which the collected nodes should be stored
    */
	public void collectPIs(IXMLDOMNode xmlNode, Vector collectedNodes) {
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currentNode = childList.nextNode();
		while (currentNode != null) {
			if (currentNode.getNodeType() == IXMLDOMNode.PROCESSING_INSTRUCTION_NODE )	collectedNodes.addElement(currentNode);
			this.collectPIs(currentNode,collectedNodes);
			currentNode = childList.nextNode();	
		}
	}
	
	/**
	 * Returns the next XMLDataType object of this query's result set by returning the typed Node value of
	 * the node returned by the next Node () method.
	 * @return the next XMLDataType object of this query's result set. null if no more XMLDataType objects are left.
	 */
	public IXMLDataType next() {
		IXMLDataType resultDataType = null;
		IXMLDOMNode currNode = this.nextNode();
		if (currNode != null) {
			// When a node has no typed value, its string form is used instead, so null is returned
			// only once nextNode is exhausted.
			resultDataType = currNode.getNodeTypedValue();
			if (resultDataType == null)  resultDataType = new XMLDataType(currNode.toString());
		}
		return resultDataType;
	}
	
	/**
	 * Collects and stores in a vector all the nodes that are descendants of xmlNode by recursively
	 * calling itself to process all its children nodes.
	 * @param xmlNode: The node whose children should be processed.
	 * @param collectedNodes: The vector in which the children should be put.
	 */
	public void collectNodes(IXMLDOMNode xmlNode, Vector collectedNodes) { 
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currentNode = childList.nextNode();
		while (currentNode != null) {
			// Every descendant of every type is added in pre-order. The starting node is excluded.
			collectedNodes.addElement(currentNode);
			this.collectNodes(currentNode,collectedNodes);
			currentNode = childList.nextNode();
		}
	}
	
	  /**
	   * Collects and stores in a vector all the Text Nodes of type IXMLDOMNode.TEXT_NODE that are
	   * descendants of the xmlNode.
	   * @param xmlNode: The node whose child text nodes should be returned.
	   * @param collectedNodes: The vector in which the collected text nodes should be stored.
	   */
	public void collectTextNodes(IXMLDOMNode xmlNode, Vector collectedNodes) {
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currentNode = childList.nextNode();
		while (currentNode != null) {
			if (currentNode.getNodeType() == IXMLDOMNode.TEXT_NODE )	collectedNodes.addElement(currentNode);
			this.collectTextNodes(currentNode,collectedNodes);
			currentNode = childList.nextNode();	
		}
	}	

	/**
	 * Collects and stores in a vector all the comments that are descendants of the xmlNode.
	 * @param xmlNode: The node whose comments should be returned.
	 * @param collectedNodes: The vector in which the collected comments should be stored.
	 */
	public void collectComments(IXMLDOMNode xmlNode, Vector collectedNodes) {
		IXMLDOMNodeList childList = (IXMLDOMNodeList) xmlNode.getChildNodes();
		childList.reset();
		IXMLDOMNode currentNode = childList.nextNode();
		while (currentNode != null) {
			if (currentNode.getNodeType() == IXMLDOMNode.COMMENT_NODE )	collectedNodes.addElement(currentNode);
			this.collectComments(currentNode,collectedNodes);
			currentNode = childList.nextNode();	
		}
	}
	

	/**
	 * Returns the name of the node represented by this query
	 * @return	The name of the node represented by this query
	 */
	public String getNodeName() {
		return this.nodeName;
	}

}
