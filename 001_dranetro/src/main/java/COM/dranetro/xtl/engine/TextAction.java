/*
 * Represents a text element whose content is compiled and executed wholly by the inherited
 * XTLAction logic: compile turns each child into an action, plain text becoming a DefaultAction,
 * and execute replays them in order.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

public class TextAction extends XTLAction implements IXTLKeywords
{
  static public TextAction newTextAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    if(xtlElement == null)
      throw new NullPointerException();

    return new TextAction(xtl, xtlElement, parentAction);
  }

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    super.execute(xmlContext, outStream);
  }

  protected TextAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    this.actionType = TEXT_ACTION;

    this.xtlElement = xtlElement;
    this.xtl = xtl;
    this.parentAction = parentAction;
  }

  public void compile()
  {
    super.compile();
  }
}
