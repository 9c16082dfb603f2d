package com.gallanex.app.store.widget.toast;

public class Toasty {
}
