package com.gallanex.app.store.utils;

public class WebViewHelper {
}
