package jp.co.zalrarex.ark.view;

import jp.co.zalrarex.ark.view.box.Box;

/**
 * ボックスツリーの変更通知を受け取るリスナー
 */
public interface BoxTreeListener {

    /**
     * @param treeRoot 変更されたツリーのルート
     */
    void treeDidChange(Box treeRoot);

    /**
     * @param treeRoot 変更されるツリーのルート
     */
    void treeWillChange(Box treeRoot);
}
