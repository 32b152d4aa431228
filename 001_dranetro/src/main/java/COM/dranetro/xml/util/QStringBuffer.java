package COM.dranetro.xml.util;

//Note : There are a couple of things that you should look while using the QStringBuffer. 
//They are 
//1) If there are too much accesses to this object from outside of the class, then you better 
//have the access to the QStringBuffer.value also. That could help in speed.
//2) The capacity ensure here will be 2 times of it need to be since we no need to go to the ensureCapacity()
//in the append() each and every time. 

public class QStringBuffer {
	/**
	* The value is used for character storage.
	*/
	private char value[];
	/**
	* The count is the number of characters used.
	*/
	private int count;
	/**
	* The default capacity for a StringBuffer.
	*/
	private final static int DEFAULT_LENGTH = 16;
	
	/**
	* Returns the length (character count) of this string buffer.
	*/
	public final int length() {
	return count;
	}
	/**
	* Ensures that the capacity of the buffer is at least equal to the
	* specified minimum.
	* If the current capacity of this string buffer is less than the
	* argument, then a new internal buffer is allocated with greater
	* capacity. The new capacity is the larger of:
	* The minimumCapacity argument.
	* Twice the old capacity, plus 2.
	* If the minimumCapacity argument is nonpositive,
	* this method takes no action and simply returns.
	*/
	public final void ensureCapacity(int minimumCapacity) {
		// New size is max((old length + 1) * 2, minimumCapacity). For example, length 16 needing
		// 20 grows to 34. A zero or negative minimum never exceeds the length, so nothing happens.
		// Only the first count chars are copied.
		if (minimumCapacity > value.length) {
			int newCapacity = (value.length + 1) * 2;
			if (newCapacity < minimumCapacity) {
				newCapacity = minimumCapacity;
			}
			char newValue[] = new char[newCapacity];
			System.arraycopy(value, 0, newValue, 0, count);
			value = newValue;
		}
	}

	
	/**
	* Reset the string buffer. This sets the size of string buffer to 0.
	**/
	public final void reset() {
	// Keeps the array, so no reallocation happens on reuse. Old chars remain until they are
	// overwritten.
	count = 0;
	}


	
	public final String toString() {
	return new String(value, 0, count);
	}


	/**
	 * length must not be negative. A length of 0 still works because growth adds 1 before
	 * doubling.
	 */
	public QStringBuffer(int length) {
		value = new char[length];
	}

	
	public QStringBuffer() {
		this(DEFAULT_LENGTH);
	}

	
	public QStringBuffer(String str) {
		this( str.length() + DEFAULT_LENGTH);
		append(str);
	}

	/**
	 * Uses the given array itself, so later writes through either reference are seen by both.
	 * count must not exceed value.length.
	 */
	public
	QStringBuffer(char value[], int count)
	{
		this.value = value;
		this.count = count;
	}


/**
 * Swaps chars in place from both ends. The middle char of an odd length stays put, and an empty
 * buffer is left unchanged.
 */
public final void reverse() {
	int n = count - 1;
	char temp;
	int j;

	for (int i = 0; i < (count / 2); i++) {
	temp		=	value[i];
	j			=	n - i;
	value[i]	=	value[j];
	value[j]	=	temp;
	}
}

	/**
	* Returns the character at the specified index.
	* <p>
	* @param index the index of the character.
	* @return  the character at the specified index of this string.
	* The first character is at index <code>0</code>, the next at index
	* <code>1</code>, and so on, as for array indexing.
	*/
	public final char charAt(int index)
	{
		return value[index];
	}

	/**
	 * A null str throws NullPointerException at str.length() before anything changes.
	 */
	public final QStringBuffer append(String str) {
		int newCount = str.length();
		ensureCapacity(count + newCount);
		str.getChars(0, newCount, value, count);
		count += newCount;
		return this;
	}


	public final QStringBuffer append(char c) {
		// Same growth rule as ensureCapacity, inlined so a single-char append does not pay for the
		// call.
		if (count + 1 > value.length) {
			int newCapacity = (value.length + 1) * 2;
			char newValue[] = new char[newCapacity];
			System.arraycopy(value, 0, newValue, 0, count);
			value = newValue;
		}
		value[count++] = c;
		return this;
	}

	
	public final String substring(int start, int end) {
		return new String(value, start, end - start);
	}


}
