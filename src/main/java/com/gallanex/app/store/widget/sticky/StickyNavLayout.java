package com.gallanex.app.store.widget.sticky;

public class StickyNavLayout {
}
