/*
 * Listener told when a pricing keyboard is about to show, has shown, or was dismissed.
 */
package com.gallanex.app.store.widget.keyboard;

public interface KeyboardWatcher {
    void onKeyboardWillShow(PricingKeyboard keyboard);

    void onKeyboardShow(PricingKeyboard keyboard);

    void onKeyboardDismiss(PricingKeyboard keyboard);
}
