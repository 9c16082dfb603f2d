package com.gallanex.app.store.widget;

public class HelperDialog {
}
