package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * <b>DataChannel</b> XQL implementation class for filter query.
 * <I>FilterQuery</I> selects all nodes whose contents meet the rule
 * definition specified in filter. With an <I>end</I> method as filter
 * it selects the last node of each group.<br>
 * Syntax:<br>
 * FilterQuery: nodeQuery '[' filter_exprQuery ']'.<br>
 * Example:<br>
 * <item> /chapter/p[(@attr = 5)]<br><br>
 */
public class FilterQuery extends XQLNodeQuery implements IXQLFilterQuery {

	/** The filter expression query. */
	private IXQLQuery filter = null;

	/** The local context pointer of this query. */
	private IXMLDOMNode localContext = null;

	/** The parent node of the current group of nodes. */
	private IXMLDOMNode currentParent = null;

	/** The number of nodes tested by the filter since setContext; index() reads it in a group. */
	int position = 0;

	/**
     * Resets all pointers of this object to point to the head of the query.
     */
	public void reset() {
		// currentParent is kept here; setContext sets it again.
		localContext = null;
		position = 0;

		if (parentQuery != null)
			parentQuery.reset();
	}

	/**
     * Creates a <I>FilterQuery</I> object. To create <I>FilterQuery</I> objects
     * from outside use the static newFilterQuery(IXQLQuery query) function call.
     */
	protected FilterQuery(IXQLNodeQuery query) {
		queryType = FILTER_QUERY;

		if (query != null) {
			// Type, name and grouping are copied once; later changes on the parent are not seen.
			parentQuery = (IXQLNodeQuery)query;
			// assign values from parentQuery
			this.nodeType = parentQuery.getNodeType();
			this.nodeName = parentQuery.getNodeName();
			this.isGrouped = parentQuery.getIsGrouped();
		}
	}

	/**
     * This function implements the condition check before returning
     * the next node in the sub-tree. It chooses all nodes from a collection
     * of nodes whose contents satisfies the filter condition; with an <I>end</I>
     * method as filter it returns the last node of each group.
     * @return An <I>IXMLDOMNode</I> object representing the next selected node
     * in the collection; <I>null</I> if there is no more node.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public IXMLDOMNode nextNode() {
		IXMLDOMNode selectedNode = null;

		if (localContext == null)
			return null;
		
		// Any filter other than the end method is a predicate tested node by node. End selects by
		// position instead.
		if (!(filter instanceof IXQLMethodQuery) || ((IXQLMethodQuery)filter).getMethodType() != IXQLMethodQuery.END)
		{
			// Nodes failing the filter are passed over until one passes or the parent runs out.
			// When a node is returned, localContext has already moved to the next candidate.
			do {
				if (localContext == null)
					return selectedNode;

				// check the filter expr contents
				if (filter.isBooleanTrue(localContext))
					selectedNode = localContext;
				// next
				position++;
				localContext = parentQuery == null ? null : parentQuery.nextNode();
			} while (selectedNode == null);
		}
		else {
			IXMLDOMNode previousNode = localContext;
			localContext = parentQuery == null ? null : parentQuery.nextNode();
			
			// When grouped, the whole remaining sequence is one group. Its last node is returned
			// and the query is then exhausted.
			if (parentQuery != null && parentQuery.getIsGrouped()) {
				while (localContext != null) {
					previousNode = localContext;
					localContext = parentQuery == null ? null : parentQuery.nextNode();
				}
				selectedNode = previousNode;
			} else {
				// When not grouped, a group ends where the parent node changes. The next group's
				// first node stays in localContext for the next call. Example: a1 a2 b1 under
				// parents A A B returns a2, then b1, then null.
				IXMLDOMNode newParent = null;
				while (localContext != null) {
					newParent = (IXMLDOMNode)localContext.getParentNode();
					if (newParent != currentParent) {
						currentParent = newParent;
						break;
					}

					previousNode = localContext;
					localContext = parentQuery == null ? null : parentQuery.nextNode();
				}
				selectedNode = previousNode;
			}
		}
		return selectedNode;
	}

	/**
     * Returns the predicate expression query. 
     * @return An <I>IXQLQuery</i> object.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public IXQLQuery getFilter() {
		return filter;
	}

	/**
     * Sets the predicate expression query and registers this object
     * as the owner of the predicate.
     * @param filter An <I>IXQLQuery</I> object representing the predicate
     * expression query.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public void setFilter(IXQLQuery filter) {
		this.filter = filter;
		// Registration gives the filter access to this object; ContextQuery uses it to reach the
		// parent query.
		filter.setOwnerFilterQuery(this);
	}

	/**
     * Sets the <I>IXTLAction</I> object which is the owner of the page context in which
     * the processing of this query is held.
     */
	public void setXTLAction(IXTLAction xtlAction) {
		// The action is only passed down; this class keeps no copy of it.
		if (parentQuery != null)
			parentQuery.setXTLAction(xtlAction);

		if (filter != null) 
			filter.setXTLAction(xtlAction);
	}

	/**
     * @see IXQLQuery#_clone()
	 * This function does not clone the filter itself. The clone shares
	 * the filter object of this object.
     */
	public IXQLQuery _clone() {
		IXQLNodeQuery clonedQuery = parentQuery == null ? null : (IXQLNodeQuery)parentQuery._clone();
		FilterQuery iQuery = new FilterQuery(clonedQuery);
		// The filter is assigned directly rather than through setFilter, so its registered owner
		// stays the original object.
		iQuery.filter = this.filter;
		iQuery.setContext(topContext);
		return iQuery;
	}

	/**
     * Creates a <I>FilterQuery</I> object corresponding to the query.
     * @param query THe <I>IXQLQuery</I> parent query object; it can be null.
     * @return A new <I>FilterQuery</I> object.
     * @exception <I>XQLQueryException</I> thrown if the parent is not an <I>IXQLNodeQuery</I> object.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public static FilterQuery newFilterQuery(IXQLQuery query) {
		if (query != null && !(query instanceof IXQLNodeQuery))
			throw new XQLQueryException("Wrong parent type.");
			
		return new FilterQuery((IXQLNodeQuery)query);
	}

	/**
     * Sets the query context. A XQLQueryException is thrown if no filter has been set.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public void setContext(IXMLDOMNode topContext) {

		// The check comes before reset, so a missing filter fails without changing any state.
		if (this.filter == null) {
			throw new XQLQueryException("Must set the filter object first!");
		}

		// must call reset here or else the reset() called later will mess up with
		// our localContext value.
		reset();

		this.topContext = topContext;
		
		if (parentQuery != null) {
			parentQuery.setContext(this.topContext);
		}
		else
			this.nodeType = this.topContext.getNodeType();

		localContext = parentQuery == null ? this.topContext : parentQuery.nextNode();

		if (localContext != null) {
			// The first node's parent starts the first group for the end method.
			currentParent = (IXMLDOMNode)localContext.getParentNode();
		}
	}
}
