/*
 * Compiles the top-level stylesheet element into an action tree whose one required entry is the
 * root template. compile walks only the element's direct children: a template matching "/" becomes
 * a TemplateFrame kept in childActions, other templates are handed to the processor's
 * compileTemplate, and template sets and scripts go through the inherited _compileBody. execute
 * then runs the collected child actions in order against the input node.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;

public class StyleSheetAction extends XTLAction implements IXTLKeywords
{

  /**
   * Set by compile; it stays null until a template with match "/" is found, and compile throws if
   * it is still null at the end.
   */
  IXTLAction rootTemplate = null;

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    super.execute(xmlContext, outStream);
  }

  static public StyleSheetAction newStyleSheetAction(IXTLProcessor xtl, IXMLDOMElement xtlElement)
  {
    if(xtlElement == null)
      throw new XTLProcessException("Null parameter.");
      
    return new StyleSheetAction(xtl, xtlElement);
  }

  protected StyleSheetAction(IXTLProcessor xtl, IXMLDOMElement xtlElement)
  {
    this.actionType = STYLESHEET_ACTION;

    this.xtl = xtl;
    this.xtlElement = xtlElement;
  }

  public void compile()
  {
    // The language attribute is read but not checked.
    xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[25]);

    IXMLDOMNodeList childNodes = (IXMLDOMNodeList)xtlElement.getChildNodes();

    childNodes.reset();
    IXMLDOMNode child = childNodes.nextNode();
    childActions = new XTLActionList();

    for(;child != null; child = childNodes.nextNode())
    {
      // Non-element children such as text, and elements with other names, are skipped without
      // error.
      short nodeType = child.getNodeType();
      String tagName = child.getBaseName();
      
      // element node
      if(nodeType == IXMLDOMNode.ELEMENT_NODE)
      {
        // if this is an <xsl:template>
        if (tagName.equals(xtlKeywords[1]))
        {
          // The match attribute is read here by its bare keyword, without the processor's XSL
          // prefix.
          String matchPattern = ((IXMLDOMElement)child).getAttribute(xtlKeywords[23]);

          if(matchPattern != null && matchPattern.equals("/"))
          {
            // A later root template replaces an earlier one; the other actions stay in document order.
            if(rootTemplate != null)
              childActions.removeAction(rootTemplate);
            rootTemplate = TemplateFrame.newTemplateFrame(xtl, (IXMLDOMElement)child);
            childActions.addAction(rootTemplate);
            // The frame is added to the list before it is compiled, so its place among the other
            // actions follows where the template appeared.
            rootTemplate.compile();
          }
          else
          {
            xtl.compileTemplate((IXMLDOMElement)child);
          }
        }
        else
        if (tagName.equals(xtlKeywords[2]) ||
            tagName.equals(xtlKeywords[12]))
        {
          IXTLAction templateSetAction = super._compileBody((IXMLDOMElement)child);
          // A template set only registers its templates and yields no action.
          if (templateSetAction != null)
          {
            templateSetAction.compile();
            childActions.addAction(templateSetAction);
          }
        }
      }
    }

    if(rootTemplate == null)
      throw new XTLProcessException("<xsl:stylesheet must contain a <xsl:template match=\"/\">");
  }

}
