/*
 * Contract for a titled node that holds EscMenuItem entries.
 */
package jp.co.zalrarex.uiparts;

public interface EscMenuNode {

	
	public void addEscMenuItem(EscMenuItem item);

	
	public EscMenuItem[] getEscMenuItems();

	
	public String getTitle();

	
	public void setTitle(String title);
}
