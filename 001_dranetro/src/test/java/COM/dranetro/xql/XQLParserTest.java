package COM.dranetro.xql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParseException;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLNodeQuery;
import COM.dranetro.xql.query.IXQLSet;
import COM.dranetro.xql.query.XQLQueryException;

import org.junit.Before;
import org.junit.Test;

/**
 * Queries on src/test/resources/xql/books.xml: books b1 (39.95, 2003), b2 (18, 1997, with a
 * CDATA note), a processing instruction, b3 (45, no pubdate, lang "EN") and magazine m1 (5).
 */
public class XQLParserTest
{
	private Document doc;

	@Before
	public void load()
	{
		doc = new Document(false, false);
		doc.load("src/test/resources/xql/books.xml");
	}

	/** A new parser for each query. */
	private static IXQLParser parser()
	{
		return XQLParser.createXQLParser();
	}

	/** The text of each selected node, comma separated. */
	private String select(IXMLDOMNode context, String query)
	{
		return join(parser().selectNodes(context, query));
	}

	private String select(String query)
	{
		return select(doc, query);
	}

	private static String join(IXMLDOMNodeList list)
	{
		StringBuffer result = new StringBuffer();
		for (IXMLDOMNode node = list.nextNode(); node != null; node = list.nextNode())
			result.append(result.length() == 0 ? "" : ",").append(node.toString());
		return result.toString();
	}

	/** The values of a value query from the document, comma separated. */
	private String values(String query)
	{
		return values((IXQLSet)parser().getQuery(query));
	}

	private String values(IXQLSet set)
	{
		set.setContext(doc);
		StringBuffer result = new StringBuffer();
		for (IXMLDataType value = set.next(); value != null; value = set.next())
			result.append(result.length() == 0 ? "" : ",").append(value.toString());
		return result.toString();
	}

	/** Whether the query, run from context, gives the value. */
	private boolean contains(String query, IXMLDOMNode context, IXMLDataType value)
	{
		IXQLSet set = (IXQLSet)parser().getQuery(query);
		set.setContext(context);
		return set.contains(context, value);
	}

	/** Output of a stylesheet whose only template, for "/", has the given body. */
	private String transform(String body)
	{
		Document xsl = new Document(false, true);
		xsl.loadXML("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">"
			+ "<xsl:template match=\"/\">" + body + "</xsl:template></xsl:stylesheet>");
		return doc.transformNode((IXMLDOMNode)xsl.getDocumentElement());
	}

	private IXMLDOMNode book(int i)
	{
		return parser().selectSingleNode(doc, "bookstore/book[" + i + "]");
	}

	@Test
	public void pathsAndAttributes()
	{
		assertEquals("Learning XML,XML en action,The XML Companion", select("bookstore/book/title"));
		assertEquals("39.95,18,45,5", select("//price"));
		assertEquals("XML Monthly", select("/bookstore/*/title[../@id = 'm1']"));
		assertEquals("b1,b2,b3", select("bookstore/book/@id"));
		assertEquals("m1", select("bookstore/magazine/@*"));
		assertEquals("en,fr,EN", select("bookstore//@lang"));
		IXMLDOMNode title = parser().selectSingleNode(doc, "bookstore/book/title");
		assertEquals("Learning XML", select(title, "."));
		assertEquals("b1", parser().selectSingleNode(title, "..").selectSingleNode("@id").toString());
		assertEquals("bookstore", parser().selectSingleNode(title, "ancestor(bookstore)").getNodeName());
		// ".." gives the parent of every node, "." in a path keeps the path before it.
		assertEquals("b1,b2,b3,m1", select("//title/../@id"));
		assertEquals("Learning XML,XML en action,The XML Companion", select("bookstore/book/./title"));
		assertEquals("b1,b3", select("bookstore/book[price/. > 20]/@id"));
		// ".." gives each parent once, ancestor() the nearest match.
		assertEquals("b1,b2,b3", select("bookstore/book/*/../@id"));
		assertEquals("book,book,book,magazine", values("//title/ancestor(*)/nodeName()"));
		// The document, and the processing instruction among the nodes, have no attributes.
		assertEquals("", select("@id"));
		assertEquals("b1,b2,b3,m1", select("bookstore/node()/@id"));
	}

