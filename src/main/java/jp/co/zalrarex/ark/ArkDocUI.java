/*
 * Declares a public class in the ark package with no members.
 */
package jp.co.zalrarex.ark;

public class ArkDocUI {
}
