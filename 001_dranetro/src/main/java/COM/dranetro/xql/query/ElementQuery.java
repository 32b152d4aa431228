package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;

import org.w3c.dom.Node;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>DataChannel</b> XQL implementation class for element query.
 * This query selects the child elements of each context node, or all
 * matching elements below it in recursive mode, whose name equals the
 * node name of this query. The name * matches any element.<br>
 * Syntax: <i>element query</i><br>
 * Example: chapter/subtitle<br><br>
 */
public class ElementQuery extends XQLNodeQuery {
	/** The local context pointer of this query. */
	private IXMLDOMNode localContext = null;

	/** The source collection to be enumerated. */
	private Enumeration source = null;

	/**
     * Resets all pointers of this object to point to the head of the query.
	 * For the <I>NodeQuery</I> operation, we reset also the parentQuery
	 * action.
     */
	public void reset() {
		// The parent reset cascades, so a whole chain restarts from its head.
		localContext = null;
		source = null;

		// then reset the parentQuery action
		if (this.parentQuery != null)
			parentQuery.reset();
	}

	/**
     * Creates an <I>ElementQuery</I> object. To create <I>ElementQuery</I> objects
     * from outside use the static <I>newElementQuery()</I> function call.
     */
	protected ElementQuery(IXQLNodeQuery query, String str, boolean isRecursive, boolean isRootLevel) {
		queryType = ELEMENT_QUERY;
		this.parentQuery = query;
		this.nodeName = str;
		this.isRecursive = isRecursive;
		this.isRootLevel = isRootLevel;
		this.nodeType = Node.ELEMENT_NODE;
	}

	/**
     * Returns the next node which is an <I>IXMLDOMElement</I> object, with
	 * name satisfing the <I>nodeName</I> field. Returns null if there is 
     * no more elements in the target children.
     * @return An <I>IXMLDOMNode</I> object which is an <I>IXMLDOMElement</I> object; null
     * if there is no more elements under a node.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     * @see COM.dranetro.xml.om.IXMLDOMElement
     */
	public IXMLDOMNode nextNode() {
		if (localContext == null)
			return null;

		IXMLDOMNode nextNode = null;

		if (this.isRecursive) {
			// In recursive mode, source holds every matching element already collected under the
			// current context, so no name test is needed here.
			nextNode = source.hasMoreElements() ? (IXMLDOMNode)source.nextElement() : null;
			if (nextNode == null) {
				localContext = parentQuery == null ? null : parentQuery.nextNode();
				// When the current context runs out, the parent's next node replaces it and source
				// is rebuilt. The recursive call skips contexts with no match, and recursion depth
				// grows with each consecutive empty context.
				if (localContext != null) {
					Vector enumeration = new Vector();
					super.collectElements(localContext, this.nodeName, enumeration);
					source = enumeration.elements();
					enumeration = null;
					// check if there is another element in the new enumeration
					nextNode = nextNode();
				}
			}
		} else {
			// search for nodoes child list of current localContext, if it does not
			// find one then searching for the next node in parentQuery node.
			nextNode = _nextNode();
			// In non-recursive mode, _nextNode filters the direct children by type and name. When
			// they run out, the parent's next node supplies a new child list and the call repeats.
			if (nextNode == null) {
				localContext = parentQuery == null ? null : parentQuery.nextNode();
				if (localContext != null) {
					// update the source collection.
					source = ((IXMLDOMNodeList)localContext.getChildNodes())._newEnum();
					// check if we have another node element in this collection.
					nextNode = nextNode();
				}
			}
		}
		return nextNode;
	}