	@Test
	public void rootAnchoredSteps()
	{
		assertEquals("b1,b2,b3,m1", select(book(1), "//@id"));
		// A '/' after a space, '(' or "and" still starts at the document.
		assertEquals("b1", select("bookstore/book[@lang = /bookstore/book[0]/@lang]/@id"));
		assertEquals("b1", select(book(1), "(/bookstore/book)[0]/@id"));
		assertEquals("b2", select("bookstore/book[@id = 'b2' and /bookstore/magazine]/@id"));
	}

	@Test
	public void ancestorWithFilterKeepsThePath()
	{
		assertEquals("b2", select("bookstore/book/title/ancestor(book[@id = 'b2'])/@id"));
	}

	@Test
	public void indexEndAndGrouping()
	{
		assertEquals("XML en action", select("bookstore/book[1]/title"));
		assertEquals("The XML Companion", select("bookstore/book[end()]/title"));
		// [n] and end() count per parent, or over the whole set after ( ... ).
		assertEquals("Learning XML,XML en action,The XML Companion,XML Monthly", select("//title[0]"));
		assertEquals("XML Monthly", select("(bookstore/*/title)[3]"));
		assertEquals("5", select("(//price)[end()]"));
		// ".." and ancestor() inside a group.
		assertEquals("b2", select(book(1), "(title/..)/@id"));
		assertEquals("m1", select(parser().selectSingleNode(book(1), "title"), "(ancestor(bookstore))/magazine/@id"));
		// end() with no path before it keeps the context node.
		assertEquals("b1", select(book(0), "[end()]/@id"));
	}

	@Test
	public void comparisonOperators()
	{
		assertEquals("b1,b3", select("bookstore/book[price > 20]/@id"));
		assertEquals("b3", select("bookstore/book[price >= 45]/@id"));
		assertEquals("b2", select("bookstore/book[price < 20]/@id"));
		assertEquals("b2", select("bookstore/book[price <= 18]/@id"));
		assertEquals("b1", select("bookstore/book[@lang = 'en']/@id"));
		assertEquals("b2,b3", select("bookstore/book[@lang != 'en']/@id"));
		assertEquals("b1,b3", select("bookstore/book[@lang $ieq$ 'en']/@id"));
		assertEquals("b2", select("bookstore/book[@lang $ine$ 'EN']/@id"));
		// One value on the left against several on the right: "m1" > "b1" (text comparison).
		assertEquals("m1", select("bookstore/magazine[@id > ../book/@id]/@id"));
		// A comparison in parentheses is evaluated for each node, on either side.
		assertEquals("b1,b3", select("bookstore/book[(price > 20) = title/end()]/@id"));
		assertEquals("b3", select("bookstore/book[title/end() = (price = 45)]/@id"));
	}

	@Test
	public void anyAllAndConnectives()
	{
		assertEquals("b1,b2,b3", select("bookstore/book[$any$ * != 'Erik Ray']/@id"));
		assertEquals("b2,b3", select("bookstore/book[$all$ * != 'Erik Ray']/@id"));
		assertEquals("b1", select("bookstore/book[price > 20 and @lang = 'en']/@id"));
		assertEquals("b2,b3", select("bookstore/book[price < 10 or @lang != 'en']/@id"));
		assertEquals("b3", select("bookstore/book[not pubdate]/@id"));
		assertEquals("b2,b3", select("bookstore/book[not @lang = 'en']/@id"));
		// A path on the right of a comparison followed by or.
		assertEquals("b2,b3", select("bookstore/book[price < ../book[0]/price or @id = 'b3']/@id"));
	}

	@Test
	public void informationMethods()
	{
		assertEquals("39.95", values("bookstore/book[0]/price/value()"));
		assertEquals("Learning XML", values("bookstore/book[0]/title/text()"));
		assertEquals("book,book,book,magazine", values("bookstore/*/nodeName()"));
		assertEquals("1,1,7,1,1", values("bookstore/node()/nodeType()"));
		assertEquals("0,1,2", values("bookstore/book/index()"));
		assertEquals("false,false,true", values("bookstore/book/end()"));
		assertEquals("12,13,17", values("bookstore/book/title/length()"));
		assertEquals("-1,-1,-1", values("bookstore/book/title/indexOf('xml')"));
		assertEquals("9,0,4", values("bookstore/book/title/iindexOf('xml')"));
		assertEquals("b3", select("bookstore/book[index() = 2]/@id"));
		assertEquals("", select("bookstore/book[title!contains('companion')]/@id"));
		assertEquals("b3", select("bookstore/book[title!icontains('companion')]/@id"));
		assertEquals("b2", select("bookstore/book[title/startsWith('XML')]/@id"));
		assertEquals("b3", select("bookstore/book[title/istartsWith('the')]/@id"));
		// end() over no node is false; two end() queries at once keep their own groups.
		assertEquals("b2", select("bookstore/book[note/end() and @id]/@id"));
		IXQLSet ends = (IXQLSet)parser().getQuery("bookstore/book/end()");
		ends.setContext(doc);
		((IXQLSet)parser().getQuery("bookstore/magazine/title/end()")).setContext(doc);
		assertEquals("false", ends.next().toString());
	}

