package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLDataType;

/**
 * <i>IXQLSet</i> interface represents objects that defines the behavior of
 * a given query expression evaluated to a sequence of objects.<br><br>
 */
public interface IXQLSet extends IXQLQuery
{
	/**
	 * Returns whether or not this <I>IXQLSet</I> object's collection method should
	 * be grouped. True means the whole collection is treated as one group.
	 * False means the nodes are grouped by their parent node.
	 * @return <I>true</I> if the attached collection method is a grouped operation,
	 * <I>false</I> otherwise.
	 */
	public boolean getIsGrouped();

	/**
	 * Sets whether the collection method bound to this query object is grouped
	 * or not.
	 * @param isGrouped An input boolean indicating if the collection method
	 * bound to this object is grouped.
	 */
	public void setIsGrouped(boolean isGrouped);

    /**
     * Returns whether the value of the passed node contains the test value
     * passed in parameter.
     * @param node An input query base node.
     * @param xmlData The <I>xmlData</I> object to be tested.
     * @return <I>true</I> if <I>node</I> is containing <I>xmlData</I>, <I>false</I> otherwise.
     */
    public boolean contains(IXMLDOMNode node, IXMLDataType xmlData);

	/**
	 * The parentQuery of this IXQLSet object. If the this node query is based on the
	 * result of a parent query, then this function returns the base query object.
	 * @return An <I>IXQLNodeQuery</I> object which is the query base of this
	 * object; null if there is not base query object.
	 */
	public IXQLNodeQuery getParentQuery();

	/**
     * Returns the next evaluated value in the query sequence.
     * @return An <I>IXMLDataType</I> object representing the data
     * associated with it; null if there is no more data.
     * @see COM.dranetro.xml.util.IXMLDataType
     */
	public IXMLDataType next();

    /**
     * Returns <I>true</I> if the value of the passed node is an empty
     * value, <I>false</I>otherwise. The definition of emptyness of a value
     * is left for the implementation classes to deal with.
     * @param node An input <I>IXMLDOMNode</I> object.
     * @return The <I>boolean</I> result of the test, which is <I>true</I>
     * if the value associated with the passed node object has empty value,
     * <I>false</I>otherwise. 
     */
    public boolean isEmpty(IXMLDOMNode node);
}
