/*
 * Yields the attribute nodes named nodeName, or every attribute for "*", of each node produced by
 * parentQuery, or of the context itself when there is no parent. setContext must come first. It
 * resets, binds the parent, picks the first local context (the owning document for root-level
 * queries) and builds the source enumeration. nextNode drains source and then advances to the
 * parent's next node. Recursive mode fills source through collectAttributes; the other mode
 * enumerates the attribute map directly and filters it by name.
 */
package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class AttributeQuery		extends XQLNodeQuery
{
	/**
	 * Node whose attributes source currently covers; null means no context is bound or the query
	 * is exhausted, and nextNode then returns null.
	 */
	private IXMLDOMNode localContext = null;
	/**
	 * Only read while localContext is non-null.
	 */
	private Enumeration source = null;

	/**
	 * Clears iteration state and resets the parent chain; nothing is yielded until setContext runs
	 * again.
	 */
	public void reset()
	{
		localContext = null;
		source = null;
		if ( parentQuery != null )  parentQuery.reset();
	}
	
	protected AttributeQuery( IXQLNodeQuery parentQuery, String nodeName, boolean isRecursive, boolean isRootLevel )
	{
		this.queryType = ATTRIBUTE_QUERY;
		this.parentQuery = parentQuery;
		this.nodeName = nodeName;
		this.isRecursive = isRecursive;
		this.isRootLevel = isRootLevel;
		this.nodeType = Node.ATTRIBUTE_NODE;
	}

	/**
	 * When source is exhausted, the method advances to the parent's next node and recurses on a
	 * fresh source. A parent node with no matching attributes therefore just leads to another
	 * advance, and without a parent the first exhausted source ends the query.
	 */
	public IXMLDOMNode nextNode()
	{
		if ( localContext == null ) return null;
		IXMLDOMNode result = null;
		if ( isRecursive )
		{
			if ( source.hasMoreElements() )
			{
				result = (IXMLDOMNode)source.nextElement();
			}
			else
			{
				// Recursive entries come already gathered for nodeName, so they are returned
				// without the name filter.
				localContext = ( parentQuery == null ) ? null : parentQuery.nextNode();
				if ( localContext != null )
				{
					Vector attributes = new Vector();
					this.collectAttributes( localContext, nodeName, attributes );
					source = attributes.elements();
					result = nextNode();
				}
			}
		}
		else
		{
			result = _nextNode();
			if ( result == null )
			{
				localContext = ( parentQuery == null ) ? null : parentQuery.nextNode();
				if ( localContext != null )
				{
					IXMLDOMNamedNodeMap attrMap = (IXMLDOMNamedNodeMap) localContext.getAttributes();
					// getAttributes returns null for nodes that are not elements; an empty
					// enumeration lets _nextNode simply find nothing.
					source = ( attrMap == null ) ? new Vector().elements() : attrMap._newEnum();
					result = nextNode();
				}
			}
		}
		return result;
	}


	/**
	 * Scans forward to the next attribute whose name equals nodeName. For example, nodeName "id"
	 * over the attributes class and id returns id, and a second call returns null.
	 */
	final IXMLDOMNode _nextNode()
	{
		IXMLDOMNode nextNode = null;
		while ( source.hasMoreElements() )
		{
			nextNode = (IXMLDOMNode)source.nextElement();
			if ( nodeName.equals("*") || nodeName.equals( nextNode.getNodeName() ) )
				return nextNode;
		}
		return null;
	}

	/**
	 * The parent chain is cloned too, so the clone iterates from the start without sharing state
	 * with this query.
	 */
	public IXQLQuery _clone()
	{
		IXQLNodeQuery clonedParent = ( parentQuery == null ) ? null : (IXQLNodeQuery) parentQuery._clone();
		AttributeQuery clone = new AttributeQuery( clonedParent, nodeName, isRecursive, isRootLevel );
		clone.setContext( topContext );
		return clone;
	}

	/**
	 * nodeName is required; a null parentQuery is allowed and makes the context itself the only
	 * node searched.
	 */
	public static AttributeQuery newAttributeQuery( IXQLQuery parentQuery, String nodeName, boolean isRecursive, boolean isRootLevel )
	{
		if ( nodeName == null ) throw new XQLQueryException( "Null Parameter" );
		if ( parentQuery != null && ! ( parentQuery instanceof IXQLNodeQuery ) )
			throw new XQLQueryException( "parentQuery parameter must be an IXQLNodeQuery object." );
		return new AttributeQuery( (IXQLNodeQuery) parentQuery, nodeName, isRecursive, isRootLevel );
	}

	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;
		if ( parentQuery != null ) parentQuery.setContext( topContext );
		// A root-level query starts at the document, as ElementQuery does.
		if ( isRootLevel )
			localContext = ( topContext.getNodeType() == Node.DOCUMENT_NODE ) ? topContext : (IXMLDOMNode) topContext.getOwnerDocument();
		else
			localContext = ( parentQuery == null ) ? topContext : parentQuery.nextNode();
		// If the parent yields nothing, source stays null; nextNode returns before reading it.
		if ( localContext != null )
		{
			if( isRecursive )
			{
				Vector attributes = new Vector();
				this.collectAttributes( localContext, nodeName, attributes );
				source = attributes.elements();
			}
			else
			{
				IXMLDOMNamedNodeMap attrMap = (IXMLDOMNamedNodeMap) localContext.getAttributes();
				source = ( attrMap == null ) ? new Vector().elements() : attrMap._newEnum();
			}
		}
	}
}
