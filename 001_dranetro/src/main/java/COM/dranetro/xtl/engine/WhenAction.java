/*
 * Evaluates a condition and runs its body. compile reads the test pattern, and isTrue evaluates it
 * against a context node, either as an XQL boolean query or, when only the fallback attribute
 * exists, as a pattern match; execute runs the child actions.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLQuery;

public class WhenAction extends XTLAction implements IConditionalAction, IXTLKeywords
{
  private String testPattern = null;
  /**
   * Set once isTrue has fallen back to the attribute at keyword 23; from then on the test is done
   * by pattern matching.
   */
  private boolean backwardSupport=false;

  static public WhenAction newWhenAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    if(xtlElement == null)
      throw new XTLProcessException("Null parameter.");

    return new WhenAction(xtl, xtlElement, parentAction);
  }

  public boolean isTrue(IXMLDOMNode xmlContext)
  {
    // Stored before evaluation so getXMLContext returns this node.
    this.xmlContext = xmlContext;

    if(testPattern == null)
    {
      testPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[23]);
      if (testPattern == null || testPattern.length() == 0)
      {
        throw new XTLProcessException("Must specify test pattern in <xsl:if>");
      }
      // Because testPattern is now non-null, this branch runs only on the first call;
      // backwardSupport keeps the matching mode for later calls.
      backwardSupport=true;
    }

    IXQLParser parser = XQLParser.createXQLParser();
		
    if(backwardSupport)
    	return parser.matches(xmlContext, testPattern);

    IXQLQuery query = parser.getQuery(testPattern);
    query.setXTLAction(this);

    return query.isBooleanTrue(xmlContext);
  }

  public void execute(IXMLDOMNode xmlContext,
                      IXMLOutputStream outStream)
  {
    super.execute(xmlContext, outStream);
  }

  protected WhenAction(IXTLProcessor xtl, IXMLDOMElement xtlElement, IXTLAction parentAction)
  {
    this.actionType = WHEN_ACTION;

    this.xtl = xtl;
    this.xtlElement = xtlElement;
    this.parentAction = parentAction;
  }

  public void compile()
  {
    testPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[24]);
    if (testPattern == null)
      testPattern = xtlElement.getAttribute(xtl.getXSLPrefix() + xtlKeywords[22]);
    super.compile();
  }
}
