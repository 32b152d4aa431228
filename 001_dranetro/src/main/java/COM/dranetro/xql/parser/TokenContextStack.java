/*
 * Fixed int stack of 64 slots; pushing a 65th value, or popping or peeking when empty, throws
 * ArrayIndexOutOfBoundsException.
 */
package COM.dranetro.xql.parser;

class TokenContextStack
{
	int[] buffer = new int[ 64 ];
	int length = 0;
		
	int pop()
	{
		return buffer[ length-- - 1 ];
	}

	int peek()
	{
		return buffer[ length - 1 ];
	}

	void push( int aChar )
	{
		buffer[ length++ ] = aChar;
	}
}
