package com.gallanex.app.store.widget.hr;

public class DividerItemDecoration {
}