	@Test
	public void collectionMethods()
	{
		assertEquals(8, parser().selectSingleNode(doc, "comment()").getNodeType());
		assertEquals("restock", parser().selectSingleNode(doc, "bookstore/pi()").getNodeName());
		assertEquals("<i>out of print</i>", select("bookstore/book/note/cdata()"));
		assertEquals("Learning XML", select("bookstore/book[0]/title/textnode()"));
		assertEquals(4, parser().selectNodes(doc, "bookstore/book[0]/element()").getLength());
		assertEquals("45", select("bookstore/book[2]/element('price')"));
		assertEquals("b1,en", select("bookstore/book[0]/attribute()"));
		assertEquals("fr", select("bookstore/book[1]/attribute('lang')"));
		assertEquals("XML Monthly,5", select("bookstore/magazine/node()"));
		assertEquals("b1,b2,b3", select("bookstore/book!attribute('id')"));
		assertEquals("", select("attribute()"));
		assertEquals("b1,en,b2,fr,b3,EN,m1", select("bookstore/node()/attribute()"));
	}

	@Test
	public void recursiveCollectionMethods()
	{
		// The same query twice, and one collection per parent node.
		assertEquals(" A small bookstore for trying XQL queries ", select("//comment()"));
		assertEquals(" A small bookstore for trying XQL queries ", select("//comment()"));
		assertEquals("<i>out of print</i>", select("//cdata()"));
		assertEquals("<i>out of print</i>", select("//cdata()"));
		assertEquals("39.95,18,45", select("bookstore/book//element('price')"));
	}

	@Test
	public void dateComparisonSkipsNodesWithoutTheDate()
	{
		// b3 has no pubdate: it must simply not match (it threw a NullPointerException).
		assertEquals("b1", select("bookstore/book[date(pubdate) > date('1998-01-01')]/@id"));
		assertEquals("b2", select("bookstore/book[date(pubdate) < date('1998-01-01')]/@id"));
	}

	@Test
	public void orderBy()
	{
		assertEquals("45,39.95,18", join(parser().selectNodes(doc, "bookstore/book/price", "-.")));
		StringBuffer ids = new StringBuffer();
		IXMLDOMNodeList books = parser().selectNodes(doc, "bookstore/book", "+title");
		for (IXMLDOMNode node = books.nextNode(); node != null; node = books.nextNode())
			ids.append(node.selectSingleNode("@id").toString());
		assertEquals("b1b3b2", ids.toString());
	}

	@Test
	public void rootAnchoredPatternMatches()
	{
		assertTrue(parser().matches(book(0), "bookstore/book"));
		assertTrue(parser().matches(book(0), "/bookstore/book"));
		assertTrue(parser().matches(book(0), "/bookstore/book[price > 20]"));
		assertFalse(parser().matches(book(1), "/bookstore/book[price > 20]"));
		assertFalse(parser().matches(book(0), "/book"));
		assertTrue(parser().matches(book(0), "element()"));
		// More steps than ancestors.
		assertFalse(parser().matches(parser().selectSingleNode(doc, "bookstore"), "node()/node()/bookstore"));
		assertFalse(parser().matches(doc, "node()[0]"));
	}

	@Test
	public void rootAnchoredTemplateIsApplied()
	{
		assertEquals("<out><b>b1</b><b>b2</b><b>b3</b></out>",
			transform("<out><xsl:apply-templates select=\"bookstore/book\"/></out></xsl:template>"
			+ "<xsl:template match=\"/bookstore/book\"><b><xsl:value-of select=\"@id\"/></b>"));
	}

	@Test
	public void contextInFilterConditionInTransform()
	{
		// For each book, the books cheaper than it: context(1) is the outer for-each's book.
		assertEquals("b1:b2;b2:;b3:b1b2;", transform("<xsl:for-each select=\"bookstore/book\">"
			+ "<xsl:value-of select=\"@id\"/>:<xsl:for-each select=\"/bookstore/book[price &lt; context(1)/price]\">"
			+ "<xsl:value-of select=\"@id\"/></xsl:for-each>;</xsl:for-each>"));
	}

