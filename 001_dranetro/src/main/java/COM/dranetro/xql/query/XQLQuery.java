package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * Base class defining the basic functionality for all objects representing XQL queries.
 */
public abstract class XQLQuery implements IXQLQuery, Cloneable {

	
	/**
	 * Holds the Query type of this XQLQuery. If not set by the derived class, will hold the value of 0.
	 */
	protected int queryType = 0;
	
	/**
	 * Holds the IXMLDOMNode object that will be used as start context by this query. topContext can be the
	 * top level XML document, some container query that gives its context or the ownerFilterQuery.
	 */
	protected IXMLDOMNode topContext = null;
	
	/**
	 * IXQLFilterQuery object that this query belongs to. This query might not have a direct reference
	 * to its ownerFilterQuery but just a reference indirectly either through a higher level IXQLNodeQuery
	 * or a derived IXQLFilterQuery object.
	 */
	protected IXQLFilterQuery ownerFilterQuery = null;	
	
	/**
	 * Generic reset method that resets any & all of the query data that need be reset for the query to be used again.
	 */
	public void reset() {
	}
	
	/**
	 * Method that returns the eXQL type of this IXQLQuery object. 
	 * @return integer queryType represents the type of query stored by this IXQLQuery object.
	 */
	public int getQueryType() {
		// Stays 0 unless a subclass assigns its own type in its constructor.
		return this.queryType;
	}
	
	/**
	 * Returns the IXMLDOMNode object that is used as a start context for this query
	 * @return	IXMLDOMNode: The top level context of this query object. This will be the root node of the XML tree
	 * or some container query that gives its context or the ownerFilterQuery.
	 */
	public IXMLDOMNode getTopContext( ) {
		return this.topContext;
	}
	
	/**
	 * Sets the XTL action. Nothing is done at the level of the base class.
	 * @param action The XTL action to be used
	 */
	public void setXTLAction(IXTLAction action) {
	}

	/**
	 * Resolves this expression and returns a boolean indicating if the expression is true for the node reference
	 * by xmlNode
	 * @param xmlNode  Node to be used as context for this query
	 * @return true false depending on outcome of computing this boolean expression
	 */
	public abstract boolean isBooleanTrue( IXMLDOMNode xmlNode );
	
	/**
	 * Returns the IXQLFilterQuery object this query is part of
	 * @return The IXQLFilterQuery object this query is part of
	 */
	public IXQLFilterQuery getOwnerFilterQuery() {
		return this.ownerFilterQuery;
	}
	
	/**
	 * Sets the IXQLFilterQuery object this query is part of
	 * @param ownerFilterQuery IXQLFilterQuery object to which this query should be part of
	 */
	public void setOwnerFilterQuery(IXQLFilterQuery ownerFilterQuery) {
		this.ownerFilterQuery = ownerFilterQuery;
		// For node queries the owner filter is propagated up the parent chain, so every query
		// feeding this one shares the same owner. The recursion ends at a null parent.
		if (this instanceof IXQLNodeQuery) {
			IXQLQuery parentQuery = ((IXQLNodeQuery) this).getParentQuery();
			if (parentQuery != null) parentQuery.setOwnerFilterQuery(ownerFilterQuery);
		}
	}	
	
	/**
	 * Returns a deep XQLQuery copy of this query
	 * @return  a deep XQLQuery copy of this query
	 */
	public abstract IXQLQuery _clone();
	
	/**
	 * Returns a deep XQLQuery copy of this query
	 * @return  a deep XQLQuery copy of this query
	 */
	public Object clone() {
		// This delegates to _clone, so Object.clone's field copy is never used, and each subclass
		// decides how deep the copy goes.
		return this._clone();
	}	

	/**
	 * Method that sets the context on which the next() method of the query should operate.
	 * @param xmlNode : the node to be used as context for this query
	 */
	public abstract void setContext(IXMLDOMNode xmlNode);
	
}
