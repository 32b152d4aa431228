/*
 * A single runtime, created once per class load, that owns one FESI script evaluator and registers
 * itself in that evaluator as the member "runtime". Scripts reach DOM operations, position counts,
 * the current date, number formatting and entity escaping through it. Script text builds up
 * through addGlobalScript until clearGlobalScript empties it, which XTLProcessor.compile does each
 * time. saveVariables takes a snapshot of named script globals into jsVariables, and
 * restoreVariables writes that snapshot back, so saving has to happen before restoring.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;

import FESI.jslib.JSException;
import FESI.jslib.JSGlobalObject;
import FESI.jslib.JSObject;
import FESI.jslib.JSUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

public class XTLRunTime implements IXTLRunTime
{

    /**
     * Created eagerly during class initialization; if the evaluator cannot be built, the
     * constructor's XTLProcessException surfaces at that point.
     */
    protected static XTLRunTime runtime = new XTLRunTime();

    protected JSGlobalObject jsObject = null;


    protected StringBuffer globalScript = null;
    /**
     * Stays null until the first saveVariables call.
     */
    protected Hashtable jsVariables = null;

    protected XTLRunTime()
    {
        globalScript = new StringBuffer();
        // The extensions loaded into the evaluator: basic I/O and Java object access.
        String[] extensionNames =
                {
                "FESI.Extensions.BasicIO",
                "FESI.Extensions.JavaAccess"
                };
        try {
            jsObject = JSUtil.makeEvaluator(extensionNames);
            jsObject.makeObjectWrapper(this);
            ((JSObject) jsObject).setMember("runtime", this);
        } catch (JSException e) {
            e.printStackTrace();
            throw new XTLProcessException();
        }
    }

     public int depth(IXMLDOMNode node)
     {
         return node.getDepth();
     }

    /**
     * Get the singleton runtime lib object
     */

     public static XTLRunTime getRunTime()
     {
         return runtime;
     }

     public JSGlobalObject getJSRunTime()
     {
         return this.jsObject;
     }

     /**
      * Writes every saved name back into the evaluator; a name that fails is printed and skipped,
      * and the rest are still restored. Needs saveVariables to have run first, since jsVariables
      * starts as null.
      */
     public void restoreVariables()
     {
         Enumeration names = jsVariables.keys();
         while(names.hasMoreElements())
         {
             String name = (String)names.nextElement();
             Object value = jsVariables.get(name);
             try
             {
                ((JSObject) jsObject).setMember(name, value);
             }
             catch(JSException e)
             {
                e.printStackTrace();
             }
         }
     }

     /**
      * Reads each named global's current value into the table; a name saved again overwrites its
      * previous value, and names not listed keep whatever was saved before.
      */
     public void saveVariables(String[] names)
     {
         if(jsVariables == null)
         {
             jsVariables = new Hashtable();
         }
         for(int i=0; i<names.length; i++)
         {
             try
             {
                jsVariables.put(names[i], ((JSObject) jsObject).getMember(names[i]));
             }
             catch(JSException e)
             {
                e.printStackTrace();
             }
         }
     }

     public void addGlobalScript(String script)
     {
         // Adding a newline after each piece keeps separately added scripts on separate lines, so
         // one piece cannot run into the next.
         this.globalScript.append(script).append("\n");
     }

     public String getGlobalScript()
     {
         return this.globalScript.toString();
     }

     public void clearGlobalScript()
     {
         this.globalScript.setLength(0);
     }

     /**
      * This method and the wrappers that follow each forward one node accessor or child operation,
      * so scripts can call it by name through runtime; results are cast to the IXMLDOM interface
      * types.
      */
     public IXMLDOMNode previousSibling(IXMLDOMNode node)
     {
         return (IXMLDOMNode)node.getPreviousSibling();
     }

     public IXMLDOMNode lastChild(IXMLDOMNode node)
     {
         return (IXMLDOMNode)node.getLastChild();
     }

     public boolean specified(IXMLDOMNode node)
     {
         return node.getSpecified();
     }

     public IXMLDOMNode replaceChild(IXMLDOMNode parent, IXMLDOMNode newNode, IXMLDOMNode oldNode)
     {
         return (IXMLDOMNode)parent.replaceChild(newNode,oldNode);
     }

     public short nodeType(IXMLDOMNode node)
     {
         return node.getNodeType();
     }

     public String baseName(IXMLDOMNode node)
     {
         return node.getBaseName();
     }

     public IXMLDOMDocument ownerDocument(IXMLDOMNode node)
     {
         return (IXMLDOMDocument)node.getOwnerDocument();
     }

     public String dataType(IXMLDOMNode node)
     {
         return node.getDataType();
     }

     public IXMLDOMNode removeChild(IXMLDOMNode parent, IXMLDOMNode child)
     {
         return (IXMLDOMNode)parent.removeChild(child);
     }

     public String nodeTypeString(IXMLDOMNode node)
     {
         return node.getNodeTypeString();
     }

     public IXMLDOMNamedNodeMap attributes(IXMLDOMNode node)
     {
         return (IXMLDOMNamedNodeMap)node.getAttributes();
     }

     public IXMLDataType nodeTypedValue(IXMLDOMNode node)
     {
         return node.getNodeTypedValue();
     }

     public IXMLDOMNode cloneNode(IXMLDOMNode node, boolean deep)
     {
         return (IXMLDOMNode)node.cloneNode(deep);
     }

     public IXMLDOMNode insertBefore(IXMLDOMNode parent, IXMLDOMNode newNode, IXMLDOMNode refNode)
     {
        return (IXMLDOMNode)parent.insertBefore(newNode,refNode);
     }

     public IXMLDOMNode appendChild(IXMLDOMNode parent, IXMLDOMNode child)
     {
         return (IXMLDOMNode)parent.appendChild(child);
     }

     public IXMLDOMNodeList childNodes(IXMLDOMNode node)
     {
         return (IXMLDOMNodeList)node.getChildNodes();
     }

     public IXMLDOMNode nextSibling(IXMLDOMNode node)
     {
         return (IXMLDOMNode)node.getNextSibling();
     }

     public IXMLDOMNode definition(IXMLDOMNode node)
     {
         return node.getDefinition();
     }

     public IXMLDOMNode parentNode(IXMLDOMNode node)
     {
         return (IXMLDOMNode)node.getParentNode();
     }

     public String namespaceURI(IXMLDOMNode node)
     {
         return node.getNamespaceURI();
     }

     public String nodeValue(IXMLDOMNode node)
     {
          return node.getNodeValue();
     }

     public boolean hasChildNodes(IXMLDOMNode node)
     {
         return node.hasChildNodes();
     }

     public IXMLDOMNode firstChild(IXMLDOMNode node)
     {
         return (IXMLDOMNode)node.getFirstChild();
     }

     public String xml(IXMLDOMNode node)
     {
         return node.getXML();
     }

     public String nodeName(IXMLDOMNode node)
     {
         return node.getNodeName();
     }

     public String prefix(IXMLDOMNode node)
     {
         return node.getPrefix();
     }

     public String text(IXMLDOMNode node)
     {
         return node.getText();
     }

     public String uniqueId(IXMLDOMNode node)
     {
         return node.getNL();
     }

    // Position of the node among all its siblings, 1-based.
    public int absoluteChildNumber(IXMLDOMNode node)
    {
        if(node == null)
            throw new XTLProcessException("Null parameter.");
        // Counts the siblings before node, then one for node itself: for children text, a,
        // text, b, node b gives 4. Siblings are matched by identity. If node is not found, the
        // result is the number of children.
        int num = 0;
        node.getNodeName();
        IXMLDOMNodeList childList =
                     ((IXMLDOMNodeList)node.getParentNode().getChildNodes());
        for (Enumeration e = childList._newEnum(); e.hasMoreElements();)
        {
            Node sibling = (IXMLDOMNode) e.nextElement();
            if(sibling == node)
            {
                num += 1;
                break;
            }
            num += 1;
        }
        return num;
    }

     public int ancestorChildNumber(String nodeName,
                             IXMLDOMNode node){
       // For nodeName "chapter" the query is ancestor(chapter); selectSingleNode returns one match
       // or null.
       StringBuffer path = new StringBuffer("ancestor(");
       path.append(nodeName).append(')');

       IXMLDOMNode ancestor = null;
       ancestor = node.selectSingleNode(path.toString());

       // Returns 0 when there is no such ancestor; otherwise the match is cast to an element and
       // numbered among its same-named siblings.
       if(null == ancestor)
          return 0;
       return childNumber((IXMLDOMElement)ancestor);
    }

    // Position of the element among its siblings of the same name, 1-based.
    public int childNumber(IXMLDOMElement element)
     {
        if(element == null)
            throw new XTLProcessException("Null parameter.");
        // The count starts at zero and rises once for each earlier sibling that matches, plus once
        // for the element itself. For siblings a, text, b, a, the second a gives 2. If the element
        // is never found in the list, the result is the number of same-named elements.
        int num = 0;
        String nodeName = null;
        nodeName = element.getNodeName();
        IXMLDOMNodeList childList =
                     ((IXMLDOMNodeList)element.getParentNode().getChildNodes());
        for (Enumeration e = childList._newEnum(); e.hasMoreElements();)
        {
            Node sibling = (IXMLDOMNode) e.nextElement();
            if(sibling == element)
            {
                num += 1;
                break;
            }
            // Only element nodes with the same node name are counted, so text and elements with
            // other names leave the count unchanged.
            if(sibling.getNodeType() == Node.ELEMENT_NODE
                  && nodeName.equals(sibling.getNodeName()))
                num += 1;
        }
        return num;
    }

    /**
     * Builds a new Date on every call, so each call gives the time of that call.
     */
    public Date getVarDate() {
        return new Date();
    }

    public String formatIndex(long number, String pattern) {
        StringBuffer fmtBuf = new StringBuffer();
        int len = pattern.length();
        // The format is as long as pattern, and only its first character matters. A leading '0'
        // pads with zeros, otherwise there is no padding. With pattern "001", 7 gives "007" and 1234
        // gives "1234", since longer numbers are not cut. An empty pattern fails here, before the
        // try.
        if(pattern.charAt(0) == '0') {
          for(int i = 0; i < len; i++)
            fmtBuf.append('0');
        }
        else for(int i = 0; i < len; i++)
          fmtBuf.append('#');

        try {
           // DecimalFormat receives the pattern of zeros or hashes built above, not the caller's
           // pattern string.
           return new DecimalFormat(fmtBuf.toString()).format(number);
        }
        catch (Exception fe) {
            fe.printStackTrace();
            throw new XTLProcessException("Failed to format '" + number + "' in format '" + pattern + "'.");
        }
     }

     public String formatNumber(double number, String pattern) {
        try {
           // pattern is used directly as the DecimalFormat pattern; an invalid pattern is rethrown
           // as an XTLProcessException naming the number and the format.
           return new DecimalFormat(pattern).format(number);
        }
        catch (Exception fe) {
            fe.printStackTrace();
            throw new XTLProcessException("Failed to format '" + number + "' in format '" + pattern + "'.");
        }
     }

     public String _escapeEntityRef(String text)
     {
         StringBuffer escaped = new StringBuffer();
         char chr;
         // i starts at -1 and is pre-incremented, so every character from index 0 to len-1 is
         // visited once, and an empty text returns an empty string.
         int len = text.length(), i = -1;
         // Replaces <, >, & and the double quote with entity references; apostrophes pass through.
         // a<"b" becomes a&lt;&quot;b&quot;.
         for(; ++i < len; ) {
            escaped.append(
                      (chr = text.charAt(i)) == '<' ? "&lt;" :
                      chr == '>' ? "&gt;" :
                      chr == '&' ? "&amp;" :
                      chr == '\"' ? "&quot;" : Character.toString(chr));
         }
      return escaped.toString();

     }

}
