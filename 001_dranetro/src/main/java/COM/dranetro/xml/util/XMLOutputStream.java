/*
 * Writes XML text in one of three modes fixed by the constructor: into an in-memory StringBuffer,
 * through a BufferedWriter that encodes characters, or as raw bytes to a BufferedOutputStream.
 * Each write method checks the modes in that order and returns after the first that applies. In
 * raw byte mode a set hasBOM makes every character two bytes, ordered by isLittleEndian; otherwise
 * each character becomes one byte. An encoding info taken from XMLInputScanner lets a scanned
 * document be written back with the same byte order mark and byte order.
 */
package COM.dranetro.xml.util;

import java.io.IOException;

// This class contains the functions necessary to write to unicode XML documents.

public class XMLOutputStream implements IXMLOutputStream{


	
		
	/**
	 * Encoding state; hasBOM and isLittleEndian matter only in raw byte mode, since a Writer does
	 * its own encoding.
	 */
	protected boolean hasBOM=false;
	protected boolean isLittleEndian=false;
	protected String encoding=null;
	protected java.io.OutputStream outputStream=null;
	protected java.io.BufferedOutputStream bufferedOutputStream=null;
	protected java.io.BufferedWriter bufferedWriter=null;
	/**
	 * Non-null only in in-memory mode, which takes priority over the other two modes in every
	 * method.
	 */
	protected StringBuffer stringBuffer=null;

	/**
	 * In-memory mode just drops the buffer, so read the text with toString before closing. Closing
	 * the BufferedWriter also closes the stream beneath it.
	 */
	public void close(){
		if(stringBuffer!=null)
		{
			stringBuffer=null;
			return;
		}
		try{
			if(bufferedWriter!=null)
				bufferedWriter.close();
			else
				bufferedOutputStream.close();
		}catch(java.io.IOException e){
			e.printStackTrace();
			throw new XMLStreamException("");
		}

	}

	public String toString(){
		if(stringBuffer!=null)
			return stringBuffer.toString();
		else if(outputStream!=null)
				return outputStream.toString();
			else
				return bufferedWriter.toString();
	}
	

	public XMLOutputStream(){
		stringBuffer = new StringBuffer();
	}
	
	public XMLOutputStream(java.io.OutputStream outputStream){
		this.outputStream = outputStream;
		this.bufferedOutputStream = (this.outputStream instanceof java.io.BufferedOutputStream)?
						(java.io.BufferedOutputStream)this.outputStream:
						new java.io.BufferedOutputStream(this.outputStream);
	}
	
	public XMLOutputStream(java.io.Writer writer){
		bufferedWriter = (writer instanceof java.io.BufferedWriter)?
							((java.io.BufferedWriter)writer):
							new java.io.BufferedWriter(writer);
	}


	/**
	 * Writes the BOM at once when hasBOM is set and then stays in raw byte mode. Otherwise a
	 * non-null encoding puts a Writer over the stream, and a null one leaves raw single-byte
	 * output.
	 */
	public XMLOutputStream(java.io.OutputStream outputStream,IXMLEncodingInfo encodingInfo){

		if(outputStream==null || encodingInfo==null) throw new XMLStreamException("Null parameter.");
		
		this.outputStream = outputStream;
		this.bufferedOutputStream = (this.outputStream instanceof java.io.BufferedOutputStream)?
						(java.io.BufferedOutputStream)this.outputStream:
						new java.io.BufferedOutputStream(this.outputStream);

		this.encoding = encodingInfo.getEncoding();
		this.hasBOM = encodingInfo.getHasBOM();
		this.isLittleEndian = encodingInfo.getIsLittleEndian();

		// Writing the BOM to the outputStream
		if(hasBOM){
			try{
				if(isLittleEndian){
												// Little-endian output starts with 0xFF 0xFE, the
												// pair XMLInputScanner reads back as little-endian.
												bufferedOutputStream.write(UTF16_BOM_BIG_ENDIAN[0]);
												bufferedOutputStream.write(UTF16_BOM_BIG_ENDIAN[1]);
				}else{
												bufferedOutputStream.write(UTF16_BOM_LITTER_ENDIAN[0]);
												bufferedOutputStream.write(UTF16_BOM_LITTER_ENDIAN[1]);
				}
			}catch(Exception e){ 
							  e.printStackTrace();
								throw new XMLStreamException();
					}
		}else if(this.encoding!=null){


			try{
				// The encoding must be a name Java accepts, such as UTF8 from the XMLEncodingInfo
				// table; an unknown name fails here as XMLStreamException.
				java.io.OutputStreamWriter outputStreamWriter = new java.io.OutputStreamWriter(bufferedOutputStream,this.encoding);
				bufferedWriter = new java.io.BufferedWriter(outputStreamWriter);
			}catch(Exception e){
							  e.printStackTrace();
							  throw new XMLStreamException();
				}
		}
		

	}

