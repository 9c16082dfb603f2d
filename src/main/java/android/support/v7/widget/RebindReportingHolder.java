package android.support.v7.widget;

import android.view.View;

/**
 * A ViewHolder told through onRebind when RecyclerView binds it again while it is still bound.
 * It lives in RecyclerView's package to see the holder's package-private flag calls.
 */
public abstract class RebindReportingHolder extends RecyclerView.ViewHolder {

    public RebindReportingHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    void setFlags(int flags, int mask) {
        boolean rebind = (flags & mask & FLAG_BOUND) != 0 && isBound();
        super.setFlags(flags, mask);
        if (rebind) {
            onRebind();
        }
    }

    protected abstract void onRebind();
}
