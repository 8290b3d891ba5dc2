package com.rallelor.quake.map;

/**
 * Parses the whole map text held in memory and adds its entities to the given QMap; any syntax
 * error prints the parser state and ends the process.
 */
public class MapParser
{
	//line counter
	private int lineNumber = 1;
	
	//position counter
	private int pos = -1;
	
	//the map stream
	private String mapStream = "";
	
	//map object
	private QMap map;
	
	//last, current and next char
	private char currentChar = Character.MIN_VALUE;
	private char lastChar = Character.MIN_VALUE;
	private char nextChar = Character.MIN_VALUE;

	//constants for token type
	public static final int TOKEN_TYPE_EOF = 1;
	public static final int TOKEN_TYPE_TEXTURE = 2;
	public static final int TOKEN_TYPE_FIELD = 3;
	public static final int TOKEN_TYPE_NUMBER = 4;
	
	//current token type
	private int tokenType = 0;
	
	//token vars
	private String textureToken = "", fieldToken = "";
	private double numberToken = 0;
	
	//prints an error message
	private final void printError(String errorMessage)
	{
		System.out.println();
		System.out.println("====== Error ======");
		System.out.println(errorMessage);
		System.out.println("Line  : " + lineNumber);
		System.out.println("Pos   : " + pos);
		System.out.println("cChar : \"" + currentChar + "\"");
		System.out.println("tToken: \"" + textureToken + "\"");
		System.out.println("fToken: \"" + fieldToken + "\"");
		System.out.println("nToken: \"" + numberToken + "\"");
		System.out.println("TType : \"" + tokenType + "\"");
		
		map.printStats();

		System.out.println();
		System.exit(1);
	}
	
	//parse number
	public double parseNumber()
	{
		StringBuffer tmpBuffer = new StringBuffer();

		do
		{
			tmpBuffer.append(currentChar);
		}	
		while (
			getNextChar() != Character.MIN_VALUE
			&& (Character.isDigit(currentChar) || currentChar == '-' || currentChar == '.')
		);
			
		//revert the position
		getPreviousChar();
		
		tokenType = TOKEN_TYPE_NUMBER;
		textureToken = "";
		fieldToken = "";
		numberToken = Double.valueOf(tmpBuffer.toString()).doubleValue();
		
		return numberToken;
	}
	
	//parse field
	public final String parseField()
	{
		StringBuffer tmpBuffer = new StringBuffer();
		
		//first char is a quotation mark, so continue
		while (
			getNextChar() != Character.MIN_VALUE &&
			currentChar != '"'
		)
		{
			tmpBuffer.append(currentChar);
		}
			
		//we don't need the quote marks any longer
		tokenType = TOKEN_TYPE_FIELD;
		textureToken = "";
		fieldToken = tmpBuffer.toString();
		numberToken = 0;
		
		return fieldToken;
	}

	//parse texture name
	public final String parseTexture()
	{
		StringBuffer tmpBuffer = new StringBuffer();
							
		do
		{
			tmpBuffer.append(currentChar);
		}	
		while (
			getNextChar() != Character.MIN_VALUE && 
			!Character.isWhitespace(currentChar)
		);
		
		//we got the texture name - but we have read a whitespace!
		//revert the current position
		getPreviousChar();
			
		tokenType = TOKEN_TYPE_TEXTURE;
		textureToken = tmpBuffer.toString();
		fieldToken = "";
		numberToken = 0;
		
		return textureToken;
	}
	
	//expects a special char
	private final boolean expect(char expectChar)
	{
		if (expectChar != currentChar) printError("Expecting \"" + expectChar + "\"");
		lexScan();
		return true;
	}
	
	//looks up an expected char
	private final boolean lookUp(char expectChar)
	{
		if (expectChar == currentChar) 
			return true;
		else 
			return false;
	}
	
	//gets the char at the specified position
	//returns 0 if pos is out of bounds
	private final char setCharPos(int pos)
	{
		if (pos >= 0 && pos < mapStream.length())
		{
			this.pos = pos;
			this.lastChar = currentChar;
			if (this.pos < mapStream.length() - 2)
				this.nextChar = mapStream.charAt(this.pos+1);
			else
				this.nextChar = Character.MIN_VALUE;
			return currentChar = mapStream.charAt(this.pos);
		}
		else return Character.MIN_VALUE;
	}
	
	//increases the char counter
	//if current pos is out of bounds, 0 is returned
	private final char getNextChar()
	{
		return setCharPos(++pos);
	}
	
	//reverts to the last char
	//if current pos is out of bounds, 0 is returned
	private final char getPreviousChar()
	{
		return setCharPos(--pos);
	}
	
