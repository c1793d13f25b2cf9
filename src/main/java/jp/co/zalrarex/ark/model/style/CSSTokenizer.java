/*
 * Splits CSS text from a reader into tokens, one per call. nextToken empties the caller's buffer,
 * fills it with the token's text and returns one of the TYPE_ codes. Lookahead goes through a
 * pushback reader, so any character read past a token is unread and begins the next call. Small
 * helpers each consume one kind of run (spaces and comments, decimal digits, hex digits, name
 * characters, a single escape) and append it to the buffer. Strings come back without their
 * quotes, escapes inside strings and names are decoded, and other tokens keep their text as read.
 */
package jp.co.zalrarex.ark.model.style;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

public class CSSTokenizer{
    
    /**
     * The pushback reader holds at most six characters at once. buf is a scratch array of the same
     * size, used for the multi-character CDO and CDC lookahead.
     */
    CSSTokenizer(Reader r){
        in = new PushbackReader(r,MAX_LENGTH_OF_TOKEN_TO_PUSHBACK);
        buf = new char[MAX_LENGTH_OF_TOKEN_TO_PUSHBACK];
    }
    
    /**
     * TYPE_END means the input is used up. TYPE_DELIM covers any single character that no other
     * case claims.
     */
    public static final int	TYPE_END			= 	-1	;
    public static final int	TYPE_SPACES			=	 0	;
    public static final int	TYPE_IDENT			=	 1	;
    public static final int	TYPE_ATKEYWORD		= 	 2	;
    public static final int	TYPE_STRING			=    3  ;
    public static final int	TYPE_HASH			=    4  ;
    public static final int	TYPE_NUMBER			=    5  ;
    public static final int	TYPE_PERCENTAGE		=    6  ;
    public static final int	TYPE_DIMENSION		=    7  ;
    public static final int	TYPE_FUNCTION		=    8  ;
    public static final int	TYPE_INCLUDES		=    9  ;
    public static final int	TYPE_DASHMATCH		=   10  ;
    public static final int	TYPE_UNICODERANGE	=   11  ;
    public static final int	TYPE_CDO			=   12  ;
    public static final int	TYPE_CDC			=   13  ;
    public static final int	TYPE_DELIM			=   14  ;

    private
    PushbackReader
    	in;
    
    /**
     * Appends a run of ASCII digits and returns how many there were. The first non-digit is pushed
     * back, so "42px" returns 2 and leaves "px" unread.
     */
    private int _getDecimalDigits(StringBuffer sb)
        throws IOException{
        int	len	=	0;
        while(true){
            int ch;
            
            ch = in.read();
            if(ch==-1){
                break;
            }
            if(ch<'0'||ch>'9'){
                in.unread(ch);
                break;
            }
            sb.append((char)ch);
            len++;
        }
        return len;
    }
    
    /**
     * Called just after a backslash has been consumed. A hex digit starts a hex escape, and every
     * following hex digit is folded into the code. Any other character is taken literally. Returns
     * the number of chars appended: 2 for a surrogate pair, 1 otherwise, and 0 when the input ends
     * right after the backslash.
     */
    private int _getEscape(StringBuffer sb)
        throws IOException{
        int ch;
        
        ch = in.read();
        if(ch>='0'&&ch<='9'
            ||ch>='a'&&ch<='f'
            ||ch>='A'&&ch<='F'){
            int	code;
            
            code = Character.digit((char)ch,16);
            
            while(true){
                ch = in.read();
                
                if(ch==-1){
                    break;
                }
                
                // One space, tab, CR, LF or FF ends the hex escape and is consumed with it, so
                // "\41 B" yields "AB".
                if(" \t\r\n\f".indexOf(ch)>=0){
                    break;
                }
                
                if(ch<'0'||ch>'9'){
                    if(ch<'a'||ch>'f'){
                        if(ch<'A'||ch>'F'){
                            in.unread(ch);
                            break;
                        }
                    }
                }
                code = (code<<4)+Character.digit((char)ch,16);
            }
            
            /*	Code points beyond the BMP become a surrogate pair.  */
            if(code>0xFFFF){
                sb.append((char)(0xD800+((code-0x10000)>>>10)));
                sb.append((char)(0xDC00+(code&0x3FF)));
                return 2;
            }
            sb.append((char)code);
            return 1;
        }else{
            if(ch==-1){
                return 0;
            }
            sb.append((char)ch);
            return 1;
        }
    }
    
