package COM.dranetro.xml.util;

public class XMLInputScanner implements IXMLInputScanner{

	private String url=null;
	private java.io.Reader reader=null;
	private java.io.InputStream inputStream=null;
	private String encoding=null;
	private boolean hasBOM=false; 
	private boolean isLittleEndian=false;
	
	/**
	 * Pushback storage. backup appends at bufferLength and _read drains from bufferIndex, so at
	 * most 16 values may be pushed between drains.
	 */
	private int buffer[]=new int[16];
	private int bufferLength=0;
	private int bufferIndex=0;
	
	/**
	 * Line and column start at 1. read advances them, and backup never steps them back.
	 */
	private int line=1;
	private int column=1;
	private int absolutePosition=1;

	// Base of the first remote URL loaded; used to resolve relative targets.
	static String baseURL=null;
	
	// Waits up to ten times 100 ms for data to become available.
	private void _checkAvailable(){
		// Ten waits of 100 ms, so up to about one second before the source is declared empty. An
		// interrupt ends the wait early, but the final check still runs.
		int count=10;
		int sleepTime=100;
		try{
			try{
				while(inputStream.available()==0 && count>0){
					Thread.sleep(sleepTime);
					count--;

				}
			}catch(java.lang.InterruptedException e){
				//Just ignoring the exception..
			}
			if(inputStream.available()==0) throw new XMLStreamException("The document is empty.");
		}catch(java.io.IOException e){
			e.printStackTrace();
			throw new XMLStreamException();
		}
		
		
	}

	public void close(){
		try{
			if(reader!=null )reader.close();
			if(inputStream!=null )inputStream.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new XMLScannerException();
		}
	}
	
	public int getAbsolutePosition(){
		return absolutePosition;
	}

	public int getLine(){
		return line;
	}

	public void setEncoding(String encoding){
		// Names match case-insensitively. A null name throws NullPointerException here.
		String newEncoding=encoding.toUpperCase();
		// Accepted encodings.
		if(newEncoding.equals("UTF-16") || newEncoding.equals("UCS-2") || 
		   newEncoding.equals("ISO-10646-UCS-2")){
			if(this.encoding.equals("UTF8")) throw new XMLScannerException("Illegal change of encoding in the document");
			// For the UTF-16 family the reading path is unchanged: no new reader is made and only
			// the upper-cased name is stored.
			this.encoding = newEncoding;

		}else if(newEncoding.equals("UTF-8") || newEncoding.equals("US-ASCII") ||
				 newEncoding.regionMatches(0,"WINDOWS-125",0,11)||
				 newEncoding.regionMatches(0,"ISO-8859",0,8)||
				 newEncoding.equals("ISO-2022-JP") || newEncoding.equals("SHIFT_JIS") 
				  || newEncoding.equals("EUC-JP") || newEncoding.equals("EUC-JP") 
				|| newEncoding.equals("GB2312") || newEncoding.equals("BIG5") ){
			if(hasBOM || this.encoding.equals("UTF-16")) throw new XMLScannerException("Illegal change of encoding in the document");

			try{

				// A name the table lacks, e.g. ISO-8859-15, is given to the runtime as it is.
				this.encoding = XMLEncodingInfo.encodings.containsKey(newEncoding)?(String)XMLEncodingInfo.encodings.get(newEncoding):newEncoding;
				// As encoding is changed, the reader state will be changed.
				// So reader for the new state is created; a Reader source has no bytes to decode.
				if(inputStream!=null) reader = new java.io.InputStreamReader(inputStream,this.encoding);
			}catch(java.io.UnsupportedEncodingException e){
				e.printStackTrace();
				throw new XMLScannerException();
			}

		}else
			throw new XMLScannerException("Unsupported character encoding.");


	}

	public XMLInputScanner(String url){
		if(url==null){
			throw new NullPointerException();
		}
		_init(url);
		// Wrapped before _guessEncoding, so its two probe reads are served from the buffer.
		inputStream = new java.io.BufferedInputStream(inputStream);
		// The InputStream constructor looks for a BOM the same way. A Reader delivers chars that
		// are already decoded, so its constructor only records a UTF-16 source with no BOM.
		_guessEncoding();

	}

	public int read(){
		
		int ch = _read();
		
		// Only '\n' starts a new line, so '\r' just advances the column. The -1 at end of input
		// also advances position and column.
		if(ch=='\n'){
			line++;
			column=1;
		}else
			column++;
		
		absolutePosition++;
		return ch;
		
	}

