package COM.dranetro.xml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Type names, unknown names and clones of XMLDataType, and values built from numbers.
 */
public class XMLDataTypeTest
{
	@Test
	public void dateTimeNamesUnknownNamesAndClones()
	{
		// "dateTime" and "dateTime.tz" are 22 and 23, and both convert to a date to compare.
		XMLDataType date = new XMLDataType("date", "1998-01-01");
		assertTrue(new XMLDataType("dateTime", "1999-05-22T18:30:00").gt(date, true));
		assertTrue(new XMLDataType("dateTime.tz", "1999-05-22T18:30:00+08:00").gt(date, true));
		assertEquals("dateTime", new XMLDataType(22, "1999-05-22T18:30:00").getDataType());
		// An unknown name reaches validateDataType's own check.
		try
		{
			new XMLDataType("bogus", "x");
			fail("bogus");
		}
		catch (XMLDataTypeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid data type"));
		}
		// A clone keeps the code, the name, the text and the value.
		IXMLDataType clone = (IXMLDataType) new XMLDataType("int", "$42").clone();
		assertEquals(11, clone.getDT());
		assertEquals("int", clone.getDataType());
		assertEquals("$42", clone.getXML());
		assertEquals('x', ((IXMLDataType) new XMLDataType("char", "x").clone()).charValue());
		assertEquals(7, ((IXMLDataType) new XMLDataType("byte", "7").clone()).byteValue());
	}

	@Test
	public void valuesBuiltFromNumbersConvert()
	{
		// An int or float built from its value reads as the other numeric types too.
		assertEquals(5f, new XMLDataType(5).floatValue(), 0f);
		assertEquals(2L, new XMLDataType(2.5f).longValue());
		assertTrue(new XMLDataType(5).eq(new XMLDataType(5f), true));
	}
}
