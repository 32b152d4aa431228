/*
 * Writes one value to the output: compile reads the select pattern, and execute writes either the
 * escaped string of the context node or, when a pattern is set, the escaped string of the first
 * node the XQL query returns.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLNodeQuery;

public class ValueOfAction extends XTLAction implements IXTLKeywords
{
  private String selectPattern = null;

  static public ValueOfAction newValueOfAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    if(xtlElement == null)
      throw new XTLProcessException("Null parameter.");

    return new ValueOfAction(xtl, xtlElement, parentAction);
  }

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    this.xmlContext = xmlContext;

    if(selectPattern == null || selectPattern.length() == 0)
    {
      outStream.write(XTLRunTime.getRunTime()._escapeEntityRef(xmlContext.toString()));
    }
    else
    {
      IXQLParser parser = XQLParser.createXQLParser();
      IXQLNodeQuery query = null;

      try
      {
        // Parse or setup failures are printed and rethrown as XTLProcessException carrying only
        // the original message.
        query = (IXQLNodeQuery)parser.getQuery(selectPattern);
        query.setXTLAction(this);
        query.setContext(xmlContext);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw new XTLProcessException(e.getMessage());
      }

      // Only the first result is written; further nodes are ignored, and an empty result writes
      // nothing.
      IXMLDOMNode resultNode = query.nextNode();

      if(resultNode != null)
        outStream.write(XTLRunTime.getRunTime()._escapeEntityRef(resultNode.toString()));
    }

    outStream.flush();
  }

  protected ValueOfAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    this.actionType = VALUE_OF_ACTION;

    this.xtl = xtl;
    this.xtlElement = xtlElement;
    this.parentAction = parentAction;
  }

  public void compile()
  {
    // The prefixed attribute named by keyword 22; it stays null when absent.
    selectPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[22]);
  }
}
