package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Selects nodes of one kind from each context node's children or attributes, or from the whole
 * subtree when recursive.
 */
public class CollectionMethod		extends XQLNodeQuery  implements IXQLMethodQuery
{
	private int methodType = -1;
	private IXMLDOMNode localContext = null;
	private Enumeration source = null;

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
		switch ( methodType )
		{
			case 6:
				this.nodeType = Node.TEXT_NODE;
				break;
			case 7:
				this.nodeType = Node.COMMENT_NODE;
				break;
			case 8:
				this.nodeType = Node.PROCESSING_INSTRUCTION_NODE;
				break;
			case 9:
				this.nodeType = Node.ELEMENT_NODE;
				break;
			case 10:
				this.nodeType = Node.ATTRIBUTE_NODE;
				break;
			case 11:
				this.nodeType = Node.CDATA_SECTION_NODE;
				break;
			case 12:
				// DOM node types start at 1, so 0 names no single type and stands for any node.
				this.nodeType = 0;
				break;
		}
	}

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
				CollectionMethod below = new CollectionMethod( null, methodType, nodeName, true, false );
				below.setContext( localContext );
				source = below.source;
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
					// Attribute collections read the attribute map; every other method type walks
					// the child nodes.
					if ( methodType == 10 )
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

	final IXMLDOMNode _nextNode()
	{
		IXMLDOMNode nextNode = null;
		while ( source.hasMoreElements() )
		{
			nextNode = (IXMLDOMNode)source.nextElement();
			short type = nextNode.getNodeType();	
			switch ( methodType )
			{
				case 6:
					if ( type == Node.TEXT_NODE ) return nextNode;
					break;
				case 7:
					if ( type == Node.COMMENT_NODE ) return nextNode;
					break;
				case 8:
					if ( type == Node.PROCESSING_INSTRUCTION_NODE ) return nextNode;
					break;
				case 9:
					// A null nodeName accepts any element name; "*" is compared literally, unlike
					// in AttributeQuery.
					if ( type == Node.ELEMENT_NODE && ( nodeName == null || nodeName.equals( nextNode.getNodeName() ) ) )
						return nextNode;
					break;
				case 10:
					if ( type == Node.ATTRIBUTE_NODE && ( nodeName == null || nodeName.equals( nextNode.getNodeName() ) ) )
						return nextNode;
					break;
				case 11:
					if ( type == Node.CDATA_SECTION_NODE ) return nextNode;
					break;
				case 12:
					// Any node type is accepted.
					return nextNode;
			}
		}
		return null;
	}

	public static CollectionMethod newCollectionMethod( IXQLQuery parentQuery, int methodType, String nodeName, boolean isRecursive, boolean isRootLevel )
	{
		// Only 6 to 12 are accepted, matching the cases in the constructor and in both switches.
		if ( methodType < 6 || methodType > 12 ) throw new XQLQueryException( "Unknoww collection method." );
		if ( parentQuery != null && ! ( parentQuery instanceof IXQLNodeQuery ) )
			throw new XQLQueryException( "parentQuery parameter must be an IXQLNodeQuery object." );
		return new CollectionMethod( (IXQLNodeQuery) parentQuery, methodType, nodeName, isRecursive, isRootLevel );
	}

	public IXQLQuery _clone()
	{
		IXQLNodeQuery clonedParent = ( parentQuery == null ) ? null : (IXQLNodeQuery) parentQuery._clone();
		CollectionMethod clone = new CollectionMethod( clonedParent, methodType, nodeName, isRecursive, isRootLevel );
		clone.setContext( topContext );
		return clone;
	}

	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;
		if ( parentQuery != null ) parentQuery.setContext( topContext );
		// Root-level queries start at the document rather than at parentQuery's result, though
		// parentQuery still gets the context. DOM returns null from getOwnerDocument on a document
		// node, hence the type check.
		if ( isRootLevel )
			localContext = ( topContext.getNodeType() == Node.DOCUMENT_NODE ) ? topContext : (IXMLDOMNode) topContext.getOwnerDocument();
		else
			localContext = ( parentQuery == null ) ? topContext : parentQuery.nextNode();
		if ( localContext != null )
		{
			if ( isRecursive )
			{
				// The recursive result set is fixed when setContext runs; nodes are collected in
				// document-walk order by the collect helpers.
				Vector collectionNodes = new Vector();
				switch ( methodType )
				{
					case 6:
						collectTextNodes( localContext, collectionNodes );
						break;
					case 7:
						collectComments( localContext, collectionNodes );
						break;
					case 8:
						collectPIs( localContext, collectionNodes );
						break;
					case 9:
						collectElements( localContext, nodeName, collectionNodes );
						break;
					case 10:
						collectAttributes( localContext, nodeName, collectionNodes );
						break;
					case 11:
						collectCDataSections( localContext, collectionNodes );
						break;
					case 12:
						collectNodes( localContext, collectionNodes );
						break;
				}
				source = collectionNodes.elements();
			}
			else
			{
				if ( methodType == 10 )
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
