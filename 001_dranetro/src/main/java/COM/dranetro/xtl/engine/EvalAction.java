package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

import FESI.jslib.JSException;
import FESI.jslib.JSObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

/**
 * It allows evaluation of an embeded script.
 * @see XTLAction
 */
public class EvalAction extends XTLAction implements	IXTLKeywords
{
	protected String strScript;
	/**
	 * Names of every public method of IXTLRunTime, filled once when the class loads; compile()
	 * rewrites each of them in the script as "runtime.<name>". They are sorted longest first, so
	 * "nodeTypeString" is rewritten before "nodeType" whatever order reflection gives.
	 */
	static String [] xtlFunctionNames;
	
	/**
	 * If IXTLRunTime cannot be loaded, class initialization fails and no EvalAction can be
	 * created.
	 */
	static
	{
		Method [] methods;
		Class classRunTime=null;
		int i, iLength;
	
		try
		{
			classRunTime=Class.forName("COM.dranetro.xtl.engine.IXTLRunTime");
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new XTLProcessException();
		}
		
		methods=classRunTime.getMethods();
		iLength=methods.length;
		xtlFunctionNames=new String[iLength];
		for(i=0;i<iLength;i++)
			xtlFunctionNames[i]=methods[i].getName();		
		Arrays.sort(xtlFunctionNames,new Comparator()
		{
			public int compare(Object a,Object b)
			{
				int byLength=((String)b).length()-((String)a).length();
				return(byLength != 0 ? byLength : ((String)a).compareTo((String)b));
			}
		});
	}

/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */
	
public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	Object result=null;
	try
	{
		((JSObject)XTLRunTime.getRunTime().getJSRunTime()).
									setMember("theElement",xmlContext);
		// The global script comes first so that functions from xsl:script are defined before the
		// expression that calls them.
		String script= 						XTLRunTime.getRunTime().getGlobalScript() + 
											"\n" + 
											strScript.trim(); 
		result=((JSObject)XTLRunTime.getRunTime().getJSRunTime()).
									evalAsFunction(script);
	}
	catch(Exception e)
	{
		e.printStackTrace();	
		throw new XTLProcessException(e.getMessage());	
	}
	// A null result writes nothing to the output.
	if (result != null)
	{
		out.write("true".equals(xtlElement.getAttribute(xtl.getXSLPrefix()+xtlKeywords[NO_ENTITIES])) ?
			result.toString() : XTLRunTime.getRunTime()._escapeEntityRef(result.toString()));
		out.flush();
	}
}
/**
 * Construct an EvalAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * EvalAction represents.
 * @param parentAction the XTLAction that this EvalAction is a child of.
 */
protected EvalAction(IXTLProcessor xtl,
						IXMLDOMElement xtlElement, 
						IXTLAction parentAction)
{
	this.xtl=xtl;
	this.xtlElement=xtlElement;
	this.parentAction=parentAction;
	try
	{	XTLRunTime.getRunTime().getJSRunTime().makeObjectWrapper(this);
		((JSObject)XTLRunTime.getRunTime().getJSRunTime()).setMember("xtlEval",this);
	}
	catch(JSException e)
	{
		e.printStackTrace();
		throw new XTLProcessException(e.getMessage());
	}
}

public void compile()
{
	// The appended ";\n" leaves at least two characters after a name at the very end, so
	// _replaceAll can apply its look-ahead test there too.
	strScript=new StringBuffer().append(xtlElement.toString()).append(";\n").toString(); // End-of-expression Sensitive 
	
	for(int i=0,iLength=xtlFunctionNames.length;i<iLength;i++)
		strScript=_replaceAll(strScript,
					xtlFunctionNames[i],
					new StringBuffer().append("runtime.").append(xtlFunctionNames[i]).toString());
	strScript=_replaceAll(strScript,"this","theElement");
		
}

/**
 * A match preceded by '.' or inside a longer name is left alone. Other names not followed by '('
 * within the next two characters become calls on the context, e.g. "depth;\n" becomes
 * "runtime.depth(theElement);\n".
 * Names followed by '(' and "this" are replaced as plain text.
 */
String _replaceAll(String str,String to_match, String to_replace)
{
	int nextMatch=str.indexOf(to_match),nextSearch,r_length=to_replace.length(),m_length=to_match.length();
	
	while (nextMatch >= 0)
	{
		if(nextMatch >0 &&
			(str.charAt(nextMatch -1) == '.' || Character.isJavaIdentifierPart(str.charAt(nextMatch -1))) ||
			Character.isJavaIdentifierPart(str.charAt(nextMatch+m_length)))
				// it's a field or method name after a '.', or part of a longer name, not a jscript keyword
				nextSearch=nextMatch+m_length;
		else if(!to_match.equals("this") &&
				str.length()> nextMatch+m_length +1 &&
				str.charAt(nextMatch+m_length) != '(' && // not in parentheses as node name.
				str.charAt(nextMatch+m_length+1) != '(' )
				{ // an user-defined function
					str=new StringBuffer(). // Need to insert a replace call after it's function declaration.
						append(str.substring(0,nextMatch)).
						append(to_replace).
						append("(theElement)").
						append(str.substring(nextMatch+to_match.length())).
						toString();
					// 12 is the length of "(theElement)"; change both together. For "depth",
					// r_length is 13, so the search resumes 25 characters after the match.
					nextSearch=nextMatch+
							(r_length+12); // skip the replacement and the appended "(theElement)".
				}
				else
				{
					str=new StringBuffer().
						append(str.substring(0,nextMatch)).
						append(to_replace).
						append(str.substring(nextMatch+to_match.length())).
						toString();
					// The replacement can contain the matched name, e.g. "runtime.depth".
					// Searching resumes past it so that name is not found again.
					nextSearch=nextMatch+
						r_length;
				}	
		nextMatch=str.indexOf(to_match,nextSearch);
	}
	return(str);
}
 /**
 * Creates an EvalAction that may be used to enclose a scripting language statement.
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by an XTL statement.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @param strScriptLanguage -  Script language name
 * @return       an EvalAction object, to be processed by XTLRunTime
 */

public static EvalAction newEvalAction(IXTLProcessor xtl,
									IXMLDOMElement xtlElement,
									IXTLAction parentAction,
									String strScriptLanguage)
{
	// A null language is treated as JavaScript. Only exact, case-sensitive "JavaScript" or
	// "JScript" is accepted.
	if(strScriptLanguage != null &&
		!strScriptLanguage.equals(IXTLKeywords.xtlKeywords[JAVASCRIPT]) &&
		!strScriptLanguage.equals(IXTLKeywords.xtlKeywords[JSCRIPT]))
		throw new XTLProcessException("Script language: "+
					strScriptLanguage+
					" not implemented");
	if(xtlElement == null)
		throw new NullPointerException();
	else return(new EvalAction(xtl,
			xtlElement,
			parentAction));
}

}