	public void write(byte nextByte){
		
		if (stringBuffer != null) 
		{
			stringBuffer.append((char)(nextByte));
			return;
		}
		try{
			if(bufferedWriter!=null)
				bufferedWriter.write(nextByte);
			else
				bufferedOutputStream.write(nextByte);
		}catch(IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}

	}


	public void write(int nextChar){
		
		if (stringBuffer != null) 
		{
			stringBuffer.append((char)(nextChar));
			return;
		}
		
		if(bufferedWriter!=null)
		{
			try{
				bufferedWriter.write(nextChar);
			}catch(IOException e){
				e.printStackTrace();
				throw new XMLStreamException();
			}
			return;
			
		}
			
		try{
			if( hasBOM){
				// Splits the char into two bytes: 0x20AC gives high 0x20 and low 0xAC.
				// Little-endian writes the low byte first, so 'A' becomes 0x41 0x00.
				byte highByte = (byte)(nextChar>>>8);
				byte lowByte = (byte)(nextChar);
				if(isLittleEndian){
					bufferedOutputStream.write(lowByte);
					bufferedOutputStream.write( highByte);
					return;
				}
				bufferedOutputStream.write(highByte);
				bufferedOutputStream.write( lowByte);
				return;
			}
			// OutputStream.write keeps only the low 8 bits, so this mode carries one byte per
			// character, for values up to 0xFF.
			bufferedOutputStream.write(nextChar);
		}catch(IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}

	}

	public void write(String nextString){
		
		if (stringBuffer != null) 
		{
			stringBuffer.append(nextString);
			return;
		}

		if(bufferedWriter!=null)
		{
			try{
				bufferedWriter.write(nextString);
			}catch(IOException e){
				e.printStackTrace();
				throw new XMLStreamException();
			}
			return;
			
		}
		
		int nextChar;
		try{
			int slen = nextString.length();
			for(int i=0;i<slen;i++){
				nextChar = nextString.charAt(i);
				byte highByte;
				if(hasBOM){
					highByte = (byte)(nextChar>>>8);
					if(isLittleEndian){
						// write(int) keeps the low byte, so passing the whole char writes its low
						// half.
						bufferedOutputStream.write(nextChar);
						bufferedOutputStream.write(highByte);
						continue;
					}
					bufferedOutputStream.write(highByte);
					bufferedOutputStream.write(nextChar);
					continue;
				}
				bufferedOutputStream.write(nextChar);
			}
		}catch(IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}

	}

	
	public void newLine(){
		
		if (stringBuffer != null) 
		{
			stringBuffer.append('\n');
			return;
		}
		
		if(bufferedWriter!=null)
		{
			try{
				bufferedWriter.write('\n');
			}catch(IOException e){
				e.printStackTrace();
				throw new XMLStreamException();
			}
			return;
			
		}
		
		try{
			// A newline in two-byte mode is '\n' plus a zero byte, placed in the order the byte
			// order needs.
			if(hasBOM){
				if(isLittleEndian){
					bufferedOutputStream.write('\n');
					bufferedOutputStream.write(0);
					return;
				}
				bufferedOutputStream.write(0);
				bufferedOutputStream.write('\n');
				return;
			}
			bufferedOutputStream.write((byte)'\n');
		}catch(IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}

	}

	public void indent(int count){
		
		if (stringBuffer != null) 
		{
			for(int i=0;i<count;i++)stringBuffer.append('\t');
			return;
		}
		
		if(bufferedWriter!=null)
		{
			try{
				for(int i=0;i<count;i++)bufferedWriter.write('\t');
			}catch(IOException e){
				e.printStackTrace();
				throw new XMLStreamException();
			}
			return;
			
		}
		
		try{
			for(int i=0;i<count;i++){
				// Each tab follows the same one- or two-byte rule as newLine.
				if(hasBOM){
					if(isLittleEndian){
						bufferedOutputStream.write('\t');
						bufferedOutputStream.write(0);
					}else{
						bufferedOutputStream.write(0);
						bufferedOutputStream.write('\t');
					}
				}else
					bufferedOutputStream.write((byte)'\t');
			}
		}catch(IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}

	}

	public IXMLEncodingInfo getEncodingInfo(){
		return new XMLEncodingInfo(encoding,hasBOM,isLittleEndian);
	}

	/**
	 * Only copies the fields: no BOM is written and no Writer is made. On output the change
	 * therefore affects only later raw-byte writes, not a Writer already chosen or in-memory text.
	 */
	public void setEncodingInfo(IXMLEncodingInfo encodingInfo){
		this.encoding = encodingInfo.getEncoding();
		this.hasBOM = encodingInfo.getHasBOM();
		this.isLittleEndian = encodingInfo.getIsLittleEndian();
	}

	/**
	 * In-memory mode has nothing to flush.
	 */
	public void flush(){
		if(stringBuffer!=null)
			return;
		try{
			if(bufferedWriter!=null)
				bufferedWriter.flush();
			else
				bufferedOutputStream.flush();
		}catch(java.io.IOException e){
			e.printStackTrace();
			throw new XMLStreamException("");
		}
	}


}
