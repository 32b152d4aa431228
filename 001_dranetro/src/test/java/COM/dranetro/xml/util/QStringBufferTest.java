package COM.dranetro.xml.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * QStringBuffer's substring takes a start and an end index, as String's does.
 */
public class QStringBufferTest
{
	@Test
	public void substringEndsAtTheEndIndex()
	{
		QStringBuffer buffer = new QStringBuffer("abcdef");
		assertEquals("bc", buffer.substring(1, 3));
		assertEquals("abc", buffer.substring(0, 3));
	}
}
