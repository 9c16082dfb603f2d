package com.gallanex.app.store.utils.webview;

public class SonicJavaScriptInterface {
}
