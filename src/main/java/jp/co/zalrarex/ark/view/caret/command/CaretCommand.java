package jp.co.zalrarex.ark.view.caret.command;

import jp.co.zalrarex.ark.command.NoWaitCommand;

/**
 * Base class for commands acting on the caret.
 */
public abstract class CaretCommand extends NoWaitCommand {
}
