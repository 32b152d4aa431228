/*
 * Base for all compiled actions: an action wraps one stylesheet element, compile turns its child
 * nodes into a list of child actions, and execute runs those children in order with the same input
 * node and output stream. _compileBody is the dispatcher: it looks up an element's base name in
 * the keyword table and builds the matching action type, rejecting elements placed under a parent
 * type that forbids them. Subclasses set actionType, xtl, xtlElement and usually parentAction in
 * their constructors, and those fields drive the placement checks.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;

import java.util.Vector;

public class XTLAction implements IXTLAction, IXTLKeywords
{
  /**
   * Mirrors xtlKeywords in the same order, filled once in the static block, so indexOf gives the
   * index used by the switch in _compileBody; a name not in the table yields -1.
   */
  public static final Vector keywords = new Vector();

  static
  {
    for(int i = 0; i < xtlKeywords.length; i++)
      keywords.addElement(xtlKeywords[i]);
  }

  /**
   * Stays -1 unless a subclass constructor sets it; the placement checks in _compileBody compare
   * against it.
   */
  protected short actionType = -1;

  protected IXTLAction parentAction = null;
  /**
   * Null until compile builds it; compile leaves it null when the element has no children, which
   * execute and executeAttributeAction both allow.
   */
  protected IXTLActionList childActions = null;

  protected IXMLDOMElement xtlElement = null;
  /**
   * Overwritten on each execute, executeAttributeAction or isTrue call, so it holds only the most
   * recent input node.
   */
  protected IXMLDOMNode xmlContext = null;

  protected IXTLProcessor xtl = null;

  /**
   * Passed to script and eval actions as it stands; nothing in this class sets it.
   */
  protected String scriptLanguage = null;

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    this.xmlContext = xmlContext;

    if(childActions != null)
    {
      // Each child receives the same context node; output order follows list order, which is
      // document order from compile.
      for(int i = 0, l = childActions.getLength(); i < l; i++)
      {
        IXTLAction action = childActions.item(i);
        action.execute(xmlContext, outStream);
      }
    }

    outStream.flush();
  }

  /**
   * Runs only direct children of type ATTRIBUTE_ACTION through their own executeAttributeAction,
   * skipping all others, then flushes.
   */
  public void executeAttributeAction(IXMLDOMNode xmlContext, IXMLOutputStream outStream)
    {
      this.xmlContext = xmlContext;

      if (childActions != null)
      {
        for (int i = 0, l = childActions.getLength(); i < l; i++)
        {
          IXTLAction action = childActions.item(i);
          if (action.getActionType() == ATTRIBUTE_ACTION)
          {
            action.executeAttributeAction(xmlContext, outStream);
          }
        }
      }

      outStream.flush();
    }
  public short getActionType()
  {
    return actionType;
  }

  public IXTLAction getParentAction()
  {
    return parentAction;
  }

  public IXTLActionList getChildActions()
  {
    return childActions;
  }

  public IXMLDOMNode getXMLContext()
  {
    return xmlContext;
  }

  // Compares the local name with the first 22 keywords.
  public static boolean isXTLTag(String tagName)
  {
    int index = tagName.indexOf(':');

    // The prefix is dropped, so for example "a:b" is compared as "b"; a name without a colon is
    // used whole.
    String name = index == -1 ? tagName : tagName.substring(index + 1);

    int i = 0;
    for(;true; i++)
    {
      if(name.equals(xtlKeywords[i]))
        return true;

      // The loop stops after index 21, the last action keyword (doctype).
      if(i >= 21)
         break;
    }

    return false;
  }

  public void compile()
  {
    IXTLAction childAction = null;
    IXMLDOMNode child = null;

    // An element without children keeps childActions null and adds nothing.
    if(xtlElement.hasChildNodes() == false)
      return;

    childActions = new XTLActionList();

    IXMLDOMNodeList childNodes = (IXMLDOMNodeList)xtlElement.getChildNodes();

    childNodes.reset();
    child = childNodes.nextNode();

    for(;child != null; child = childNodes.nextNode())
    {
      // If it's an element node.
      if(child.getNodeType() == IXMLDOMNode.ELEMENT_NODE)
        childAction = _compileBody((IXMLDOMElement)child);
      else
        // Plain text or a simple IXMLDOMNode.
        childAction = DefaultAction.newDefaultAction(xtl, child, this);

      // A null result comes from a template set, whose templates were already registered with the
      // processor.
      if (childAction != null)
      {
          childAction.compile();
          childActions.addAction(childAction);
      }
    }
  }

  protected IXTLAction _compileBody(IXMLDOMElement xtlElement)
  {
    XTLAction childAction = null;
    // Only the base name is looked up, so a prefix on the element plays no part in the dispatch.
    String tagName = xtlElement.getBaseName();

    // Indexes not handled below, such as 0, 9, -1 or any above 21, fall to default and become a
    // DefaultAction.
    switch(keywords.indexOf(tagName))
    {
      // It's an xsl:template.
      case 1:
      {
        // A template is allowed only under a template frame, a stylesheet or an apply-templates
        // action.
        if(actionType != TEMPLATE_FRAME_ACTION && actionType != STYLESHEET_ACTION &&  actionType != APPLY_TEMPLATES_ACTION)
          throw new XTLProcessException("Illegal <xsl:template>.");

        childAction = TemplateAction.newTemplateAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:define-template-set; its templates are compiled directly.
      case 2:
      {
        if(actionType != TEMPLATE_FRAME_ACTION && actionType != STYLESHEET_ACTION &&  actionType != APPLY_TEMPLATES_ACTION && actionType != FOR_EACH_ACTION)
          throw new XTLProcessException("Illegal <xsl:define-template-set>.");

        IXMLDOMNodeList childNodes = (IXMLDOMNodeList)xtlElement.getChildNodes();

        childNodes.reset();
        IXMLDOMNode child = childNodes.nextNode();

        for(;child != null; child = childNodes.nextNode())
        {
          // Children whose base name matches the template keyword are cast to elements and
          // registered; no action is built for the set, so the result is null.
          if(child.getBaseName().equals(xtlKeywords[1]))
            xtl.compileTemplate((IXMLDOMElement)child);
        }
      }
      break;

      // It's an xsl:apply-templates.
      case 3:
      {
        // Rejected directly under another apply-templates action or under a value-of action.
        if(actionType == APPLY_TEMPLATES_ACTION || actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:apply-templates>.");

        childAction = ApplyTemplatesAction.newApplyTemplatesAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:for-each.
      case 4:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:for-each>.");

        childAction = ForEachAction.newForEachAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:value-of.
      case 5:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:value-of>.");

        childAction = ValueOfAction.newValueOfAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:if.
      case 6:
      {
        childAction = IfAction.newIfAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:choose.
      case 7:
      {
        childAction = ChooseAction.newChooseAction(xtl, xtlElement, this);
      }
      break;
      // It's an xsl:when.
      case 8:
      {
       childAction = WhenAction.newWhenAction(xtl, xtlElement, this);
      }
      break;
      // It's an xsl:copy.
      case 10:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:copy>.");

        childAction = CopyAction.newCopyAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:node-name.
      case 11:
      {
        childAction = NodeNameAction.newNodeNameAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:script.
      case 12:
      {
        if(actionType != TEMPLATE_FRAME_ACTION && actionType != STYLESHEET_ACTION
           && actionType != EVAL_ACTION)
          throw new XTLProcessException("Illegal <xsl:script>.");

        // The script action receives this action's scriptLanguage at construction time.
        childAction = ScriptAction.newScriptAction(xtl, xtlElement, this, scriptLanguage);
      }
      break;

      // It's an xsl:eval.
      case 13:
      {
        childAction = EvalAction.newEvalAction(xtl, xtlElement, this, scriptLanguage);
      }
      break;

      // It's an xsl:element.
      case 14:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:element>.");

        childAction = ElementAction.newElementAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:attribute.
      case 15:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:attribute>.");

        childAction = AttributeAction.newAttributeAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:text.
      case 16:
      {
        childAction = TextAction.newTextAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:cdata.
      case 17:
      {
        childAction = CDataAction.newCDataAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:entity-ref.
      case 18:
      {
        childAction = EntityRefAction.newEntityRefAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:pi.
      case 19:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:pi>.");

        childAction = PIAction.newPIAction(xtl, xtlElement, this);
      }
      break;

      // It's an xsl:comment.
      case 20:
      {
        if(actionType == VALUE_OF_ACTION)
          throw new XTLProcessException("Illegal <xsl:comment>.");

        childAction = CommentAction.newCommentAction(xtl, xtlElement, this);
      }
      break;

      case 21:
      {
        childAction = DocTypeAction.newDocTypeAction(xtl, xtlElement, this);
      }
      break;

      default:
      {
        childAction = DefaultAction.newDefaultAction(xtl, xtlElement, this);
      }
    }

    // Returned uncompiled; each caller shown calls compile on it.
    return childAction;
  }

   
}
