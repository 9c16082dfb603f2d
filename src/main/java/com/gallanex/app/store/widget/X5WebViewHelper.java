package com.gallanex.app.store.widget;

public class X5WebViewHelper {
}
