package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * Base class for XQL queries that return sets of values.
 */
public abstract class XQLSet extends XQLQuery implements IXQLSet {

	
	/**
	 * Stores the parent query from which this query derives results.
	 */
	protected IXQLNodeQuery parentQuery = null;
	
	/**
	 * Is the query one that works on a per set or group basis?
	 */
	protected boolean isGrouped = false;
	
	/**
	 * Gets the boolean value of the isGrouped field
	 * @return The boolean value of the isGrouped field
	 */
	public boolean getIsGrouped() {
		return this.isGrouped;
	}
	
	/**
	 * Sets the isGrouped field
	 * @param isGrouped Boolean value that isGrouped should hold
	 */
	public void setIsGrouped(boolean isGrouped) {
		this.isGrouped = isGrouped;
	}
	
	/**
	 * Verifies whether the current query's result contains an object equivalent to the one xqlDataType is
	 * referencing.
	 * @param xmlNode:  The XML node to be used as the context for this query.
	 * @param xqlDataType: the reference XQLDataType representing the object whose existence should be
	 * queried.
	 * @return a boolean indicating if the current query object's result contains the object string value.
	 * false if xmlNode is null and this.topContext is null.
	 * @throws XQLQueryException If xqlDataType is null
	 */
		public boolean contains(IXMLDOMNode xmlNode,IXMLDataType xqlDataType) {
		// A null value is rejected before the context check, so it throws even when there is no
		// context.
		if (xqlDataType == null) throw new XQLQueryException("Null parameter.");
		//If context node is null, set this.topContext as context. If both are null, nothing is contained
		if (xmlNode == null) {
			// With neither a given node nor a top context, nothing can be contained.
			if (this.topContext == null) return false;
		}
		IXQLSet cloned = null;
		// Only cloning is synchronized. Iteration then runs on a private copy, so this query's
		// cursor is left untouched and concurrent callers each get their own copy.
		synchronized (this) {
			cloned = (IXQLSet) this._clone();
		}
		if (xmlNode == null) cloned.setContext(this.topContext);
		else cloned.setContext(xmlNode);
		IXMLDataType currentValueType = cloned.next();
		boolean containsObject = false;
		// The whole result is scanned even after a match is found.
		while (currentValueType != null) {
			if (currentValueType.eq(xqlDataType,true)) containsObject = true;
			currentValueType = cloned.next();
		}
		cloned.reset();
		cloned = null;
		return containsObject;
	}
	
	/**
	 * Passes the XTL action on to the parent query, if any.
	 * @param action The XTL action to be used
	 */
	public void setXTLAction(IXTLAction action) {
		// Sets without a parent ignore the action.
		if (this.parentQuery != null) this.parentQuery.setXTLAction(action);
	}
	
    /**
     * Returns a boolean telling whether this query is empty or not
     * @param xmlNode The XML node to be used as the context for this query.
     * @return A boolean depending on whether the result of the query is empty or not
     */
	public boolean isBooleanTrue(IXMLDOMNode xmlNode) {
		// A set is true exactly when it has at least one result.
		return ! this.isEmpty(xmlNode);
	}
	
	/**
	 * Returns the parent query from which this Query gets its results
	 * @return The parent query from which this Query gets its results. 
	 */
	public IXQLNodeQuery getParentQuery() {
		return this.parentQuery;
	}
	 
    /**
     * Returns the next XMLDataType object of this query's result set.
     * @return the next XMLDataType object of this query's result set. null if no more XMLDataType object are left.
     */
	public abstract IXMLDataType next();
	 
	 /**
	  * Method that returns a boolean indicating whether this query's result set is empty or not.
	  * @param xmlNode  The XML node to be used as the context for this query.
	  * @return a boolean indicating whether this query's result set is empty or not.
	  * @throws XQLQueryException If xmlNode is null
	  */
	 public boolean isEmpty(IXMLDOMNode xmlNode) {
	 	if (xmlNode == null) throw new XQLQueryException("Null parameter.");
	 	// This moves this query's own cursor, because it sets the context and consumes the first
	 	// item.
	 	this.setContext(xmlNode);
	 	IXMLDataType xqlDataType = this.next();
	 	if (xqlDataType != null) return false;
		else return true;
	 }
	
}
