package com.gallanex.app.store.widget.dialog;

public class FullScreenDialogFragment {
}
