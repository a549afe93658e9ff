/*
 * Receives the two button clicks of NewsDialog.
 */
package io.topstory.news.dialog;

public interface DialogButtonListener {
    void onConfirm();

    void onCancel();
}
