/*
 * Command-line test that loads an XML file and a stylesheet, transforms the node chosen by the
 * third argument, and writes the result to xtltest.htm.
 */
package COM.dranetro.xtl.test;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.XMLOutputStream;

import java.io.FileOutputStream;

public class XTLTest
{
	public static void main(String args[])
	{
		// Exactly three arguments are required; otherwise it prints usage and exits with -1.
		if(args.length != 3)
		{
			System.out.println("Usage: COM.dranetro.xtl.engine.XTLProcessor " +
				"xmlURL xslURL contextNodeNL");
			System.exit(-1);
		}
        Document doc = new Document(false, false);
        doc.load(args[0]);
        Document xsl = new Document(false, true);
        xsl.load(args[1]);
        IXMLDOMNode context = doc.nodeByNL(args[2]);
        try
        {
            FileOutputStream out = new FileOutputStream("xtltest.htm");
            context.transformNode((IXMLDOMNode)xsl.getDocumentElement(), new XMLOutputStream(out));

        } catch(Exception e)
        {
        	e.printStackTrace();
        }
		// Exits with 0 even when the transform threw.
		System.exit(0);
	}
}
