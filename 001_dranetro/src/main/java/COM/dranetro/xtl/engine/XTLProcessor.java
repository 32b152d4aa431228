/*
 * Turns a stylesheet element and an XML data node into written output. The constructor checks that
 * the root declares the XSL namespace and classifies the root's base name into xslType. compile
 * clears the shared runtime's global script, then builds and compiles a top action whose class
 * depends on xslType. execute runs that action against the data node and flushes the stream. Calls
 * must come in the order construct, compile, execute; transformNode chains them for callers.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
  * The main interface to the XTL engine.  The XML document and
  * the stylesheet are passed in at construction.  The application
  * can then compile the XSL style sheet to generate the compiled
  * data structures.  Finally, the application can ask the engine
  * to execute and process the result into an output stream.
  */
public class XTLProcessor implements IXTLProcessor, IXTLKeywords
{

    protected IXMLDOMElement xtlElement = null; // Root element.
    protected IXMLDOMNode xmlNode = null; // XML data node.

    /**
     * Stays -1 until _init sets 2, 1 or 0; compile reads 2 as stylesheet and 1 as template, and
     * sends 0 to the default action.
     */
    protected int xslType = -1;
    protected IXTLAction topAction = null;
    /**
     * Holds actions in the order compileTemplate adds them; getTemplates returns this same list.
     */
    protected IXTLActionList templates = new XTLActionList();

    protected StringBuffer output = new StringBuffer();

    protected String xslPrefix = "";

    public IXTLActionList getTemplates() {
        return templates;
    }

    /**
     * Requires compile to have run first, because topAction is null until then.
     */
    public void execute(IXMLOutputStream outputStream){
        topAction.execute(xmlNode,outputStream);
        outputStream.flush();
    }

    /**
     * _init runs inside the constructor, so a root without the XSL namespace fails here with
     * XTLProcessException, before any compile.
     */
    protected XTLProcessor(IXMLDOMElement root, IXMLDOMNode xmlNode){
        this.xtlElement = root;
        this.xmlNode = xmlNode;

        _init();
    }

    public void compile()
    {
        // The runtime is a single instance shared by every processor, so script text left from an
        // earlier compile would otherwise carry into this one.
        XTLRunTime.getRunTime().clearGlobalScript();
        switch(xslType) {
        case 1: // template
            topAction = TemplateFrame.newTemplateFrame(this, xtlElement);
            break;
        case 2: // stylesheet
            topAction = StyleSheetAction.newStyleSheetAction(this, xtlElement);
            break;
        default:
            topAction = DefaultAction.newDefaultAction(this, xtlElement, null);
            break;
        }
        topAction.compile();
    }

    public void compileTemplate(IXMLDOMElement template)
    {
        // The template gets the current topAction and is registered before its own compile runs.
        IXTLAction action =
            TemplateAction.newTemplateAction(this, template, topAction);
        templates.addAction(action);
        action.compile();
    }

    public static void main(String[] argv){
        if(argv.length != 2) {
            System.out.println(
            "Usage: COM.dranetro.xtl.engine.XTLProcessor xmlURL xslURL");
            System.exit(0);
        }

        Document xmlDoc = new Document(false, false);
        xmlDoc.load(argv[0]);

        Document xslDoc = new Document(false, true);
        xslDoc.load(argv[1]);

        System.out.println(xmlDoc.transformNode(xslDoc));
        System.exit(0);
    }

    public String getXSLPrefix()
    {
        return xslPrefix;
    }

    private void _init() {
        IXMLDOMNamedNodeMap attrs = (IXMLDOMNamedNodeMap) xtlElement.getAttributes();
        // i starts at -1 and is pre-incremented, so after a break it is the matching index; when
        // nothing matches the loop ends with i equal to len.
        int len = attrs.getLength(), i = -1;
        for(; ++i < len; ) {
            IXMLDOMNode attr = (IXMLDOMNode) attrs.item(i);
            if(attr.getNodeValue().equals(
                           "http://www.w3.org/TR/WD-xsl"))
                break;
        }

        if(i == len)
            throw new XTLProcessException("Must declare the xsl namespace.");

        // The base name leaves out any prefix, so the match does not depend on which prefix the
        // stylesheet binds.
        String baseNodeName = xtlElement.getBaseName();
        if(baseNodeName.equals(xtlKeywords[0])) {
            xslType = 2;
        }
        else if(baseNodeName.equals(xtlKeywords[1])) {
            xslType = 1;
        }
        else {
            xslType = 0;
        }
    }

    /**
     * Accepts either a document node, whose document element is used, or an element node; any
     * other node type is rejected.
     */
    public static void transformNode(IXMLDOMNode xslNode, IXMLDOMNode xmlNode, IXMLOutputStream output) {
        if(null == xslNode || null == xmlNode)
            throw new XTLProcessException("Null parameter.");
        XTLProcessor engine = null;
        IXMLDOMElement root = null;
        switch(xslNode.getNodeType()) {
        case IXMLDOMNode.DOCUMENT_NODE:
             root = (IXMLDOMElement)((IXMLDOMDocument)xslNode).getDocumentElement();
             break;
        case IXMLDOMNode.ELEMENT_NODE:
             root = (IXMLDOMElement)xslNode;
             break;
        default:
            throw new XTLProcessException(
                            "Invalid node type of styleSheet.");
        }
        engine = new XTLProcessor(root, xmlNode);
        engine.compile();
        engine.execute(output);
    }

}
