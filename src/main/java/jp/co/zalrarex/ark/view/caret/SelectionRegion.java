/*
 * Declares no fields or methods; it serves only as the element type that getSelectionRegions
 * returns.
 */
package jp.co.zalrarex.ark.view.caret;

public class SelectionRegion
{
}
