package com.gallanex.app.store.presenter.impl.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.TwoStateImageView;

import java.util.List;

public class MessageListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<MessageListDelegate.ViewCallback>, MessageModel,
        List<MessageModel>> {

    private ViewCallback mViewCallback;

    public interface ViewCallback extends CommonListDelegateCallback<MessageModel> {
        void onAgreeQuotaApplyClick(MessageModel messageModel);

        void onRefuseQuotaApplyClick(MessageModel messageModel);

        void onQuotaAdditionClick(MessageModel messageModel);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected List<MessageModel> extractInitialDataList(List<MessageModel> initial) {
        return initial;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected AbsItemViewHolder<MessageModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter
            .OnItemEventListener<MessageModel> l) {
        return new ItemViewHolder(parent, l);
    }

    final class ItemViewHolder extends AbsItemViewHolder<MessageModel> {
        private TextView mTitle;
        private TextView mSubTitle;
        private TextView mTime;
        private TwoStateImageView mMessageStatusIv;

        public ItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<MessageModel> responser) {
            super(parent, R.layout.layout_item_message, new int[]{
                    R.id.tv_message_action_refuse,
                    R.id.tv_message_action_agree,
                    R.id.tv_message_action_update
            }, responser);
        }

        @Override
        public void onItemViewCreated() {
            mTitle = (TextView) itemView.findViewById(R.id.tv_message_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.tv_message_content);
            mTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            mMessageStatusIv = (TwoStateImageView) itemView.findViewById(R.id.iv_message_avatar);
        }

        @Override
        protected void onBindView(MessageModel item) {
            handleNonQuotaApplyStatus();
            if (item.getType() != null) {
                switch (item.getType()) {
                    case QUOTA_AUDIT:
                    case QUOTA_ADDITION:
                        mMessageStatusIv.setImageResource(R.drawable.message_quota_selector);
                        break;
                    case QUOTA_APPLY:
                        mMessageStatusIv.setImageResource(R.drawable.message_quota_selector);
                        EntityEnums.QuotaApplyStatus status = item.getQuotaApplyStatusFromMessage();
                        String applyId = item.getQuotaApplyIdAsFromMessage();
                        if (status != null && applyId != null) {
                            handleQuotaApplyStatus(item, status);
                        }
                        break;
                    case ORDER:
                    case CONTRACT:
                        mMessageStatusIv.setImageResource(R.drawable.message_order_selector);
                        break;
                    default:
                        mMessageStatusIv.setImageResource(R.drawable.message_system_selector);
                        break;
                }
            }
            mTitle.setText(item.getTitle());
            mSubTitle.setText(item.getContent());
            mTime.setText(DateHelper.formatDate(item.getUpdatedAt(), "yyyy-MM-dd HH:mm"));
            mMessageStatusIv.setViewActivatedState(!item.isRead());
        }

        private void handleNonQuotaApplyStatus() {
            setVisible(R.id.layout_message_action_layout, false);
            setVisible(R.id.tv_message_action_refuse, false);
            setVisible(R.id.tv_message_action_agree, false);
        }

        private void handleQuotaApplyStatus(MessageModel item, EntityEnums.QuotaApplyStatus status) {
            setVisible(R.id.layout_message_action_layout, true);
            Context context = itemView.getContext();
            TextView tvStatus = (TextView) getView(R.id.tv_message_status);
            switch (status) {
                case PENDING:
                    tvStatus.setVisibility(View.GONE);
                    setVisible(R.id.tv_message_action_refuse, true);
                    setVisible(R.id.tv_message_action_agree, true);
                    setVisible(R.id.tv_message_action_update, true);
                    break;
                case AUDITED:
                    if (item.getQuotaApplyEditionStatusFromMessage()) {
                        tvStatus.setText("已同意,有修改");
                    } else {
                        tvStatus.setText("已同意");
                    }
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.textColorTheme));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apply_agreed, 0, 0, 0);
                    setVisible(R.id.tv_message_action_refuse, false);
                    setVisible(R.id.tv_message_action_agree, false);
                    setVisible(R.id.tv_message_action_update, false);
                    break;
                case AUDIT_FAILED:
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("已拒绝");
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apply_refused, 0, 0, 0);
                    setVisible(R.id.tv_message_action_refuse, false);
                    setVisible(R.id.tv_message_action_agree, false);
                    setVisible(R.id.tv_message_action_update, false);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_message_action_refuse:
                    mViewCallback.onRefuseQuotaApplyClick(getItem());
                    break;
                case R.id.tv_message_action_agree:
                    mViewCallback.onAgreeQuotaApplyClick(getItem());
                    break;
                case R.id.tv_message_action_update:
                    mViewCallback.onQuotaAdditionClick(getItem());
                    break;
            }
        }
    }
}
