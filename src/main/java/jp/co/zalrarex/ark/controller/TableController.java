/*
 * A DefaultController on a ControllerManager with no behavior of its own.
 */
package jp.co.zalrarex.ark.controller;

public class TableController extends DefaultController {

        public TableController(ControllerManager parent) {
                super(parent);
        }

}
