package com.gallanex.app.store.widget.hr.v2;

public class RecyclerViewBanner {
}
