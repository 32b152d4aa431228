package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * This interface defines the capability and property of a query evaluating
 * to a collection of nodes. The nodes are returned one by one through
 * <I>nextNode()</I>; the collection is not guaranteed to be repeatable or
 * scrollable.<br><br>
 */
public interface IXQLNodeQuery extends IXQLQuery, IXQLSet
{	
    /**
     * Returns the type of the node according to the node type constants defined
     * in <I>org.w3c.dom.Node</I> which is a <I>short</I> value.
     * @return A <I>short</I> value representing the type of node.
     * @see org.w3c.dom.Node
     */
    public short getNodeType();

	/**
     * Returns if this query is a root level query, meaning it accept any node
	 * type as its context.
     * @return <I>boolean</I> information.
     */
    public boolean getIsRootLevel();

    /**
     * Returns the next node in the collection.
     * @return An <I>IXMLDOMNode</I> object representing the target node
     * in this collection; <I>null</I> if there is no more node in the collection.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
    public IXMLDOMNode nextNode();

	/**
     * Returns whether this query searches all levels below its context
     * rather than the direct children only.
     * @return <I>boolean</I> information.
     */
    public boolean getIsRecursive();

	/**
     * Returns whether the passed node contains the test node.
     * @param node An input query base node.
     * @param test The node to be tested.
     * @return <I>true</I> if <I>node</I> contains <I>test</I>, <I>false</I> otherwise.
     */
    public boolean contains(IXMLDOMNode node, IXMLDOMNode test);

	/**
     * Get the node name for this query.
     */
	public String getNodeName();
}