	//scans for next token
	private final int lexScan()
	{
		while (true)
		{
			if (getNextChar() == Character.MIN_VALUE) return TOKEN_TYPE_EOF;
		
			switch (currentChar)	
			{
				case Character.MIN_VALUE:
					getPreviousChar();
					return TOKEN_TYPE_EOF;	
				// Counts lines for error output. Comment skipping steps back before the newline so
				// that it still reaches this case.
				case '\n':
					lineNumber++;
					break;
				case ' ':
				case '\t':
					break;
				case '/':
					if (getNextChar() == '/')
					{
						//skip the comment up to the line end or the end of the stream
						char commentChar;
						while ((commentChar = getNextChar()) != '\n' && commentChar != Character.MIN_VALUE);
						getPreviousChar();
					}
					break;
				case '"':
					parseField();
					return TOKEN_TYPE_FIELD;
				case '-':
					parseNumber();
					return TOKEN_TYPE_NUMBER;
				default:
					//check if current char is a number
					if (Character.isDigit(currentChar))
					{
						parseNumber();
						return TOKEN_TYPE_NUMBER;
					}
					else
					{	
						parseTexture();
						// For one-char tokens such as '{' this is the char itself rather than a
						// token type.
						return currentChar;
					}
			}
		}
	}
	
	//parse the keys
	private final void parseKeys(Entity entity)
	{
		//while there are field tokens, parse them
		while (lexScan() == TOKEN_TYPE_FIELD)
		{
			Key currentKey = entity.keys.add(new Key());
			//last token is the key's name
			currentKey.setName(fieldToken);
			//next token is the key's value
			if (lexScan() != TOKEN_TYPE_FIELD)
				printError("Error parsing key value");
			currentKey.setValue(fieldToken);
		}		
	}
	
	//parse the faces
	private final void parseFaces(Brush brush)
	{
		//while there is a '(' character, parse the face
		while (lookUp('('))
		{
			Face currentFace = brush.faces.add(new Face());

			//read most of it (handling the planepoints)
			for (int i = 0; i < 3; i++)
			{
				if (!lookUp('(')) printError("Expecting \"(\"");
				for (int j = 0; j< 3; j++)
				{
					//read the number token
					lexScan();
					if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
					currentFace.getPoint(i).set(j, numberToken);
				}
				lexScan();
				if (!lookUp(')')) printError("Expecting \")\"");
				lexScan();
			}
			
			//the last 5/8 tokens should be the texture name, xoffset, yoffset, ...
			if (tokenType != TOKEN_TYPE_TEXTURE) printError("Error parsing face");
			
			currentFace.setTexture(textureToken);
			
			//read xoffset as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
			
			// The int cast truncates toward zero: 12.7 gives 12 and -3.5 gives -3.
			currentFace.setTextureXOffset((int)numberToken);
			
			//read yoffset as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
			
			currentFace.setTextureYOffset((int)numberToken);
			
			//read rotate as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
			
			currentFace.setTextureRotate((int)numberToken);
			
			//read xstretch as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
			
			currentFace.setTextureXStretch(numberToken);
			
			//read ystretch as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
	
			currentFace.setTextureYStretch(numberToken);
			
			//check if there are three NUMBER tokens left: 
			lexScan();
			// A non-number here is already the next face's '(' or the brush's '}', so no further
			// scan is needed. A face that gets its extra numbers switches to format 2 through the
			// flag setters.
			if (tokenType != TOKEN_TYPE_NUMBER) continue;
	
			currentFace.setContentFlags((int)numberToken);
		
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
	
			currentFace.setSurfaceFlags((int)numberToken);
			
			//read surface value as number
			lexScan();
			if (tokenType != TOKEN_TYPE_NUMBER) printError("Error parsing face");
	
			currentFace.setSurfaceValue((int)numberToken);
	
			//go to the next token
			lexScan();
		}
	}
			
	//parse the brushes
	private final void parseBrushes(Entity entity)
	{
		//is there a '{' ?
		while (lookUp('{'))
		{
			//build brush
			lexScan();
			Brush currentBrush = entity.brushes.add(new Brush());
			//is there a '}' ? if not, parse the faces
			if (!lookUp('}')) parseFaces(currentBrush);
			//a brush end must occur
			expect('}');
		}
	}
	
	//parses the map file entities
	private final void parseEntities()
	{
		//read the first token - it will be '{'
		lexScan();
		//while there's a '{' read entities
		while (lookUp('{'))
		{
			//build entity
			Entity currentEntity = map.entities.add(new Entity());
			
			//parse keys
			parseKeys(currentEntity);
		
			//if there's a '{' parse brushes
			if (lookUp('{')) parseBrushes(currentEntity);
				
			expect('}');
		}
	}
	
	private final void parseStream(String mapStream, QMap map)
	{
		System.out.println("Parsing map file...");

		this.map = map;	
		this.mapStream = mapStream;
		
		//parse the entities
		parseEntities();
	}
	
	/**
	 * All parsing runs here. Malformed numbers such as "1-2" or a lone "-" throw
	 * NumberFormatException from Double.valueOf instead of going through printError.
	 */
	public MapParser(String mapStream, QMap map) throws Exception
	{
		//do some work
		parseStream(mapStream, map);
	}
}
