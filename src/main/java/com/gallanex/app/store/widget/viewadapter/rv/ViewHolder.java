package com.gallanex.app.store.widget.viewadapter.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The holder of one row of a multi-type list. */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