    /**
     * Reads at most eight characters in all: hex digits first, then, when getQuests is set,
     * question marks filling the remaining slots. Returns the total count, so "4??" gives 3. A
     * leading character that is neither hex nor '?' gives 0 and is pushed back.
     */
    private int _getHexadecimalDigits(StringBuffer sb,boolean getQuests)
        throws IOException{
        int	len;
        
        for(len=0;len<8;len++){
            int	ch;

            ch = in.read();
            if(ch==-1){
                break;
            }
            if(ch<'0'||ch>'9'){
                if(ch<'a'||ch>'f'){
                    if(ch<'A'||ch>'F'){
                        in.unread(ch);
                        break;
                    }
                }
            }
            sb.append((char)ch);
        }
        
        if(getQuests){
            for(;len<8;len++){
                int	ch;
                
                ch = in.read();
                if(ch!='?'){
                    if(ch!=-1){
                        in.unread(ch);
                    }
                    break;
                }
                sb.append((char)ch);
            }
        }
        
        return len;
    }
    
    /**
     * Appends ASCII letters and digits, '-' and any char from 128 up, decoding backslash escapes
     * along the way. It stops at the first other character and pushes it back. The count goes up
     * once per step, so a whole escape counts as one.
     */
    private int _getNmchars(StringBuffer sb)
        throws IOException{
        int	len	=	0;
        while(true){
            int ch;
            
            ch = in.read();
            if(ch==-1){
                break;
            }
            if(ch=='\\'){
                _getEscape(sb);
            }else if(ch>='0'&&ch<='9'
                ||ch>='a'&&ch<='z'
                ||ch>='A'&&ch<='Z'
                ||ch=='-'
                ||ch>=128&&ch<=1114111){
                sb.append((char)ch);
            }else{
                in.unread(ch);
                break;
            }
            len++;
        }
        return len;
    }
    
    /*	The skip flag chooses between collecting white spaces
        and comments into the buffer and just skipping them.  */
        
    private boolean _getSpaces(StringBuffer sb,boolean skip)
        throws IOException{
        // Returns true only when the buffer grew, which never happens with skip set. In that mode
        // spaces and comments are consumed silently.
        int	len;
        
        len = sb.length();
        while(true){
            int	ch;
            ch = in.read();
            // Whitespace and comments may alternate any number of times. Each pass of the outer
            // loop takes one whitespace run and at most one comment.
            while(ch!=-1){
                if(" \t\r\n\f".indexOf(ch)<0){
                    break;
                }
                if(!skip){
                    sb.append((char)ch);
                }
                ch = in.read();
                
            }
            if(ch=='/'){
                int	ch2;
                ch2 = in.read();
                if(ch2=='*'){
                    if(!skip){
                        sb.append((char)ch);
                    }
                    if(!skip){
                        sb.append((char)ch2);
                    }
                    while(true){
                        ch = in.read();
                        if(ch==-1){
                            break;
                        }
                        if(!skip){
                            sb.append((char)ch);
                        }
                        if(ch=='*'){
                            ch2 = in.read();
                            if(ch2==-1){
                                break;
                            }
                            if(ch2!='/'){
                                in.unread(ch2);
                            }else{
                                if(!skip){
                                    sb.append((char)ch2);
                                }
                                break;
                            }
                        }
                    }
                }else{
                    // A '/' not followed by '*' is not a comment, so both it and the next
                    // character are pushed back and the scan stops.
                    if(ch2!=-1){
                        in.unread(ch2);
                    }
                    in.unread(ch);
                    break;
                }
            }else{
                if(ch!=-1){
                    in.unread(ch);
                }
                break;
            }
        }
        return sb.length()>len;
    }
    
