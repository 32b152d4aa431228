package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

import org.w3c.dom.Node;

import java.util.Vector;

/**
 * <b>DataChannel</b> XQL implementation specific query: context.
 * The <I>context</I> function returns the node of a specified context.
 * A parameter of -1 selects the current context. A parameter below -1 walks up
 * through the enclosing contexts, either of the owner filter query or of the page
 * processing actions. A non negative parameter counts the distinct page processing
 * contexts starting from the outermost one, which has index 0.
 * Syntax : context(<I>int param</I>).<br><br>
 */
public class ContextQuery extends XQLNodeQuery {

	/** The local context pointer of this query. */
	private IXMLDOMNode localContext = null;

	/** 
	 * The page processing context owner, set
	 * with <I>setXTLAction(IXTLAction action)</I> function call.
     */
	private IXTLAction xtlAction = null;

	/** The parameter value. */
	private int param = -1;

	/**
     * Resets the local context pointer of this query.
     */
	public void reset() {
		// Only the resolved node is cleared. The param and xtlAction values are kept, so a later
		// setContext call can resolve the context again.
		localContext = null;
	}

	/**
     * Creates a <I>ContextQuery</I> object for the given parameter. To create
     * <I>ContextQuery</I> objects from outside use the static
     * <I>newContextQuery(int param)</I> function call. Note that the newly created object has no
     * owner page context.
     * @param param An integer parameter used for indicating the desired context.
     */
	protected ContextQuery(int param) {
		// The node type is always element, whatever node setContext resolves.
		queryType = CONTEXT_QUERY;
		this.param = param;
		nodeType = Node.ELEMENT_NODE;
	}

	/**
     * Returns the context node selected by the parameter once, then <I>null</I>.
     * @return An <I>IXMLDOMNode</I> object; <I>null</I> if the node was already returned.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public IXMLDOMNode nextNode() {
		// setContext stores one resolved node. Once it is returned, later calls give null until
		// setContext runs again, so this query yields at most one node.
		if (localContext == null)
			return null;
		else {
			IXMLDOMNode context = localContext;
			localContext = null;
			return context;
		}
	}


	/**
     * Not applicable.
     * @return <I>false</I>.
     */
    public boolean getIsGrouped() { return false; }

	/**
     * Not applicable.
     */
	public void setIsGrouped(boolean isGrouped) {}

	/**
     * Sets the <I>IXTLAction</I> object which is the owner of the paramter passed to
	 * this function object.
     * @param xtlAction An <I>IXTLAction</I> representing the page context of it's
	 * owner.
     */
	public void setXTLAction(IXTLAction xtlAction) {
		this.xtlAction = xtlAction;
		// A local copy is kept because setContext walks the parent actions through this field.
		super.setXTLAction(xtlAction);
	}

	/**
     * @see IXQLQuery#_clone()
	 * @return A new <I>ContextQuery</I> object.
     */
	public IXQLQuery _clone() {
		// The constructor leaves xtlAction null, so it must be copied before setContext. Otherwise
		// a parameter other than -1 would take the filter path or throw.
		ContextQuery cq = new ContextQuery(param);
		cq.xtlAction = this.xtlAction;
		cq.setContext(topContext);
		return cq;
	}

	/**
     * Static factory function for creating <I>ContextQuery</I> function objects.
     * @param param An integer parameter used for indicating the desired context.
     * @return A new <I>ContextQuery</I> object.
     */
	public static ContextQuery newContextQuery(int param) {
		return new ContextQuery(param);
	}

	/**
     * Sets the query context and resolves the context selected by the parameter.
	 * <I>NOTE:</I> This function must be called before any attempt to evaluate the query.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public void setContext(IXMLDOMNode topContext) {
		// set the top context
		this.topContext = topContext;

		// set the local context here according to the different param values.
		if (this.param != -1) {
			if (this.param < -1) {
				// without a page context the lookup goes through the owner filter query.
				if (this.xtlAction == null) {
					if (ownerFilterQuery == null) throw new XQLQueryException("Parameter out of bound in context(" 
                                                    + this.param + ") call.");
					IXQLQuery iQuery = ownerFilterQuery.getParentQuery();
					int i = this.param;
					// For param -3 the loop body runs twice. Each pass throws if no parent query
					// is found, and each pass but the last climbs to the filter that holds the one
					// reached so far (a filter's parent query shares that filter's owner).
					while (i++ < -1) {
						if (iQuery == null) throw new XQLQueryException("Parameter out of bound in context(" 
                                                    + this.param + ") call.");
						if (i < -1)
							iQuery = iQuery.getOwnerFilterQuery() == null ? null : iQuery.getOwnerFilterQuery().getParentQuery();
					}
					localContext = iQuery.getTopContext();
				} else {
					// walk up the parent actions, counting only context changes.
					IXTLAction action = xtlAction;
					// The counter starts at -1 for this action's own context and drops by one for
					// each distinct parent context. The walk stops when it reaches param. Example:
					// param -2 stops at the first parent action whose context differs from this
					// action's.
					int i = -1;
					IXMLDOMNode previous = xtlAction.getXMLContext();
					IXMLDOMNode newContext = previous;
					do {
						action = action.getParentAction();
						if (action != null) {
							newContext = action.getXMLContext();
							// This is a reference comparison. Parent actions holding the same node
							// object do not count as a new level.
							if (newContext != previous) {
								i--;
								previous = newContext;
							}
						} else {
							// error.
							throw new XQLQueryException("Parameter out of bound in context(" 
                                        + this.param + ") call.");
						}
					} while (i > this.param);
					// This action is the one whose context change brought the counter down to
					// param.
					localContext = action.getXMLContext();
				}
			} else {
				// >= 0, indexed from the outermost page context.
				if (this.xtlAction == null) throw new XQLQueryException("Must call setXTLAction(IXTLAction) first to set the IXTLAction object upon which initiated the query.");

				// Record the distinct contexts from this action up through its
				// parents. A parent action sharing the context of the last
				// recorded one is skipped.
				Vector contexts = new Vector();
				IXTLAction action = xtlAction;
				IXMLDOMNode previous = xtlAction.getXMLContext();
				IXMLDOMNode newContext = previous;
				// The Vector is filled innermost first: this action's own context is element 0.
				contexts.addElement(previous);
				while ((action = action.getParentAction()) != null) {
					newContext = action.getXMLContext();
					if (newContext != previous) {
						contexts.addElement(newContext);
						previous = newContext;
					}
				}

				// The contexts were recorded innermost first, so index 0
				// is the last element of the collection.
				int i = contexts.size() - 1;
				// Example: three distinct contexts give i = 2. Param 0 selects element 2, the
				// outermost. Param 2 selects element 0, this action's own context. Param 3 throws.
				if (i < param)
					throw new XQLQueryException("Parameter out of bound in context() call.");
				this.localContext = (IXMLDOMNode)(contexts.elementAt(i - param));

				// cleanup
				contexts.removeAllElements();
				contexts = null;
				action = null;
			}
		} else {
			// param = -1
			localContext = this.topContext;
		}
	}
}
