/*
 * Holds one non-root template: compile reads its prefixed match attribute and compiles its body as
 * child actions, and matches asks an XQL parser whether a given input node fits that pattern.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.XQLParser;

public class TemplateAction extends XTLAction implements ITemplateAction, IXTLKeywords
{
  String matchPattern = null;

  static public TemplateAction newTemplateAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    if(xtlElement == null)
      throw new XTLProcessException("Null parameter.");

    return new TemplateAction(xtl, xtlElement, parentAction);
  }

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    super.execute(xmlContext, outStream);
  }

  protected TemplateAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    this.actionType = TEMPLATE_ACTION;

    this.xtl = xtl;
    this.xtlElement = xtlElement;
    this.parentAction = parentAction;
  }

  public void compile()
  {
    matchPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[23]);
    super.compile();
  }

  public boolean matches(IXMLDOMNode xmlContext)
  {
    if(matchPattern == null)
    {
      // The fallback attribute is stored in matchPattern, so later calls reuse it; a template with
      // neither attribute matches every node.
      matchPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[22]);
      // If no matchpattern, Should always match.
      if (matchPattern == null)
        return true;
    }

    return XQLParser.createXQLParser().matches(xmlContext, matchPattern);
  }

  public String getMatchPattern()
  {
    // Null before compile runs, or when the match attribute is absent and matches has not yet
    // found the fallback.
    return matchPattern;
  }
}
