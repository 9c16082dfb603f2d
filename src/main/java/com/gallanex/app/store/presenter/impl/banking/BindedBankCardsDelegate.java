/*
 * Shows the user's bound bank cards as a list in which each row carries a status label that may
 * also act as a button. presentView replaces the list's first item decoration with a gap
 * decoration and caches the presenter's callback. Each row's label is chosen from the card's
 * status when the row is bound. When the label is tapped, the click is sent to that callback as a
 * rebind or a delete request, depending on the status the item has at that moment.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

/**
 * Type arguments: the presenter exposing ViewCallback, the row item type, and the raw data type,
 * which is the item list itself.
 */
public class BindedBankCardsDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<BindedBankCardsDelegate.ViewCallback>,
        BindedBankModel, List<BindedBankModel>> {
    /**
     * Set in presentView and dereferenced directly by ViewHolder.onClick, so presentView must run
     * before any row can be clicked.
     */
    private BindedBankCardsDelegate.ViewCallback mViewCallback;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Removes whatever decoration sits at index 0, so the gap decoration added next takes its
        // place rather than stacking its spacing on top of it.
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(0);
        if (itemDecoration != null) {
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected List<BindedBankModel> extractInitialDataList(List<BindedBankModel> list) {
        // The loaded list is handed over as-is as the initial rows, with no filtering or
        // reordering.
        return list;
    }

    /**
     * Both actions pass the holder's adapter position together with the tapped item.
     */
    public interface ViewCallback extends CommonListDelegateCallback<BindedBankModel> {
        void onRebindBankClick(int itemPosition, BindedBankModel item);
        void onDeleteBankClick(int itemPosition, BindedBankModel item);
    }

    @Override
    protected AbsItemViewHolder<BindedBankModel> onCreateItemHolder(ViewGroup parent, int viewType,
                                                                    RecyclerViewArrayAdapter.OnItemEventListener<BindedBankModel> listener) {
        return new ViewHolder(parent, listener);
    }

    /**
     * Inflates layout_item_binded_bank and passes the adapter's item listener through to the base
     * holder.
     */
    class ViewHolder extends AbsItemViewHolder<BindedBankModel> {

        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<BindedBankModel> responsor) {
            super(parent, R.layout.layout_item_binded_bank, null, responsor);
        }

        @Override
        protected void onBindView(BindedBankModel item) {
            Context context = itemView.getContext();
            ImageView logoImageView = (ImageView) getView(R.id.iv_bank_logo);
            // With no logo URL the image view is cleared so a recycled row shows no stale logo.
            if (!TextUtils.isEmpty(item.getBankLogo())) {
                ApplicationModule.getImageLoader().displayImage(context, item.getBankLogo(), logoImageView);
            } else {
                logoImageView.setImageDrawable(null);
            }
            // The bank's name and card type come from QuotationHelper. Tail and type are
            // concatenated with no separator, so tail "1234" and type "X" give "尾号1234X".
            setText(R.id.tv_bank_name, QuotationHelper.getBankFullName(item));
            setText(R.id.tv_bank_card_no, String.format("尾号%s%s",
                    item.getBanCardNoTail(), QuotationHelper.getBankCardType(item)));
            // Actions
            CommonEnums.BankStatus bankStatus = item.getBankStatus();
            // A null status is shown like DENIED ("审核失败", tappable), and onClick treats it
            // as DENIED too.
            bankStatus = bankStatus == null ? CommonEnums.BankStatus.DENIED : bankStatus;
            // IN_AUDIT gets no bindEvent, so its label is display-only. PASSED routes to delete.
            // Every other value falls to default, but onClick acts only on DENIED or null.
            switch (bankStatus) {
                case IN_AUDIT:
                    setVisible(R.id.tv_bank_status_or_action, true);
                    setText(R.id.tv_bank_status_or_action, "等待审核");
                    setTextColorRes(R.id.tv_bank_status_or_action, R.color.colorGray);
                    break;
                case PASSED:
                    setVisible(R.id.tv_bank_status_or_action, true);
                    setText(R.id.tv_bank_status_or_action, "删除");
                    setTextColorRes(R.id.tv_bank_status_or_action, R.color.textColorTheme);
                    bindEvent(R.id.tv_bank_status_or_action);
                    break;
                default:
                    setVisible(R.id.tv_bank_status_or_action, true);
                    setText(R.id.tv_bank_status_or_action, "审核失败");
                    bindEvent(R.id.tv_bank_status_or_action);
                    setTextColorRes(R.id.tv_bank_status_or_action, R.color.colorGray);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The base handling runs first; this override then acts only on clicks on the status
            // label.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_bank_status_or_action: {
                    // If no item is bound, the tap is ignored.
                    BindedBankModel bankModel = getItem();
                    if (bankModel != null) {
                        // The status is read from the model at click time, not taken from the
                        // value used in onBindView. A null or DENIED status asks for a rebind and
                        // PASSED asks for a delete; IN_AUDIT and any other value do nothing.
                        if (bankModel.getBankStatus() == null
                                || bankModel.getBankStatus() == CommonEnums.BankStatus.DENIED) {
                            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                            // holder is not attached to adapter data, and that value is passed on
                            // unchanged.
                            mViewCallback.onRebindBankClick(getAdapterPosition(), bankModel);
                        } else if (bankModel.getBankStatus() == CommonEnums.BankStatus.PASSED) {
                            mViewCallback.onDeleteBankClick(getAdapterPosition(), bankModel);
                        }
                    }
                }
                break;
            }
        }
    }
}
