/*
 * Compiles the root template's body. Nested templates, whether direct or inside a
 * define-template-set, are registered with the processor through compileTemplate rather than kept
 * here; every other element goes through the inherited _compileBody and non-element nodes are
 * wrapped as DefaultActions, all in document order. execute then runs those child actions against
 * the input node.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;

// Frame for the root template: nested templates are registered with the
// processor, everything else becomes a child action.
public class TemplateFrame extends XTLAction implements IXTLKeywords
{
  static public TemplateFrame newTemplateFrame(IXTLProcessor xtl, IXMLDOMElement xtlElement)
  {
    // Unlike most factories here, a null element raises NullPointerException rather than
    // XTLProcessException.
    if(xtlElement == null)
      throw new NullPointerException();

    return new TemplateFrame(xtl, xtlElement);
  }

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    super.execute(xmlContext, outStream);
  }

  protected TemplateFrame(IXTLProcessor xtl, IXMLDOMElement xtlElement)
  {
    this.actionType = TEMPLATE_FRAME_ACTION;

    this.xtlElement = xtlElement;
    this.xtl = xtl;
  }

  public void compile()
  {
    // Unlike the base compile, the list is created even when the element has no children, so
    // execute always finds a non-null, possibly empty list.
    childActions = new XTLActionList();
    IXTLAction childAction = null;

    IXMLDOMNodeList childNodes = (IXMLDOMNodeList)xtlElement.getChildNodes();

    childNodes.reset();
    IXMLDOMNode child = childNodes.nextNode();

    for(;child != null; child = childNodes.nextNode())
    {
      // element node
      if(child.getNodeType() == IXMLDOMNode.ELEMENT_NODE)
      {
        String tagName = child.getBaseName();
        // If this is an xsl:define-template-set, compile the
        // templates it contains
        if (tagName.equals(xtlKeywords[2]))
        {
          IXMLDOMNodeList childChildNodes = (IXMLDOMNodeList)child.getChildNodes();

          childChildNodes.reset();
          IXMLDOMNode childChild = childChildNodes.nextNode();

          for(;childChild != null; childChild = childChildNodes.nextNode())
          {
            short childChildNodeType = childChild.getNodeType();
            String childsTagName = childChild.getBaseName();

            // Inside a template set only template elements are used; text and other elements are
            // ignored.
            if(childChildNodeType == IXMLDOMNode.ELEMENT_NODE)
            {
              if (childsTagName.equals(xtlKeywords[1]))
              {
                xtl.compileTemplate((IXMLDOMElement)childChild);
              }
            }
          }
        }
        else
        if (tagName.equals(xtlKeywords[1]))
        {
          xtl.compileTemplate((IXMLDOMElement)child);
        }
        else
        {
          // _compileBody returns null only for a template set, which is handled above, so the
          // result can be compiled directly.
          childAction = super._compileBody((IXMLDOMElement)child);
          childAction.compile();
          childActions.addAction(childAction);
        }
      }
      else
      {
        childAction = DefaultAction.newDefaultAction(xtl, child, this);
        childAction.compile();
        childActions.addAction(childAction);
      }
    }
  }
}