    /**
     * Digits and '-' can continue a name but cannot start one here. So "-x" comes out as a '-'
     * delimiter followed by the identifier "x".
     */
    private final boolean _isNmstart(int ch){
        return ch=='\\'||ch>='a'&&ch<='z'||ch>='A'&&ch<='Z'||ch>=128&&ch<=1114111;
    }
    
    private static final int    MAX_LENGTH_OF_TOKEN_TO_PUSHBACK = 6;
    
    private char[] buf;
    
    private static final String     spaces = " \t\r\n\f";
    
    /**
     * Spaces and comments are tried first. With skipSpaces false they come back as one TYPE_SPACES
     * token; with it true they are consumed and the call goes on to the next token. The buffer is
     * cleared first, so afterwards it holds only this token's text.
     */
    public int nextToken(StringBuffer sb, boolean skipSpaces)
        throws IOException{
        
        sb.setLength(0);

        if(_getSpaces(sb,skipSpaces)){
            return TYPE_SPACES;
        }
        
        {
        	int ch;
        	
        	ch = in.read();
        	if(ch==-1){
        		return TYPE_END;
        	}
        
			// A string ends at its matching quote, at end of input, or before the first control
			// character such as a newline, which is pushed back. All three return TYPE_STRING, and
			// the buffer never holds the quotes.
			if(ch=='\"'||ch=='\''){
				int	quote;
				
				quote = ch;
				
				while(true){
					ch = in.read();
					if(ch==-1){
						return TYPE_STRING;
					}

					if(ch==quote){
						return TYPE_STRING;
					}
					
					// A backslash before LF, FF, CR or CR LF is a line continuation and adds
					// nothing. Before any other character, that character is pushed back so
					// _getEscape can decode it.
					if(ch=='\\'){
						ch = in.read();
						if(ch==-1){
							return TYPE_STRING;
						}
						
						if(ch!='\n'){
							if(ch!='\f'){
								if(ch!='\r'){
									in.unread(ch);
									_getEscape(sb);
									continue;
								}
								ch = in.read();
								if(ch==-1){
									return TYPE_STRING;
								}
								if(ch!='\n'){
									in.unread(ch);
								}
							}
						}
					}else if(!(ch>=40&&ch<=126||"\t !#$%&'\"".indexOf(ch)>=0||ch>=128&&ch<=1114111)){
                        in.unread(ch);
						return TYPE_STRING;
					}else{
						sb.append((char)ch);
					}
				}
			}else if((ch=='U'||ch=='u')){
                int ch2;
                
                ch2 = in.read();
                if(ch2=='+'){
                    StringBuffer	sb1;
                    
                    sb1 = new StringBuffer();
                    if(_getHexadecimalDigits(sb1,true)>0){
                        sb.append((char)ch);
                        sb.append((char)ch2);
                        sb.append(sb1);
                        if(sb1.charAt(sb1.length()-1)!='?'){
                            sb1.setLength(0);
                            ch2 = in.read();
                            if(ch2=='-'){
                                if(_getHexadecimalDigits(sb1,false)>0){
                                    sb.append((char)ch2);
                                    sb.append(sb1);    
                                }else{
                                    in.unread(ch2);
                                }
                            }else if(ch2!=-1){
                                in.unread(ch2);
                            }
                        }
                        return TYPE_UNICODERANGE;
                    }
                }
                if(ch2!=-1){
                    in.unread(ch2);
                }
			}
			// A name directly followed by '(' becomes a function token whose text keeps the '('
			// (such as "rgb("); otherwise it is an identifier.
			if(_isNmstart(ch)){
				in.unread(ch);
				_getNmchars(sb);
                ch = in.read();
                if(ch=='('){
                    sb.append((char)ch);
                    return TYPE_FUNCTION;
                }else if(ch!=-1){
                    in.unread(ch);
                }
                if(sb.length()>0){
                    return TYPE_IDENT;
                }
            }
            
            // From here on the first character sits in the buffer, so the fallback at the end
            // returns it as a one-character delimiter.
            sb.append((char)ch);
            if(ch>='0'&&ch<='9'||ch=='.'){
                // A '.' followed by no digit is a delimiter. For ".5em", ".5%" and ".5", the text
                // after the digits decides between dimension, percentage and number.
                if(ch=='.'){
                    int len;
                    len = _getDecimalDigits(sb);
                    if(len==0){
                        return TYPE_DELIM;
                    }else{
                        int ch2;
                        ch2 = in.read();
                        if(ch2==-1){
                            return TYPE_NUMBER;
                        }else if(_isNmstart(ch2)){
                            in.unread(ch2);
                            _getNmchars(sb);
                            return TYPE_DIMENSION;
                        }else if(ch2=='%'){
                            sb.append((char)ch2);
                            return TYPE_PERCENTAGE;
                        }
                        in.unread(ch2);
                        return TYPE_NUMBER;
                    }
                }else{
                    int len;
                    int ch2;
                    
                    // len counts the integer digits so that "12." can be cut back to the number
                    // "12" with the '.' pushed back. "12.5em" gives DIMENSION "12.5em", and "50%"
                    // gives PERCENTAGE "50%".
                    len = 1;
                    len += _getDecimalDigits(sb);
                    ch2 = in.read();
                    if(ch2=='.'){
                        sb.append((char)ch2);
                        if(_getDecimalDigits(sb)==0){
                            sb.setLength(len);
                            in.unread(ch2);
                            return TYPE_NUMBER;
                        }else{
                            ch2 = in.read();
                        }
                    }
                    if(ch2==-1){
                        return TYPE_NUMBER;
                    }else if(_isNmstart(ch2)){
                        in.unread(ch2);
                        _getNmchars(sb);
                        return TYPE_DIMENSION;
                    }else if(ch2=='%'){
                        sb.append((char)ch2);
                        return TYPE_PERCENTAGE;
                    }
                    
                    in.unread(ch2);
                    return TYPE_NUMBER;
                }
            }else if(ch=='@'){
				int ch2;
				ch2 = in.read();
				if(ch2==-1){
					return TYPE_DELIM;
				}
				// '@' followed by a name start becomes an at-keyword such as "@media". Otherwise
				// the '@' alone is a delimiter.
				if(_isNmstart(ch2)){
					in.unread(ch2);
					_getNmchars(sb);
					return TYPE_ATKEYWORD;
				}
				in.unread(ch2);
            }else if(ch=='#'){
                // "#" followed by at least one name character is a hash such as "#fff"; a bare '#'
                // is a delimiter.
                if(_getNmchars(sb)>0){
                	return TYPE_HASH;
                }
            }else if(ch=='~'){
                int ch2;
                ch2 = in.read();
                if(ch2=='='){
                    sb.append((char)ch2);
                    return TYPE_INCLUDES;
                }
                if(ch2!=-1){
                    in.unread(ch2);
                }
            }else if(ch=='|'){
                int ch2;
                ch2 = in.read();
                if(ch2=='='){
                    sb.append((char)ch2);
                    return TYPE_DASHMATCH;
                }
                if(ch2!=-1){
                    in.unread(ch2);
                }
            }else if(ch=='<'){
                int ch2;
                // Up to three characters are read in one call. Only when all three arrive and
                // spell "!--" is the token a CDO; otherwise whatever was read is pushed back and
                // '<' is a delimiter.
                ch2 = in.read(buf,0,3);
                if(ch2==3){
                    if(buf[0]=='!'&&buf[1]=='-'&&buf[2]=='-'){
                        sb.append(buf,0,3);
                        return TYPE_CDO;
                    }
                }
                if(ch2>0){
                    in.unread(buf,0,ch2);
                }
            }else if(ch=='-'){
                int ch2;
                // In the same way, only "->" right after the '-' makes a CDC token "-->".
                ch2 = in.read(buf,0,2);
                if(ch2==2){
                    if(buf[0]=='-'&&buf[1]=='>'){
                        sb.append(buf,0,2);
                        return TYPE_CDC;
                    }
                }
                if(ch2>0){
                    in.unread(buf,0,ch2);
                }
            }
        }
        return TYPE_DELIM;
    }
}
