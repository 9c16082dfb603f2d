package com.gallanex.app.store.widget.srv;

public class StickyHeaderContainer {
}
