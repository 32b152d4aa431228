package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * It is to represent a script at stylesheet top level.
 * @see XTLAction
 */
public class ScriptAction extends XTLAction implements	IXTLKeywords
{
/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */
	
public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	// Nothing is written: the script text is contributed at compile time, not at execution.
	this.xmlContext=xmlContext;
	// No-op -- parse event only!
}
/**
 * Construct an ScriptAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * ScriptAction represents.
 * @param parentAction the XTLAction that this ScriptAction is a child of.
 */
protected ScriptAction(	IXTLProcessor xtl,
						IXMLDOMElement xtlElement, 
						IXTLAction parentAction,
						String strScriptLanguage)
{
	actionType=SCRIPT_ACTION;
	this.xtlElement=xtlElement;
	this.xtl=xtl;
	this.parentAction=parentAction;
	// The language attribute read in compile overrides this value.
	scriptLanguage=strScriptLanguage;
}

public void compile()
{
	String tmpLanguage=xtlElement.getAttribute(xtl.getXSLPrefix()+
									xtlKeywords[LANGUAGE]);
	// An explicit language attribute wins over the constructor argument. JScript is used when both
	// are null. The language is recorded but not checked here.
	if (tmpLanguage != null)
			scriptLanguage= tmpLanguage;
	if (scriptLanguage == null)
		scriptLanguage=IXTLKeywords.xtlKeywords[JSCRIPT];
	// EvalAction prepends the global script to every evaluation. A script action must be compiled
	// before any eval that uses its functions executes.
	XTLRunTime.getRunTime().addGlobalScript(xtlElement.toString()); 
/* All text written inside the <xsl:script> tag is added to the global script. */
}

 /**
 Creates an ScriptAction object from an XTLElement in the pattern tree.
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by the &lt;xsl:script&gt; element in the pattern tree.
 * @return       an ScriptAction object, to be processed by XTLRunTime
 */

public static ScriptAction newScriptAction(IXTLProcessor xtl,
											IXMLDOMElement xtlElement,
											IXTLAction parentAction,
											String strScriptLanguage)
{
	if(xtlElement == null)
		throw new NullPointerException();
	   else return(new ScriptAction(xtl, 
	   									 xtlElement, 
	   									 parentAction,
	   									 strScriptLanguage));
}

}