	@Test
	public void dateOfContextInTransform()
	{
		assertEquals("b1", transform("<xsl:for-each select=\"bookstore/book\">"
			+ "<xsl:if test=\"context(1)/date(pubdate) &gt; date('1998-01-01')\"><xsl:value-of select=\"@id\"/></xsl:if>"
			+ "</xsl:for-each>"));
	}

	@Test
	public void topLevelComparisonInTransformTest()
	{
		// A comparison outside brackets, as in xsl:if, was reduced to its left path.
		assertEquals("b1b3", transform("<xsl:for-each select=\"bookstore/book\">"
			+ "<xsl:if test=\"price &gt; 20\"><xsl:value-of select=\"@id\"/></xsl:if></xsl:for-each>"));
		assertTrue(parser().getQuery("price < ../book[0]/price").isBooleanTrue(book(1)));
	}

	@Test
	public void contextInFilterConditionReachesOwnerFilter()
	{
		// context(-2) is the context of the filtered path, here the document.
		assertEquals("b2", select("bookstore/book[price < context(-2)/bookstore/book[0]/price]/@id"));
		// context(-3) is the context of the enclosing filter's path; there is no context(-4).
		assertEquals("m1", select("bookstore[book[price < context(-3)/bookstore/book[0]/price]]/magazine/@id"));
		try
		{
			select("bookstore[book[price < context(-4)/bookstore/book[0]/price]]");
			fail("context(-4) is out of bound");
		}
		catch (XQLQueryException expected)
		{
		}
	}

	@Test
	public void groupedIndexRestartsForEachQuery()
	{
		assertEquals("The XML Companion,XML Monthly", select("(//title)[index() > 1]"));
		assertEquals("The XML Companion,XML Monthly", select("(//title)[index() > 1]"));
		// One parsed query run twice, as a value query and as a filter.
		IXQLSet indexes = (IXQLSet)parser().getQuery("(//book)!index()");
		assertEquals("0,1,2", values(indexes));
		assertEquals("0,1,2", values(indexes));
		IXQLNodeQuery third = (IXQLNodeQuery)parser().getQuery("(//title)[index() = 2]");
		for (int run = 0; run < 2; run++)
		{
			third.setContext(doc);
			assertEquals("The XML Companion", String.valueOf(third.nextNode()));
		}
	}

	@Test
	public void parserTakesOneQueryAfterAnother()
	{
		IXQLParser parser = parser();
		assertEquals(3, parser.selectNodes(doc, "bookstore/book").getLength());
		assertEquals(1, parser.selectNodes(doc, "bookstore/magazine").getLength());
		// A query that fails leaves no token or flag for the next one.
		try
		{
			parser.getQuery("bookstore/book[@id = 'b1");
			fail("unclosed quote");
		}
		catch (XQLParseException expected)
		{
		}
		assertEquals("b1,b2,b3", join(parser.selectNodes(book(0), "/bookstore/book/@id")));
	}

	@Test(timeout = 10000)
	public void unclosedMethodCallIsASyntaxError()
	{
		String[] queries = { "bookstore/book/title!contains('x'", "bookstore/comment(", "bookstore/book[context(-2" };
		for (int i = 0; i < queries.length; i++)
			try
			{
				parser().getQuery(queries[i]);
				fail(queries[i]);
			}
			catch (XQLParseException expected)
			{
			}
	}

	@Test
	public void containsValueWhateverTheFirstStep()
	{
		IXMLDOMNode title = parser().selectSingleNode(doc, "bookstore/book/title");
		assertTrue(contains("bookstore/book/@id", doc, new XMLDataType("b2")));
		assertTrue(contains("@id", book(1), new XMLDataType("b2")));
		assertTrue(contains("element('title')", book(1), new XMLDataType("XML en action")));
		assertTrue(contains("price > 20", book(0), new XMLDataType(book(0).toString())));
		assertTrue(contains("../@id", title, new XMLDataType("b1")));
		assertTrue(contains("nodeName()", book(1), new XMLDataType("book")));
		assertTrue(contains("date(pubdate)", book(1), new XMLDataType(XMLDataType.getDateFormat("1997-05-01"), "1997-05-01")));
	}
}
