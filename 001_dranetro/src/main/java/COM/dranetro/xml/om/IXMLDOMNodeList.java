package COM.dranetro.xml.om;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The IXMLDOMNodeList interface provides the abstraction of an ordered
 * collection of nodes, without defining or constraining how
 * this collection is implemented.
 * The items in the IXMLDOMNodeList are accessible via the reset method,
 * the nextNode method, and the inherited item method.
 */
public interface IXMLDOMNodeList  extends NodeList {

  /**
   * Resets the current node if you want to start from
   * the beginning collection.
   */
  public void reset();

  /**
   * Get the next item in the collection.
   *
   * @return Object The next item in the collection. Null if there is no more element in the collection.
   */
  public IXMLDOMNode nextNode();
  /**
   * Get the index for the specified node in the collection.
   *
   * @return int The index of the specified node.
   */
  public int indexOf(Node node);
  /**
   * Returns an enumeration of the items in this collection.
   *
   * @return a Enumeration of the items in this collection.
   */
  public Enumeration _newEnum();

  /**
   * Returns a clone of this collection.
   *
   * @return A clone of this collection.
   */
  public IXMLDOMNodeList _clone();

}
