/*
 * Provides the tree behaviour shared by the DOM node classes: parent link, child list, attribute
 * map, value and depth. Subclasses supply cloneNode and serialization through
 * getXML(IXMLOutputStream). Tree edits go through insertBefore, replaceChild and removeChild,
 * which keep each child's parentNode and depth in step with the parent's XMLDOMNodeList, partly
 * through the package helpers _appendChild and _insertChildAt. Sibling lookups, getIndex and getNL
 * find a node's position by searching its parent's list. Queries and transforms are handed to the
 * XQL parser and the XTL processor, and many DOM Level 2 and 3 members throw NOT_SUPPORTED_ERR or
 * return fixed values.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xml.util.XMLDataType;
import COM.dranetro.xml.util.XMLOutputStream;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xtl.engine.XTLProcessor;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public abstract class XMLDOMNode implements Node,
											IXMLDOMNode,
											IXMLDOMErrors,
        									Serializable,Cloneable
{
    /**
     * getNodeTypeString subtracts one from this value to index nodeTypeStrings, so a subclass must
     * set a DOM type code of 1 or more before that call.
     */
    protected short nodeType=0;
    protected String nodeName=null;
	protected String nodeValue=null;
	protected Node parentNode=null;

	protected NodeList childNodes=null;

	protected NamedNodeMap attributes=null;
	protected org.w3c.dom.Document ownerDocument=null;

    /**
     * Set when a node is inserted, one more than the parent's depth; for example, a child appended
     * to a node of depth 2 gets 3.
     */
    protected int depth=-1;
	public abstract Node cloneNode(boolean deep);

    public String getDataType()
	{
		return  IXMLDataType.dataTypes[0];
   }

	public String getNodeTypeString()
	{
		return nodeTypeStrings[this.nodeType-1];   // 1 based index
	}
	public Node getParentNode()
   	{
		 return parentNode;
	}
	public String getNodeName()
   	{
		return nodeName;
	}

    public org.w3c.dom.Document getOwnerDocument()
    {
	return ownerDocument;
    }
	public void setText(String text)
	{
		nodeValue  = text;
	}

	public void setDataType(String dataType)
	{
		// no op for the base class
	}

	public String getNodeValue()
   	{
		return nodeValue;
	}
	public void setNodeValue(String nodeValue)
   	{
   		this.nodeValue = nodeValue;

	}
   	public IXMLDataType getNodeTypedValue()
	{
		if (nodeValue==null)
			return null;

		return new XMLDataType(0,nodeValue);

	}

  	public void setNodeTypedValue(IXMLDataType typedValueObj)
  	{
		// no op for the base class
	}

	public IXMLDOMNode selectSingleNode(String xqlPattern)
	{
		// A "." pattern returns this node directly without creating a parser. A null pattern fails
		// here on equals.
		if (xqlPattern.equals("."))
			return this;

		return XQLParser.createXQLParser().selectSingleNode(this,xqlPattern);
	}

	public NamedNodeMap getAttributes()
	{
		return attributes;

	}

    public String getNamespaceURI()
 	{
 		return "";
 	}

 	public String getPrefix()
 	{
 		return "";
 	}

 	public boolean sameAs(IXMLDOMNode node)
 	{
 		return this == node;
 	}

 	public void setNamespaceURI(String namespaceURI)
 	{
 		throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
 	}
    /**
     * retrieve the GI or tag name
     */
 	public String getBaseName()
 	{

	 	return nodeName;
 	}

	public boolean hasChildNodes()
	{
		if (childNodes == null)
			return false;
		// Returns false both when no list was ever created and when the list is empty.
		return childNodes.getLength() != 0;
	}


	public String getXML()
	{
		IXMLOutputStream outStream = new XMLOutputStream();
		getXML(outStream);
        outStream.flush();
		return outStream.toString();
	}

	public void getXML(IXMLOutputStream outStream)
	{
	}

	public NodeList getChildNodes()
	{
		// The list is created lazily, so calling this leaves hasChildNodes false but makes
		// childNodes non-null.
		if (childNodes == null)
			childNodes  = new XMLDOMNodeList();
		return childNodes;
	}
	public  Node getFirstChild()
 	{
 		if (childNodes ==null)
 			return null;

 		return childNodes.item(0);
 	}

    public Node getLastChild()
	{
		if (childNodes==null) return null;


		// For an empty list this asks for item(-1); XMLDOMNodeList answers any out-of-range index
		// with null.
		return childNodes.item(childNodes.getLength()-1);
 	}

 	public Node getPreviousSibling()
	{
		if (parentNode==null) return null;
		NodeList siblings = parentNode.getChildNodes();
		// The position comes from searching the parent's list, which is cast to IXMLDOMNodeList. A
		// node at index 0 has no previous sibling.
		int index=((IXMLDOMNodeList)siblings).indexOf(this);
		if (index==-1) return null;  //should not occur
		if (index==0) return null;
		return siblings.item(index-1);
	}
 	public Node getNextSibling()
	{
		if (parentNode==null) return null;
		NodeList siblings = parentNode.getChildNodes();
		int index=((IXMLDOMNodeList)siblings).indexOf(this);
		if (index==-1) return null; //should not occur
		else if (index == siblings.getLength()-1) return null;
		return siblings.item(index+1);

	}

	public Node appendChild(Node newChild)
	{
		return insertBefore(newChild,null);
	}

	public Node removeChild(Node oldChild)
	{
		// Throws NOT_FOUND_ERR when oldChild is null, when this node has no list, or when oldChild
		// is not in it. On success only parentNode is cleared; depth keeps its old value.
		if (oldChild == null || childNodes == null)
  			throw new XMLDOMException(NOT_FOUND_ERR);

 		int index = ((IXMLDOMNodeList)childNodes).indexOf(oldChild);
 		if (index == -1)
 			throw new XMLDOMException(NOT_FOUND_ERR);

 		((XMLDOMNodeList)childNodes).removeNodeAt(index);

 		((XMLDOMNode)oldChild).parentNode = null;

		return oldChild;
	}

	/**
	 * Sets the parent and depth before adding, and creates the child list on first use.
	 */
	final void _appendChild(Node newChild)
	{
		((XMLDOMNode)newChild).parentNode=this;
        ((XMLDOMNode)newChild).depth=depth+1;
		if (childNodes == null)
			this.childNodes  = new XMLDOMNodeList();
		((XMLDOMNodeList)childNodes).addNode(newChild);
	}
	/**
	 * The node is inserted into this node's own list whatever parentNode is passed; every caller
	 * in insertBefore passes this.
	 */
	final void _insertChildAt(Node parentNode,Node newChild, int index)
	{
		((XMLDOMNode)newChild).parentNode=parentNode;

        ((XMLDOMNode)newChild).depth=((XMLDOMNode)parentNode).depth+1;

 		((XMLDOMNodeList)childNodes).insertNodeAt(newChild,index);
	}


    public int getDepth()
    {
        return depth;
    }

    public IXMLDOMNodeList selectNodes(String xqlPattern)
	{
		return XQLParser.createXQLParser().selectNodes( this, xqlPattern);
	}

	public IXMLDOMNodeList selectNodes(String xqlPattern, String param)
	{
		return XQLParser.createXQLParser().selectNodes( this, xqlPattern, param);
	}

	public IXMLDOMNode getDefinition()
	{
		return null;
	}
	public void setDefinition(IXMLDOMNode defNode)
	{
		throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
	}


	public boolean getSpecified()
	{
		return true;
	}

	public short getNodeType()
   	{
		return nodeType;
	}

	/**
	 * Returns the node value.
	 */
	public String toString()
	{
		// May return null, for example for a node that never had a value or after delete.
		return nodeValue;
	}

	/**
     * retrieve the text value of an element
     */
	public String getText()
	{
		return nodeValue;
	}

 	public synchronized Object clone()
 	{
 		// Gives a deep copy through the subclass's cloneNode.
 		return (cloneNode(true));
 	}

 	public String transformNode(IXMLDOMNode xslNode)
 	{
        // Runs the XTL transform of this node with xslNode into a fresh stream and returns its
        // text.
        IXMLOutputStream outStream = new XMLOutputStream();
		XTLProcessor.transformNode(xslNode,this,outStream);

		return outStream.toString();
	}

	public void transformNode(IXMLDOMNode xslNode, IXMLOutputStream outStream)
 	{
		XTLProcessor.transformNode(xslNode,this,outStream);

        outStream.flush();
	}

	public Node insertBefore(Node newChild, Node refChild)
	{
		if (newChild == null )
			return null;
 		org.w3c.dom.Document  ownerDoc;

 		ownerDoc =newChild.getOwnerDocument();

 		if (ownerDoc!=null)
 		{
    		// A document node counts as its own owner. A newChild with a null owner passes the
    		// check.
    		if ((ownerDoc != (this.nodeType==Node.DOCUMENT_NODE?(org.w3c.dom.Document)this:ownerDocument)))
    			throw new XMLDOMException(WRONG_DOCUMENT_ERR);
    	}

		Node oldParent = newChild.getParentNode();
		// newChild is detached before refChild's index is looked up, because detaching it from
		// this same list can shift refChild.
		if (oldParent != null)
			oldParent.removeChild(newChild);

		// when refChild is null, just append the new child at the end

 		short newChildNodeType = newChild.getNodeType();
 		if (!(refChild ==null))
 		{

 			int index = ((IXMLDOMNodeList)childNodes).indexOf(refChild);

 			if (index == -1)
 				throw new XMLDOMException(NOT_FOUND_ERR);

 			// a document fragment hands over its child nodes and is left empty
 			if (newChildNodeType==Node.DOCUMENT_FRAGMENT_NODE)
 			{
 				// The fragment's children are inserted in order at increasing positions. Example:
 				// fragment [x,y] before a refChild at index 2 puts x at 2 and y at 3, and refChild
 				// moves to 4. _insertChildAt does not take them out of the fragment, so size stays
 				// valid for the loop; the fragment's list is then replaced with an empty one.
 				NodeList newChildNodes = newChild.getChildNodes();

 				int size = newChildNodes.getLength();
 				for(int i=0;i<size;i++)
 				{
 					_insertChildAt(this,(XMLDOMNode)newChildNodes.item(i),index++);
 				}
 				((XMLDOMNode)newChild).childNodes = new XMLDOMNodeList();
 			}else
 				_insertChildAt(this,newChild,index);
 		}else
 		{
 			if (newChildNodeType==Node.DOCUMENT_FRAGMENT_NODE)
 			{
 				NodeList newChildNodes = newChild.getChildNodes();
 				int size = newChildNodes.getLength();
 				for(int i=0;i<size;i++)
				_appendChild(newChildNodes.item(i));
 				((XMLDOMNode)newChild).childNodes = new XMLDOMNodeList();

 			}else
 				_appendChild(newChild);
 		}

		return newChild;
    }

	public void delete()
	{
		// Deletes children and attributes recursively and drops the references to them. This
		// node's own parent link is not cleared.
		if (childNodes != null)
		{
			int size = childNodes.getLength();
			for(int i=0;i<size;i++)
				((IXMLDOMNode)childNodes.item(i)).delete();
			childNodes = null;
		}
		nodeValue = null;
		if (attributes != null)
		{
			int size = attributes.getLength();
			for(int i=0;i<size;i++)
				((IXMLDOMNode)attributes.item(i)).delete();
		}
		attributes = null;
	}

	/**
	 * Null arguments throw code 12. As in insertBefore, a document node counts as its own owner,
	 * and newChild is first detached from its parent. A fragment's children move out of it.
	 */
	public Node replaceChild(Node newChild,Node oldChild)
	{
		if (newChild == null || oldChild == null)
			throw new XMLDOMException(NULL_PARAMETER);


		org.w3c.dom.Document  ownerDoc;

 		ownerDoc =newChild.getOwnerDocument();

 		if (ownerDoc!=null)
 		{
			if ((ownerDoc != (this.nodeType==Node.DOCUMENT_NODE?(org.w3c.dom.Document)this:ownerDocument)))
	    			throw new XMLDOMException(WRONG_DOCUMENT_ERR);
    	}
    	//detach newChild from its parent, which may be this node, unless it replaces itself
		if (newChild.getParentNode() != null && newChild != oldChild)
			newChild.getParentNode().removeChild(newChild);

		// now replace the oldChild with the new child
    	int index = ((IXMLDOMNodeList)childNodes).indexOf(oldChild);
    	if (index == -1) throw new XMLDOMException(NOT_FOUND_ERR);
 		((XMLDOMNodeList)childNodes).removeNodeAt(index);
 		((XMLDOMNode)oldChild).parentNode = null;

		if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE)
		{
			NodeList newChildNodes = newChild.getChildNodes();
			int size = newChildNodes.getLength();
			Node child;
			for(int i=0;i<size;i++,index++)
			{
				child = newChildNodes.item(i);
				((XMLDOMNode)child).parentNode=this;
 				((XMLDOMNodeList)childNodes).insertNodeAt(child,index);


			}
			((XMLDOMNode)newChild).childNodes = new XMLDOMNodeList();
		}
		else{
			((XMLDOMNode)newChild).parentNode=this;
 			((XMLDOMNodeList)childNodes).insertNodeAt(newChild,index);
 		}

 		((XMLDOMNode)newChild).depth = ((XMLDOMNode) oldChild).depth;

		// Returns the removed oldChild, whose parentNode is now null; newChild takes over
		// oldChild's depth.
		return oldChild;
	}

	public int getIndex()
	{
		// Requires a parent; a detached node fails here.
		NodeList siblings = parentNode.getChildNodes();

		return  ((IXMLDOMNodeList)siblings).indexOf(this);
	}


	public String getNL()
	{
		if (this.nodeType == Node.DOCUMENT_NODE)
			return "0";
		if (parentNode == null)
			return null;
		String parentNL = ((IXMLDOMNode)parentNode).getNL();
		if(parentNL ==null )
			return null;
		if (nodeType == Node.ATTRIBUTE_NODE || nodeType == Node.ENTITY_NODE || nodeType == Node.NOTATION_NODE)
		{
			int index=((IXMLDOMNamedNodeMap)(parentNode.getAttributes())).indexOf(this);
			return parentNL + ',' +'@'+ index;
		}
		else
		{
			int index=((IXMLDOMNodeList)parentNode.getChildNodes()).indexOf(this);
			return parentNL+','+index;
		}
	}

	/**
	 * Writes an external ID as XML wants it: PUBLIC "pubid" "system", PUBLIC "pubid" or SYSTEM
	 * "system"; nothing when both are null.
	 */
	protected static void _writeExternalID(IXMLOutputStream os, String publicId, String systemId)
	{
		// Each part starts with a space. Example: publicId p and systemId s give PUBLIC "p" "s".
		if(publicId != null)
		{
			os.write(" PUBLIC \"" + publicId + '"');
			if(systemId != null) os.write(" \"" + systemId + '"');
		}
		else if(systemId != null) os.write(" SYSTEM \"" + systemId + '"');
	}

	/**
	 * The quote for a value written from the children: '\'' when one of them is written with a
	 * '"', else '"'.
	 */
	protected char _valueQuote()
	{
		// Serializes each child in turn and stops at the first one whose XML holds a double quote.
		// Example: a child written as a"b gives '\''.
		for(int i = 0; childNodes != null && i < childNodes.getLength(); i++)
			if(((IXMLDOMNode)childNodes.item(i)).getXML().indexOf('"') >= 0) return '\'';
		return '"';
	}

	// DOM Level 2 and 3 members: not supported, or a fixed answer.

	public boolean isSupported(String feature, String version)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public void setPrefix(String prefix)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public String getLocalName()
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public boolean hasAttributes()
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	/**
	 * Element overrides this; other nodes have no adjacent text children to merge.
	 */
	public void normalize()
	{
	}

	public String getBaseURI()
	{
		return null;
	}

	public short compareDocumentPosition(Node other)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public String getTextContent()
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public void setTextContent(String textContent)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public boolean isSameNode(Node other)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public String lookupPrefix(String namespaceURI)
	{
		return null;
	}

	public boolean isDefaultNamespace(String namespaceURI)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public String lookupNamespaceURI(String prefix)
	{
		return null;
	}

	public boolean isEqualNode(Node arg)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public Object getFeature(String feature, String version)
	{
		return null;
	}

	public Object setUserData(String key, Object data, UserDataHandler handler)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public Object getUserData(String key)
	{
		return null;
	}
}
