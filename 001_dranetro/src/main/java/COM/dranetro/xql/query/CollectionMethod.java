/*
 * Yields nodes of the one kind chosen by methodType from each node produced by parentQuery. With
 * no parent it uses the context itself, and root-level queries use the owning document. setContext
 * binds the parent and picks the start node. Recursive mode then gathers a whole collection up
 * front with the collector for that kind; otherwise it enumerates the start node's children, or
 * its attributes for the attribute method. nextNode drains that source and moves on to the
 * parent's next node, filtering non-recursive entries by type and name in _nextNode.
 */
package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class CollectionMethod		extends XQLNodeQuery  implements IXQLMethodQuery
{
	/**
	 * Chooses both the type test in _nextNode and the collector in setContext; the factory limits
	 * it to 6 through 12.
	 */
	private int methodType = -1;
	/**
	 * Null when no context is bound or the query is exhausted; nextNode then returns null.
	 */
	private IXMLDOMNode localContext = null;
	private Enumeration source = null;

	/**
	 * Clears only this query's own iteration state; setContext rebinds the parent by calling the
	 * parent's setContext.
	 */
	public void reset()
	{
		localContext = null;
		source = null;
	}
	
	// Method types: 6 text, 7 comment, 8 PI, 9 element, 10 attribute, 11 CDATA section, 12 any node.
	protected CollectionMethod( IXQLNodeQuery parentQuery, int methodType, String nodeName, boolean isRecursive, boolean isRootLevel )
	{
		this.queryType = COLLECTION_METHOD;
		this.parentQuery = parentQuery;
		this.methodType = methodType;
		this.nodeName = nodeName;
		this.isRecursive = isRecursive;
		this.isRootLevel = isRootLevel;
		// NODE records 0 because it yields nodes of every type.
		switch ( methodType )
		{
			case TEXTNODE:
				this.nodeType = Node.TEXT_NODE;
				break;
			case COMMENT:
				this.nodeType = Node.COMMENT_NODE;
				break;
			case PI:
				this.nodeType = Node.PROCESSING_INSTRUCTION_NODE;
				break;
			case ELEMENT:
				this.nodeType = Node.ELEMENT_NODE;
				break;
			case ATTRIBUTE:
				this.nodeType = Node.ATTRIBUTE_NODE;
				break;
			case CDATA:
				this.nodeType = Node.CDATA_SECTION_NODE;
				break;
			case NODE:
				this.nodeType = 0;
				break;
		}
	}

	/**
	 * Recursive mode returns the prebuilt collection. For non-root-level queries with a parent, it
	 * then fetches the parent's next node and takes that node's collection. Non-recursive mode
	 * filters the current children or attributes, and on exhaustion rebuilds source from the
	 * parent's next node.
	 */
	public IXMLDOMNode nextNode()
	{
		if ( localContext == null ) return null;

		IXMLDOMNode result = null;
		if ( isRecursive )
		{
			result = ( source.hasMoreElements() ) ? (IXMLDOMNode)source.nextElement() : null;
			// The parent's next node gets its own collection, built by a parentless copy.
			if ( result == null && !isRootLevel && parentQuery != null && ( localContext = parentQuery.nextNode() ) != null )
			{
				// Passing recursive true and root level false makes the copy's setContext collect
				// below localContext rather than from the document; only its source is kept.
				CollectionMethod below = new CollectionMethod( null, methodType, nodeName, true, false );
				below.setContext( localContext );
				source = below.source;
				// An empty collection makes this call advance again, so parent nodes without
				// matches are skipped.
				result = nextNode();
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
					// Attributes are not DOM children, so the attribute method reads the attribute
					// map, using an empty enumeration when there is none.
					if ( methodType == ATTRIBUTE )
					{
						IXMLDOMNamedNodeMap attrMap = (IXMLDOMNamedNodeMap) localContext.getAttributes();
						source = ( attrMap == null ) ? new Vector().elements() : attrMap._newEnum();
					}
					else
					{
						IXMLDOMNodeList childList = (IXMLDOMNodeList) localContext.getChildNodes();
						source = childList._newEnum();
					}
					result = nextNode();
				}
			}
		}
		return result;
	}

	/**
	 * Element and attribute methods also require nodeName to match unless it is null, and NODE
	 * accepts every entry. For example, ELEMENT with nodeName "b" over the children text, a, b
	 * skips two entries and returns b.
	 */
	final IXMLDOMNode _nextNode()
	{
		IXMLDOMNode nextNode = null;
		while ( source.hasMoreElements() )
		{
			nextNode = (IXMLDOMNode)source.nextElement();
			short type = nextNode.getNodeType();	
			switch ( methodType )
			{
				case TEXTNODE:
					if ( type == Node.TEXT_NODE ) return nextNode;
					break;
				case COMMENT:
					if ( type == Node.COMMENT_NODE ) return nextNode;
					break;
				case PI:
					if ( type == Node.PROCESSING_INSTRUCTION_NODE ) return nextNode;
					break;
				case ELEMENT:
					if ( type == Node.ELEMENT_NODE && ( nodeName == null || nodeName.equals( nextNode.getNodeName() ) ) )
						return nextNode;
					break;
				case ATTRIBUTE:
					if ( type == Node.ATTRIBUTE_NODE && ( nodeName == null || nodeName.equals( nextNode.getNodeName() ) ) )
						return nextNode;
					break;
				case CDATA:
					if ( type == Node.CDATA_SECTION_NODE ) return nextNode;
					break;
				case NODE:
					return nextNode;
			}
		}
		return null;
	}

	public static CollectionMethod newCollectionMethod( IXQLQuery parentQuery, int methodType, String nodeName, boolean isRecursive, boolean isRootLevel )
	{
		// Rejects any code outside the seven cases the constructor handles.
		if ( methodType < 6 || methodType > 12 ) throw new XQLQueryException( "Unknoww collection method." );
		if ( parentQuery != null && ! ( parentQuery instanceof IXQLNodeQuery ) )
			throw new XQLQueryException( "parentQuery parameter must be an IXQLNodeQuery object." );
		return new CollectionMethod( (IXQLNodeQuery) parentQuery, methodType, nodeName, isRecursive, isRootLevel );
	}

	/**
	 * Clones the parent chain and rebinds to the same top context, so the clone starts from the
	 * beginning.
	 */
	public IXQLQuery _clone()
	{
		IXQLNodeQuery clonedParent = ( parentQuery == null ) ? null : (IXQLNodeQuery) parentQuery._clone();
		CollectionMethod clone = new CollectionMethod( clonedParent, methodType, nodeName, isRecursive, isRootLevel );
		clone.setContext( topContext );
		return clone;
	}

	/**
	 * A context that is already a document is its own root; any other node uses getOwnerDocument.
	 */
	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;
		if ( parentQuery != null ) parentQuery.setContext( topContext );
		if ( isRootLevel )
			localContext = ( topContext.getNodeType() == Node.DOCUMENT_NODE ) ? topContext : (IXMLDOMNode) topContext.getOwnerDocument();
		else
			localContext = ( parentQuery == null ) ? topContext : parentQuery.nextNode();
		// With no start node, source stays null; nextNode never reads it because it returns first
		// when localContext is null.
		if ( localContext != null )
		{
			if ( isRecursive )
			{
				Vector collectionNodes = new Vector();
				switch ( methodType )
				{
					case TEXTNODE:
						collectTextNodes( localContext, collectionNodes );
						break;
					case COMMENT:
						collectComments( localContext, collectionNodes );
						break;
					case PI:
						collectPIs( localContext, collectionNodes );
						break;
					case ELEMENT:
						collectElements( localContext, nodeName, collectionNodes );
						break;
					case ATTRIBUTE:
						collectAttributes( localContext, nodeName, collectionNodes );
						break;
					case CDATA:
						collectCDataSections( localContext, collectionNodes );
						break;
					case NODE:
						collectNodes( localContext, collectionNodes );
						break;
				}
				source = collectionNodes.elements();
			}
			else
			{
				if ( methodType == ATTRIBUTE )
				{
					IXMLDOMNamedNodeMap attrMap = (IXMLDOMNamedNodeMap) localContext.getAttributes();
					source = ( attrMap == null ) ? new Vector().elements() : attrMap._newEnum();
				}
				else
				{
					IXMLDOMNodeList childList = (IXMLDOMNodeList) localContext.getChildNodes();
					source = childList._newEnum();
				}
			}
		}
	}

	public int getMethodType()
	{
		return methodType;
	}
}
