package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * This is the interface that all actions with the potential to not
 * be performed must implement.
 * @see XTLAction
 */

public interface IConditionalAction extends IXTLAction
{
/**
 * returns Boolean true if the test particular to this particlular action
 * result in a boolean true.
 * @see IXTLAction
 *
 * @param xmlContext the COM.dranetro.xml.om.IXMLDOMNode that will be used as
 * the context node for any Xql or Url patterns contained herein.
 * @return true if the test performed by this ConditionalAction was true.
 */
boolean	isTrue(IXMLDOMNode xmlContext);
}
