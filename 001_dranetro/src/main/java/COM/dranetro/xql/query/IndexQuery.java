package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * <b>DataChannel</b> XQL implementation class for indexQuery.
 * Index refers to a specific node in node list. The index starts
 * to count at <i>0</i>, within each group of nodes sharing a parent,
 * or over the whole collection when the parent query is grouped.<br>
 * Example:<br>
 * chapter[0]<br><br>
 */
public class IndexQuery extends XQLNodeQuery {

	/** The index pointed to. */
	private int index = 0;

	/** The local context pointer of this query. */
	private IXMLDOMNode localContext = null;

	/** The parent node of the current group of nodes. */
	private IXMLDOMNode parentNode = null;

	/**
     * Resets all pointers of this object to point to the head of the query.
     */
	public void reset() {
		localContext = null;
		// Unlike the other queries, this reset requires a parent query; the factory rejects a null
		// one.
		parentQuery.reset();
	}

	/**
     * Creates an <I>IndexQuery</I> object. To create <I>IndexQuery</I> objects
     * from outside use the static newIndexQuery(IXQLQuery query, int index) function call.
     */
	protected IndexQuery(IXQLNodeQuery query, int index) {
		queryType = INDEX_QUERY;
		parentQuery = (IXQLNodeQuery)query;

		this.index = index;

		// Type and name are copied once from the parent at construction.
		this.nodeType = parentQuery.getNodeType();
		this.nodeName = parentQuery.getNodeName();	
	}

	/**
     * This function finds the next next node object that is the index-th
     * member in the collection defined by its target tree element query.
     * @return An <I>IXMLDOMNode</I> object; null if there is no more node,
	 * or the given <I>index</I> does not exists in this scope.
     */
	public IXMLDOMNode nextNode() {
		// if it's uninitialized, then return null.
		if (localContext == null) return null;

		IXMLDOMNode nodeToReturn = null;
		int cpt = 0;

		// check if the collection should count only the grouped node or not.
		if (parentQuery.getIsGrouped()) {
			// When grouped, the count runs once over the whole sequence. After the index-th node
			// is returned, localContext is null, so at most one node results. Example: index 2
			// returns the third node.
			while (true) {
				if (cpt++ == this.index) {
					nodeToReturn = localContext;
					localContext = null;
					return nodeToReturn;
				}

				// advance to the next node
				localContext = parentQuery.nextNode();
				if (localContext == null) return null;
			}
		} else {
			// count the nodes within each group of nodes sharing a parent.
			while (localContext != null) {
				nodeToReturn = localContext;

				// When not grouped, cpt counts nodes since the start of the current group. A
				// parent change resets it and makes the new group's first node the candidate.
				cpt = 0;
				while (cpt != this.index) {
					localContext = parentQuery.nextNode();
					if (localContext == null) return null;

					// a new parent starts a new group.
					IXMLDOMNode newParent = (IXMLDOMNode)(localContext.getParentNode());
					if (newParent != this.parentNode) {
						this.parentNode = newParent;
						cpt = 0;
						break;
					}
					cpt++;
					nodeToReturn = localContext;
				}

				// The index-th node of this group was found. The rest of the group is drained so
				// the next call starts at the next group's first node. Example: index 1 over a1 a2
				// a3 b1 returns a2, then null, since group B has no second node.
				if (cpt == this.index) {
					// skip the rest of the current group.
					localContext = parentQuery.nextNode();
					while (localContext != null) {
						IXMLDOMNode newParent = (IXMLDOMNode)(localContext.getParentNode());
						if (newParent != this.parentNode) {
							this.parentNode = newParent;
							break;
						}

						localContext = parentQuery.nextNode();
					}
					return nodeToReturn;
				} 
			}
		}
		return null;
	}

	/**
     * @see IXQLQuery#_clone()
     */
	public IXQLQuery _clone() {
		// The parent is cloned and the clone is set to the same context, so it restarts from the
		// first node.
		IXQLNodeQuery clonedQuery = (IXQLNodeQuery)parentQuery._clone();
		IndexQuery iQuery = new IndexQuery(clonedQuery, index);
		iQuery.setContext(topContext);
		return iQuery;
	}

	/**
     * Creates an <I>IndexQuery</I> object corresponding to the query.
     * @param query THe <I>IXQLQuery</I> base query object to be used for this query.
     * @param index The index of the i-th node in the collection query.
     * @return A new <I>IndexQuery</I> object.
     * @exception <I>XQLQueryException</I> thrown if the query is null or not an
     * <I>IXQLNodeQuery</I> object.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public static IndexQuery newIndexQuery(IXQLQuery query, int index) {
		if (query == null) throw new XQLQueryException("Null parameter.");

		if (query instanceof IXQLNodeQuery) 
			return new IndexQuery((IXQLNodeQuery)query, index);
		throw new XQLQueryException("parentQuery parameter must be an IXQLNodeQuery object.");
	}

	/**
     * Sets the query context.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public void setContext(IXMLDOMNode topContext) {
		// must call reset here or else the reset() called later will mess up with
		// our localContext value.
		reset();

		this.topContext = topContext;
		
		// The parent must be positioned before its first nextNode call.
		parentQuery.setContext(this.topContext);

		localContext = parentQuery.nextNode();
		
		// The first node's parent is the starting group for the non-grouped count.
		if (localContext != null)
			this.parentNode = (IXMLDOMNode)(localContext.getParentNode());
	}
}
