package com.gallanex.app.store.widget.viewadapter.rv;

public class ViewHolder {
}
