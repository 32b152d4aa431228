package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * <b>DataChannel</b> XQL implementation class for dot query (.).
 * A single dot (.) matches the context node itself.
 * <br>
 * Syntax: <i>.</i><br>
 * Example: .<br><br>
 */
public class DotQuery extends XQLNodeQuery {
	/** The local context pointer of this query. */
	private IXMLDOMNode localContext = null;

	/**
     * Resets all pointers of this object to point to the head of the query.
     */
	public void reset() {
		localContext = null;
	}

	/**
     * Creates a default <I>DotQuery</I> object. This constructor doesn't take any
     * parameter. If you need to create an <I>DotQuery</I> objects then use the static
     * <I>newDotQuery()</I> function call.
     */
	protected DotQuery() {
		queryType = DOT_QUERY;
	}

	/**
     * Implements the next node search which implements the search for the 
	 * dot (.) query.
     * @return An <I>IXMLDOMNode</I> object.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public IXMLDOMNode nextNode() {
		// The top context is returned exactly once per setContext call; later calls return null.
		if (localContext == null) return null;
		else {
			localContext = null;
			return topContext;
		}
	}

	/**
     * Checks whether the two passed nodes are the same node.
	 * @param node An <I>IXMLDOMNode</I> object.
     * @param test An <I>IXMLDOMNode</I> object.
     * @return <I>true</I> if <I>node</I> and <I>test</I> are the same node, <I>false</I>
     * otherwise.
	 */
	public boolean contains(IXMLDOMNode node, IXMLDOMNode test) {
		// This is an identity test: an equal but distinct node is not contained.
		if (test != node) return false;
		return true;
	}
	
	/**
     * @see IXQLQuery#_clone()
     */
	public IXQLQuery _clone() {
		DotQuery dq = new DotQuery();
		// The clone starts fresh at the same context, even if this object has already returned its
		// node.
		dq.setContext(topContext);
		return dq;
	}

	/**
     * Static factory function for creating <I>DotQuery</I> objects.
     * @return A new <I>DotQuery</I> object.
     */
	public static DotQuery newDotQuery() {
		return new DotQuery();
	}

	/**
     * Sets the query context. The passed node object can be any type of nodes.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public void setContext(IXMLDOMNode topContext) {
		// must call reset here or else the reset() called later will mess up with
		// our localContext value.
		reset();

		// The node type follows the context, so a dot takes the type of whatever node it is set
		// on.
		this.nodeType = topContext.getNodeType();
		this.topContext = topContext;
		
		localContext = this.topContext;
	}
}
