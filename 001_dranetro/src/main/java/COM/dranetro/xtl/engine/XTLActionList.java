/*
 * An ordered, Vector-backed list of actions offering index access through item and a forward
 * cursor through nextAction and reset.
 */
package COM.dranetro.xtl.engine;

import java.util.Enumeration;
import java.util.Vector;

public class XTLActionList implements IXTLActionList
{
  protected Vector actions = null;

  /**
   * -1 means before the first element; nextAction advances before reading, so with two actions it
   * returns the first, the second, then null until reset.
   */
  protected int currentPosition = -1;

  public void removeAction(IXTLAction action){
    actions.removeElement(action);
  }

  public void reset()
  {
    currentPosition = -1;
  }

  public XTLActionList()
  {
    actions = new Vector();
  }

  public XTLActionList(Vector actions)
  {
    this.actions = actions == null ? new Vector() : actions;
  }

  public void addAction(IXTLAction action)
  {
    actions.addElement(action);
  }

  public Enumeration _newEnum()
  {
    return actions.elements();
  }

  public IXTLActionList _clone()
  {
    // The new list shares the same Vector, so additions through either are seen by both; only the
    // cursor is separate.
    return new XTLActionList(actions);
  }

  public Object clone()
  {
    return new XTLActionList(actions);
  }

  public IXTLAction item(int index)
  {
    return (IXTLAction)actions.elementAt(index);
  }

  public int getLength()
  {
    return actions.size();
  }

  public IXTLAction nextAction()
  {
    if(actions.size() == 0 || currentPosition == actions.size() - 1)
      return null;

    return (IXTLAction)actions.elementAt(++currentPosition);
  }
}
