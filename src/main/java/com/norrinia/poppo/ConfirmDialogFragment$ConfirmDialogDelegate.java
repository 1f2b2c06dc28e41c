package com.norrinia.poppo;

/**
 * Callbacks for ConfirmDialogFragment; getTitle supplies the dialog title.
 */
public interface ConfirmDialogFragment$ConfirmDialogDelegate {
    void onCancel();
    void onConfirm();
    String getTitle();
}
