/*
 * A DefaultController subtype that adds nothing beyond passing its ControllerManager up to its
 * superclass.
 */
package jp.co.zalrarex.ark.controller;

public class ImageController extends DefaultController{
	
    public ImageController(ControllerManager parent){
	super(parent);
    }
	
}