	/**
     * Returns the next node which is an <I>IXMLDOMElement</I> object, with
	 * name satisfing the <I>nodeName</I> field. Returns null if there is 
     * no more elements in the target children. Use this function
     * if it's sure that the caller enumeration of collection is
     * not recursive.
     * @return An <I>IXMLDOMNode</I> object which is an <I>IXMLDOMElement</I> object; null
     * if there is no more elements under a node.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     * @see COM.dranetro.xml.om.IXMLDOMElement
     */
	final IXMLDOMNode _nextNode() {
		// This requires a non-null source. Each child it consumes is not seen again by later
		// calls.
		IXMLDOMNode child = null;

		while (source.hasMoreElements()) {
			child = (IXMLDOMNode)source.nextElement();
			// Only element nodes count. "*" matches any name; any other name needs exact,
			// case-sensitive equality.
			if (child.getNodeType() == Node.ELEMENT_NODE)
				if (nodeName.equals("*") || nodeName.equals(child.getNodeName()))
					return child;
		}

		return null;
	}

	/**
     * @see IXQLQuery#_clone()
     */
	public IXQLQuery _clone() {
		IXQLNodeQuery clonedQuery = parentQuery == null ? null : (IXQLNodeQuery)parentQuery._clone();
		ElementQuery eq = new ElementQuery(clonedQuery, nodeName, isRecursive, isRootLevel);
		eq.setContext(topContext);
		return eq;
	}

	/**
     * Static factory function for creating <I>ElementQuery</I> objects.
     * @param query An <I>IXQLQuery</I> object specifying the parent of this object.
	 * It can be null.
     * @param str A string representing the name of the Node element.
     * @param isRecursive A boolean flag indicating if this element searching should 
	 * be within a given level only, or recursively within all levels.
     * @param isRootLevel A boolean flag indicating if the search starts at the
	 * owner document of the context.
     * @return A new <I>ElementQuery</I> object.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public static ElementQuery newElementQuery(IXQLQuery query, String str, boolean isRecursive, boolean isRootLevel) {
		// The name is used in equals calls during matching, so it is rejected here instead of
		// failing later.
		if (str == null) throw new XQLQueryException("Null Parameter");
		if (query != null && !(query instanceof IXQLNodeQuery))
			throw new XQLQueryException("parentQuery parameter must be an IXQLNodeQuery object.");
		return new ElementQuery((IXQLNodeQuery)query, str, isRecursive, isRootLevel);
	}

	/**
     * Sets the query context. The passed node object can be an <I>IXMLDOMElement</I> object or an
	 * <I>IXMLDOMDocument</I> object, otherwise a XQLQueryException is thrown unless this is a
	 * root level query.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     * @see COM.dranetro.xml.om.IXMLDOMElement
     * @see COM.dranetro.xml.om.IXMLDOMDocument
     */
	public void setContext(IXMLDOMNode topContext) {
		// must call reset here or else the reset() called later will mess up with
		// our localContext value.
		reset();

		short nodeType = topContext.getNodeType();
		// Root-level queries accept any node type because they restart from the owner document.
		if (nodeType != Node.ELEMENT_NODE && nodeType != Node.DOCUMENT_NODE && !this.isRootLevel)
			throw new XQLQueryException("Wrong context node type.");
		
		this.topContext = topContext;
		
		if (parentQuery != null) {
			parentQuery.setContext(this.topContext);
		}

		// A root-level query ignores the parent's result. A document context is used as is; any
		// other node switches to its owner document, whose children hold the root element.
		if (isRootLevel) {
			// if node type is an XML document, then we slightly adpat the
			// processing in that we will treat the node as the parent
			// node so we can get the root document element as the children.
			localContext = nodeType == Node.DOCUMENT_NODE ? this.topContext : (IXMLDOMNode)(this.topContext.getOwnerDocument());
		} else {
			// Without a parent query, the top context is the single node whose children are
			// searched.
			localContext = parentQuery == null ? this.topContext : parentQuery.nextNode();
		}

		// initialize the source Enumeration
		if (localContext != null) {
			// When localContext is null, source stays null. nextNode returns early on the null
			// context, so source is never read.
			if (isRecursive) {
				Vector enumeration = new Vector();
				// The matches below localContext are collected up front into the vector.
				super.collectElements(localContext, nodeName, enumeration);
				source = enumeration.elements();
			} else {
				source = ((IXMLDOMNodeList)localContext.getChildNodes())._newEnum();
			}
		}
	}


}
