/*
 * Binds rows of the alert-management list: the delegate swaps in its own content layout and a row
 * holder that shows each instrument's name and, for UserAlertInstrument rows, the formatted alert
 * time and a note with its price highlighted. buildAlertNote picks the up-price or down-price
 * branch from which marker text the note contains, then colors only the first place that price
 * appears in the note.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.utils.StringStyleHelper;

public class UserAlertsMgrDelegate extends UserAlertInstrumentListDelegate {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_alert_instruments_mgr;
    }

    @Override
    protected AbsItemViewHolder<FutureInstrument> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> l) {
        return new AlertInstrumentItemHolder(parent, l);
    }

    protected class AlertInstrumentItemHolder extends ItemHolders.BaseInstrumentItemHolder<FutureInstrument> {
         static final int LAYOUT = R.layout.layout_item_futures_alert_mgr;
        public AlertInstrumentItemHolder(ViewGroup p, RecyclerViewArrayAdapter.OnItemEventListener<FutureInstrument> responser) {
            super(p, R.layout.layout_item_futures_alert_mgr, null, responser);
        }

        @Override
        protected void onBindView(FutureInstrument instrument) {
            super.onBindView(instrument);
            setText(R.id.futures_item_name, instrument.getName());

            // Other FutureInstrument types get only the name, so their time and note fields keep
            // whatever the layout or a recycled row left there.
            if (instrument instanceof UserAlertInstrument) {
                if (((UserAlertInstrument) instrument).getAlertAt() != null) {
                    setText(R.id.futures_item_alert_time, DateHelper.formatDate(((UserAlertInstrument) instrument).getAlertAt(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    // A null alert time clears the field rather than leaving a recycled row's old
                    // time in place.
                    setText(R.id.futures_item_alert_time, "");
                }
                setText(R.id.futures_item_alert_note, buildAlertNote((UserAlertInstrument) instrument));
            }
        }

        /**
         * Long presses are turned off for these rows; plain clicks keep the base behaviour.
         */
        @Override
        protected boolean longClickEnable() {
            return false;
        }

        @Override
        protected boolean clickEnable() {
            return super.clickEnable();
        }

        /**
         * Returns the note unchanged when it is null, has neither marker, its matching price is
         * null, or that price does not occur in it; if both markers occur, the up branch wins.
         * Example: the note contains the `up` text and getUpPrice() is "3500", first found at
         * index 6, so characters 6 to 9 are colored.
         */
        private CharSequence buildAlertNote(UserAlertInstrument model) {
            String note = model.getNote();
            CharSequence result = note;
            if (result != null) {
                String up = "上限";
                String down = "下限";
                int htStart, htEnd;
                if ((htStart = note.indexOf(up)) != -1) {
                    if (model.getUpPrice() == null) {
                        return result;
                    }
                    // The marker's position is dropped; htStart is reused for where the price
                    // string itself starts.
                    htStart = note.indexOf(model.getUpPrice());
                    htEnd = htStart + model.getUpPrice().length();
                } else if ((htStart = note.indexOf(down)) != -1) {
                    if (model.getDownPrice() == null) {
                        return result;
                    }
                    htStart = note.indexOf(model.getDownPrice());
                    htEnd = htStart + model.getDownPrice().length();
                }else {
                    return result;
                }
                if (htStart != -1) {
                    // Both branches use the same up color resource.
                    int color = ContextCompat.getColor(getViewPresenter().getContext(), R.color.future_color_up);
                    result = StringStyleHelper.color(note, htStart, htEnd, color);
                }
            }
            return result;
        }
    }
}
