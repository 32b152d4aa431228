package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * For each node from parentQuery, or the top context when there is none, yields its nearest
 * ancestor matched by queryInAncestor; without queryInAncestor, yields only the parent. A node is
 * yielded once.
 */
public class AncestorQuery		extends XQLNodeQuery
{
	private IXQLNodeQuery queryInAncestor = null;
	private IXMLDOMNode localContext = null;
	private Vector ancestors = null;
	private Enumeration source = null;
	private Vector returned = new Vector();

	public void reset()
	{
		localContext = null;
		source = null;
		returned.removeAllElements();
		if ( parentQuery != null )  parentQuery.reset();
		if ( queryInAncestor != null )  queryInAncestor.reset();
	}

	protected AncestorQuery( IXQLNodeQuery parentQuery, IXQLNodeQuery queryInAncestor )
	{
		this.queryType = ANCESTOR_QUERY;
		this.parentQuery = parentQuery;
		this.queryInAncestor = queryInAncestor;
		this.nodeType = Node.ELEMENT_NODE;
	}

	public static AncestorQuery newAncestorQuery( IXQLQuery parentQuery, IXQLQuery queryInAncestor )
	{
		if ( queryInAncestor == null )
			return new AncestorQuery( (IXQLNodeQuery) parentQuery, null );
		else if ( queryInAncestor instanceof IXQLNodeQuery )
			return new AncestorQuery( (IXQLNodeQuery) parentQuery, (IXQLNodeQuery ) queryInAncestor );
		else
			throw new XQLQueryException( "parentQuery parameter must be an IXQLNodeQuery object." );
	}

	public IXMLDOMNode nextNode()
	{
		// Each node from parentQuery gives its parent or, with queryInAncestor, its nearest matching
		// ancestor; a node with none (the document), or one already returned, is skipped.
		while ( localContext != null )
		{
			IXMLDOMNode nextNode = ( queryInAncestor == null ) ? (IXMLDOMNode) localContext.getParentNode () : _NextNode();
			// Move to the next parent result and rebuild the list.
			localContext = ( parentQuery == null ) ? null : parentQuery.nextNode();
			if ( localContext != null && queryInAncestor != null )  _setAncestors();
			if ( nextNode != null && !returned.contains( nextNode ) )
			{
				returned.addElement( nextNode );
				return nextNode;
			}
		}
		return null;
	}

	public boolean getIsGrouped()
	{
		return false;
	}

	public void setIsGrouped( boolean v )
	{
	}
	
	// Returns the first node matched by queryInAncestor that is itself an ancestor of the local context.
	final IXMLDOMNode _NextNode()
	{
		IXMLDOMNode nextNode = null;
		while ( source.hasMoreElements() )
		{
			IXMLDOMNode ancestor = (IXMLDOMNode) source.nextElement();
			queryInAncestor.setContext( ancestor );

			IXMLDOMNode node = queryInAncestor.nextNode();

			while ( node != null )
			{
				// queryInAncestor may reach nodes that are not on the ancestor chain; only chain
				// members count.
				if ( ancestors.contains( node ) )
					nextNode = node;
				node = queryInAncestor.nextNode();
				if ( nextNode != null ) return nextNode;
			}
		}
		return null;
	}

	public IXQLQuery _clone()
	{
		IXQLNodeQuery clonedParent = ( parentQuery == null ) ? null : (IXQLNodeQuery) parentQuery._clone();
		// The clone shares this queryInAncestor instance rather than a copy.
		AncestorQuery anc = new AncestorQuery( clonedParent, queryInAncestor );
		anc.setContext( topContext );
		return anc;
	}

	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;

		if ( parentQuery != null ) parentQuery.setContext( context );
		// Without a parent query, the top context itself is the node whose ancestors are searched.
		localContext = ( parentQuery == null ) ? topContext : parentQuery.nextNode();
		if ( localContext == null || queryInAncestor == null ) return;
		_setAncestors();
	}

	// Lists the ancestors of the local context, nearest parent first, up to the topmost node.
	final void _setAncestors()
	{
		ancestors = new Vector();
		IXMLDOMNode ancestor = (IXMLDOMNode)localContext.getParentNode();
		while ( ancestor != null )
		{
			ancestors.addElement( ancestor );
			ancestor  = (IXMLDOMNode) ancestor.getParentNode();
		}
		source = ancestors.elements();
	}

}
