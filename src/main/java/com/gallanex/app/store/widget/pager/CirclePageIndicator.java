package com.gallanex.app.store.widget.pager;

public class CirclePageIndicator {
}
