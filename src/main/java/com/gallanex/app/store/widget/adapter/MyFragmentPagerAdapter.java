package com.gallanex.app.store.widget.adapter;

public class MyFragmentPagerAdapter {
}
