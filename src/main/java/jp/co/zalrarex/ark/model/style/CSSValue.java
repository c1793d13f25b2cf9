/*
 * Common type for CSS values. Each implementation reports its kind through getValueType, the way
 * CSSURLValue returns TYPE_URL.
 */
package jp.co.zalrarex.ark.model.style;

public
interface
	CSSValue{
    int	TYPE_COMPOSITE	=   0;
    int	TYPE_DIMENSION	=   1;
    int	TYPE_STRING		=	2;
    int	TYPE_KEYWORD	=	3;
    int	TYPE_NUMBER		=	4;
    int	TYPE_INTEGER	=	5;
    int	TYPE_COLOR		=	6;
    int TYPE_URL		=	7;
    
    int getValueType();
    String toString();
}
