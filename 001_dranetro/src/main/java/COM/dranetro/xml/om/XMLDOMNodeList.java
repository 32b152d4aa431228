/*
 * Holds an ordered list of nodes in a Vector, plus a cursor for nextNode; XMLDOMNode uses it to
 * store its children. currentPosition is -1 before the first nextNode. The protected insert and
 * remove methods shift the cursor so an iteration in progress keeps its place when nodes at or
 * before it change.
 */
package COM.dranetro.xml.om;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class XMLDOMNodeList implements IXMLDOMNodeList, Cloneable
{
	protected Vector nodes=null;
	protected int currentPosition=-1;

	public void reset()
	{
		currentPosition = -1;

	}
	/**
	 * A null vector gives a new empty list.
	 */
	public XMLDOMNodeList(Vector vecNodes)
	{
		nodes = vecNodes == null ? new Vector() : vecNodes; // shares the given vector
	}

	public XMLDOMNodeList()
	{
		nodes = new Vector();
	}
 	public int indexOf(org.w3c.dom.Node node)
	{
		return nodes.indexOf(node);
	}

	protected void removedNode(Node node)
	{
		int index = nodes.indexOf(node);
		if ( index != -1)
		{
			if ((currentPosition !=-1) && (currentPosition >=index))
				currentPosition --;
			nodes.removeElementAt(index);
		}
	}
	public  IXMLDOMNode nextNode()
	{
		if (nodes.size() ==0)
			return null;

		// Returns null once the last node has been returned, until reset sets the cursor back to
		// -1.
		if (currentPosition == nodes.size()-1)
			return null;

		return (IXMLDOMNode)nodes.elementAt(++currentPosition);
	}

	protected void addNode(Node aNode)
	{
		nodes.addElement(aNode);
	}
	protected void insertNodeAt(Node newChild,int index)
	{
		// Example: with the cursor at 2, inserting at index 1 moves it to 3, so the next call
		// still returns the node that followed it.
		if ((currentPosition !=-1) && (currentPosition >=index))
        	currentPosition ++;

		nodes.insertElementAt(newChild,index);
	}
	// for internal use
	protected void removeNodeAt(int index)
	{
		if ((currentPosition !=-1) && (currentPosition >=index))
      		currentPosition --;
		nodes.removeElementAt(index);

	}
	public  Enumeration _newEnum()
	{
		return nodes.elements();

	}
	/**
	 * Both clone methods copy the vector, so the copy holds the same nodes in a list of its own.
	 */
	public IXMLDOMNodeList	_clone()
	{
		return new XMLDOMNodeList((Vector)nodes.clone());
	}
	public Object clone()
	{
		return new XMLDOMNodeList((Vector)nodes.clone());
	}

	public  org.w3c.dom.Node item(int index)
	{
		if (index < nodes.size() && index >=0)
		{
			return (org.w3c.dom.Node) nodes.elementAt(index);
		}
		return null;
	}

	public  int getLength()
	{
		return nodes.size();
	}
}