	public XMLInputScanner(java.io.Reader reader){
		this.reader = reader;
		encoding="UTF16";
	}

	public XMLInputScanner(java.io.InputStream inputStream){
		this.inputStream = (inputStream instanceof java.io.BufferedInputStream)?inputStream:new java.io.BufferedInputStream(inputStream);
		_guessEncoding();
	}

	///////////////////////////////////////////////////////////
	// Internal methods
	///////////////////////////////////////////////////////////
	
	final int _read(){
		// Pushed-back values come first, oldest first. Once they are drained, both indexes reset
		// so storage is reused from 0.
		if(bufferIndex<bufferLength){
			return buffer[bufferIndex++];
		}else{
			bufferIndex=0;
			bufferLength=0;
		}
		try{
			if (reader != null) 
			{
				// When a Reader is set it takes priority over the raw stream, so after setEncoding
				// decoded chars are returned.
				return reader.read();
			}
			if(hasBOM){
				int firstByte=inputStream.read();
				int secondByte=inputStream.read();
				// With a BOM, two bytes form one UTF-16 unit. For example, bytes 0x3C, 0x00 read
				// little-endian give 0x003C.
				return (isLittleEndian)?(secondByte<<8|firstByte):(firstByte<<8|secondByte);
			}
			return inputStream.read();
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	public IXMLEncodingInfo getEncodingInfo(){
		// The encoding name is given once a declared encoding has set a reader over the bytes;
		// before that it is null, and the bytes are written back as they were read.
		return new XMLEncodingInfo((reader!=null && inputStream!=null)?encoding:null,hasBOM,isLittleEndian);
	}
	

	public String getURL(){
		return url;
	}

	public void backup(int ch){
		buffer[bufferLength++] = ch;
	}

	private void _init(String target){
		String lowerTarget=target.toLowerCase();
		try{
			
			// Prefix checks use the lower-cased copy, so scheme case does not matter. Anything
			// else is opened as a local file path.
			if(lowerTarget.regionMatches(0,"http://",0,7) || lowerTarget.regionMatches(0,"ftp://",0,6) ||
				lowerTarget.regionMatches(0,"file:/",0,6)){
				java.net.URL targetURL = new java.net.URL(target);
				url = target;
				// Only the first remote URL sets the base, and all scanners share it. The base
				// keeps everything up to and including the last '/'; the scheme prefix guarantees
				// one exists.
				if(baseURL==null){
					int index=target.length()-1;
					while(target.charAt(index)!='/')index--;
					baseURL = target.substring(0,index+1);
				}
				inputStream =	targetURL.openStream();

			}else{
				inputStream = new java.io.FileInputStream(new java.io.File(target));
				url = target;
			}


		}catch(Exception e){
			// Fall back to resolving the target against the base URL.
			try{
				inputStream = new java.net.URL(baseURL+target).openStream();
			}catch(Exception ex){ // Just throw a new exception
				e.printStackTrace();
				ex.printStackTrace();
				throw new XMLScannerException("faild to load from "+target+"!");
			}
		}
		// Runs for every target, so an empty source fails during construction.
		_checkAvailable();

	}

	
	private void _guessEncoding(){
		int firstByte=-1;
		int secondByte=-1;
		try{
			firstByte = inputStream.read();
			secondByte = inputStream.read();
		}catch(java.io.IOException e){
			throw new XMLScannerException("Failed to read input!");
		}
		// Check the first two bytes for a UTF-16 byte order mark.
		if((firstByte==IXMLOutputStream.UTF16_BOM_LITTER_ENDIAN[0] && secondByte==IXMLOutputStream.UTF16_BOM_LITTER_ENDIAN[1]) 
				||
			(firstByte==IXMLOutputStream.UTF16_BOM_BIG_ENDIAN[0] && secondByte==IXMLOutputStream.UTF16_BOM_BIG_ENDIAN[1])
					){
			hasBOM=true;
			encoding="UTF16";
			if(firstByte==IXMLOutputStream.UTF16_BOM_BIG_ENDIAN[0] && secondByte==IXMLOutputStream.UTF16_BOM_BIG_ENDIAN[1])isLittleEndian=true;
			
		}else{
			// We have not found a BOM
			encoding="UTF8";
			// Without a BOM, both probe bytes are pushed back in read order, so read returns them
			// first. A source shorter than two bytes pushes back -1.
			backup(firstByte);
			backup(secondByte);

		}
	}
	
	public int getColumn(){
		return column;
	}

}
