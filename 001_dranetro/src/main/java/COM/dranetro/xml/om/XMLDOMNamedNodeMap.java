/*
 * Keeps a node collection that can be reached both by position and by node name. A Vector holds
 * insertion order for item, getLength, indexOf and the enumerations, and a Hashtable maps each
 * node name to its node. setNamedItem and removeNamedItem update both structures together.
 * currentPosition is a cursor shared by nextNode and reset; removals move it back so an iteration
 * in progress keeps its place. The namespace-aware DOM methods throw NOT_SUPPORTED_ERR, and the
 * qualified variants fall back to lookup by plain name.
 */
package COM.dranetro.xml.om;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLDOMNamedNodeMap implements org.w3c.dom.NamedNodeMap,
											IXMLDOMNamedNodeMap,
											IXMLDOMErrors,
											Cloneable								
{
	protected IXMLDOMDocument ownerDocument=null;
	protected Vector nodes=null;
	protected Hashtable namedItems=null;
	/**
	 * Index of the node nextNode returned last; -1 means nextNode has not returned a node since
	 * construction or reset.
	 */
	protected int currentPosition=-1;

	public  Node getQualifiedItem(String namespaceURI, String localName )
 	{
 		if (namespaceURI == null) return null;
 		// A null localName makes namespaceURI serve as the plain node name; a non-null localName
 		// always gives null.
 		if (localName==null)
 		{
	 		return getNamedItem(namespaceURI);

 		}
 		return null;
 	}

	public XMLDOMNamedNodeMap()
	{
		nodes = new Vector();
		namedItems = new Hashtable();

	}

	public  Node item (int index)
	{
		if (index < nodes.size()  && index >=0)
		{
			return (Node) nodes.elementAt(index);
		}
		return null;
	}

	public XMLDOMNamedNodeMap	(IXMLDOMDocument ownerDoc)
	{
		nodes = new Vector();
		namedItems = new Hashtable();
		ownerDocument=ownerDoc;
	}

	public  int getLength()
	{
		return this.nodes.size();

	}

	public  Node getNamedItem(String name )
	{
		if (name==null) return null;
 		return (Node)namedItems.get(name);

	}

	public int indexOf(IXMLDOMNode node)
	{
		return nodes.indexOf(node);

	}
	public  Node setNamedItem(Node arg )
	{

		if (arg==null) return null;

		String name = arg.getNodeName();
		// A node that already has this name is removed first, so the new node goes to the end of
		// the order rather than into the old node's slot. The replaced node is returned, or null
		// if there was none.
		Node oldNamedItem =(Node) namedItems.get(name);

		if (oldNamedItem !=null)
			removeNamedItem(name);

		namedItems.put(name,arg);
	 	nodes.addElement(arg);

		return oldNamedItem;
	}

	public  Node removeNamedItem(String name )
 	{
 		if (name==null) return null;

 		Node oldValue=(Node)namedItems.remove(name);

 		// A null name returns null, but a name that is not in the map throws NOT_FOUND_ERR.
 		if (oldValue==null)
 			throw new XMLDOMException(NOT_FOUND_ERR);

  		// The index is taken before removal so the cursor can be compared with the emptied slot.
  		// Example: with nodes [a,b,c,d] and the cursor at 2 (c), removing b gives [a,c,d] and
  		// cursor 1, so the next call returns d.
  		int index = nodes.indexOf(oldValue);

 		nodes.removeElement(oldValue);

 		if ((currentPosition !=-1) && (currentPosition >=index))
 			currentPosition --;

		return oldValue;

	}

	public  Enumeration _newEnum()
	{
		return nodes.elements();

	}

	public void reset()
	{
		currentPosition = -1;

	}

 	public  Node removeQualifiedItem(String namespaceURI, String localName )
	{
		if (namespaceURI==null) return null;
 		if (localName==null)
	 		return removeNamedItem(namespaceURI);

 		return null;
	}



	public  IXMLDOMNode nextNode()
	{
		if (nodes.size() ==0)
			return null;

		if (currentPosition == nodes.size()-1)
			return null;

		return (IXMLDOMNode)nodes.elementAt(++currentPosition);
	}

	public IXMLDOMNamedNodeMap _clone()
	{
		XMLDOMNamedNodeMap clonedMap = new XMLDOMNamedNodeMap(ownerDocument);
		// The Vector and the Hashtable are copied shallowly, so the clone can add and remove
		// entries on its own but holds the same node objects. Its cursor starts at -1.
		clonedMap.nodes=(Vector)nodes.clone();
		clonedMap.namedItems=(Hashtable)namedItems.clone();
		return clonedMap;
	}
	public Object clone()
	{
		return this._clone();

	}

	public Node getNamedItemNS(String namespaceURI, String localName)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public Node setNamedItemNS(Node arg)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}

	public Node removeNamedItemNS(String namespaceURI, String localName)
	{
		throw new XMLDOMException(NOT_SUPPORTED_ERR);
	}
}
