package COM.dranetro.xtl.engine;

import java.util.Enumeration;

/**
 * An ordered list of XTL actions.
 *
 */
 
public	interface IXTLActionList
{
/**
 * Deletes an action from the list and adjusts indices accordingly.
 *
 * @param action the action to be removed from the list
 */
	void	removeAction(IXTLAction action);
/**
 * Adds another action to the XTLActionList.
 *
 * @param action the action to be appended to the current list
 */
	void addAction(IXTLAction action);
/**
 * Returns an enumeration over the actions in this list.
 */
	Enumeration _newEnum();
/**
 * Returns the action at the given position in the list.
 * @see XTLAction
 *
 * @param index the position of the action
 * @return the action at that position
 */
 
	IXTLAction	item(int index);
/**
 * Return the number of actions in this list.
 *
 * @return the number of actions in this list.
 */
	int	getLength();

}
