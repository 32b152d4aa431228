package COM.dranetro.xtl.engine;

import java.util.EventListener;

/**
 * Listener that collects the results of XTL attribute actions.
 *
 */
 
public	interface IAttributeActionListener extends EventListener
{
	/**
	 * Receives one attribute action result as a single string.
	 */
	public void collectAttributeActionResult(String result);
}
