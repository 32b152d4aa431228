package COM.dranetro.xml.om;

import java.util.Enumeration;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The IXMLDOMNamedNodeMap interface is used to represent collections
 * of nodes that can be accessed by name, either by simple or by qualified
 * (namespaceURI, localName) name. Items can also be accessed by an ordinal
 * index, but this is simply to allow convenient enumeration of the contents
 * and does not imply any particular order.
 */

public interface IXMLDOMNamedNodeMap extends NamedNodeMap {
  /**
   * Resets the current node if you want to start scanning from
   * the beginning collection.
   */
  public void reset();

  /**
   * Returns the item associated with the specified qualified name in the collection.
   * The difference with method getNamedItem is that this method gets the item
   * associated with a (nameSpaceURI,LocalName) pair.
   *
   * @param nameSpaceURI The namespace URI of the item in the collection being
   *                     requested.
   * @param localName    The LocalName of the item in the collection being
   *                     requested.
   * @return Node         The associated item of the specified qualified name
   *                           in the collection.
   */
  public Node getQualifiedItem(String nameSpaceURI, String localName);
  /**
   * Get the next item in the collection.
   *
   * @return The next item in the collection. Null if there is no more element in the collection.
   */
  public IXMLDOMNode nextNode();
  /**
   * Removes the item associated with the specified qualified name in the collection.
   * The difference with method removeNamedItem is that this method removes the item
   * associated with a (nameSpaceURI,LocalName) pair.
   * @param nameSpaceURI The namespace URI of the item in the collection to be removed.
   * @param localName    The LocalName of the item in the collection to be removed.
   *
   * @return Node The removed item.
   */
  public Node removeQualifiedItem(String nameSpaceURI, String localName);
  /**
   * Get the index for the specified node in the collection.
   *
   * @return The index of the specified node.
   */
  public int indexOf(IXMLDOMNode node);
  /**
   * Returns an enumeration of the items in this collection.
   *
   * @return an Enumeration of the items in this collection.
   */
  public Enumeration _newEnum();
  /**
   * Returns a clone of this collection.
   *
   * @return A clone of this collection.
   */
  public IXMLDOMNamedNodeMap _clone();

}
