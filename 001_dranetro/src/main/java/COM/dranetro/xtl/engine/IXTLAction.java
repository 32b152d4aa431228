package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * This is the interface that represents the functionality and
 * responsibilities of any object that can appear in the action list
 * (these include template action and define template set action).
 * Each of these XTL statements is represented by an implementation of
 * this interface.
 *
 */
public	interface IXTLAction
{
	// An static int identifying the type of XTLAction
	public final static short DEFAULT_ACTION=0; // Non-structured node actions
	/**
	 * Values returned by getActionType, 0 to 23. They are not the IXTLKeywords indices: FOR_EACH
	 * is 4 there but FOR_EACH_ACTION is 5 here. TEMPLATE_FRAME_ACTION has no keyword.
	 */
	public final static short STYLESHEET_ACTION=1;
	public final static short TEMPLATE_ACTION=2;
	public final static short DEFINE_TEMPLATE_SET_ACTION=3;
	public final static short APPLY_TEMPLATES_ACTION=4;
	public final static short FOR_EACH_ACTION=5;
	public final static short VALUE_OF_ACTION=6;
	public final static short IF_ACTION=7;
	public final static short CHOOSE_ACTION=8;
	public final static short WHEN_ACTION=9;
	public final static short OTHERWISE_ACTION=10;
	public final static short COPY_ACTION=11;
	public final static short NODE_NAME_ACTION=12;
	public final static short SCRIPT_ACTION=13;
	public final static short EVAL_ACTION=14;
	public final static short ELEMENT_ACTION=15;
	public final static short ATTRIBUTE_ACTION=16;
	public final static short TEXT_ACTION=17;
	public final static short CDATA_ACTION=18;
	public final static short ENTITYREF_ACTION=19;
	public final static short PI_ACTION=20;
	public final static short COMMENT_ACTION=21;
	public final static short DOCTYPE_ACTION=22;
	public final static short TEMPLATE_FRAME_ACTION=23;
	
/**
 * Performs the attribute actions contained within the subclassed action.
 *
 * @param xmlContext The XMLDOMNode that the action is applied to.
 * @param strOutput the stream the result is written to
 */
	void executeAttributeAction(IXMLDOMNode xmlContext, 
			                         IXMLOutputStream strOutput);
	
/**
 * @return the XTLAction that is this XTLAction's parent in the XTL pattern tree.
 */
	IXTLAction getParentAction();
/**
 * Performs whatever actions are contained within the subclassed action.
 * @see IXTLAction
 *
 * @param xmlContext The XMLDOMNode that the action is applied to.
 * @param strOutput the stream the result is written to
 */
	void execute(IXMLDOMNode xmlContext, 
			    IXMLOutputStream strOutput);
/**
 * 
 * @see IXTLAction
 *
 * @return short the action type
 */
	short getActionType();
/**
 * Compile different XTLActions based on different attributes
 * of their localName s and values.
 * @see IXTLAction
 */
	void compile();
/*
 * Lists the actions to perform that are contained
 * directly within this XTLAction.
 *
 * @return an XTLActionList object containing all children actions
 */
	IXTLActionList getChildActions();
	/**
	 * The shown actions that record a context set it on each execute, so it holds the node of the
	 * most recent call.
	 */
	IXMLDOMNode getXMLContext();
}
