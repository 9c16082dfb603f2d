/*
 * List delegate that shows redeemable bonus items, each with an icon, a title, a points price and
 * an exchange button. The data list is used exactly as received. presentView stores the view
 * presenter's callback, and each row's ViewHolder forwards exchange-button clicks to it with the
 * adapter position and the item. presentView must therefore run before any row can be clicked, or
 * the callback is still null.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

import java.util.List;

public class PointsBonusListDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<PointsBonusListDelegate.ViewCallback>, PointsBonusModel, List<PointsBonusModel>> {

  private ViewCallback mViewCallback;

  @Override
  protected List<PointsBonusModel> extractInitialDataList(List<PointsBonusModel> listData) {
    return listData;
  }

  @Override
  public void presentView(Bundle savedInstanceState) {
    super.presentView(savedInstanceState);
    // The callback is captured once here and used later from the inner ViewHolder's onClick.
    mViewCallback = getViewPresenter().getViewCallback();
  }

  @Override
  protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener responsor) {
    return new ViewHolder(parent, responsor);
  }

  @Override
  public void destroyView(Bundle outState) {
    // do nothing
  }

  class ViewHolder extends AbsItemViewHolder<PointsBonusModel> {

    public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<PointsBonusModel> responsor) {
      // The id array lists the exchange action view, the one view whose clicks onClick handles
      // below.
      super(parent, R.layout.layout_item_points_bonus, new int[]{R.id.tv_points_exchange_action}, responsor);
    }

    @Override
    protected void onBindView(PointsBonusModel item) {
      Context context = this.itemView.getContext();
      ImageView imageView = (ImageView) getView(R.id.iv_points_exchange_bonus_icon);
      // With a null or empty URL the default drawable is set directly. Otherwise it is passed to
      // the image loader in both drawable slots.
      if (!TextUtils.isEmpty(item.getIconUrl())) {
        ApplicationModule.getImageLoader().displayImage(getActivity(), item.getIconUrl(), imageView, R.drawable.ic_bonus_default, R.drawable.ic_bonus_default, new Transformation[0]);
      } else {
        imageView.setImageResource(R.drawable.ic_bonus_default);
      }
      setText(R.id.tv_points_exchange_bonus_title, item.getTitle());
      // The price is followed by the points unit, so a price of 120 shows as "120积分".
      setText(R.id.tv_points_exchange_bonus_price, String.format("%s积分", item.getPrice()));
      // Non-exchangeable items hide the button, so they cannot produce an exchange click.
      if (item.isExchangeable()) {
        setVisible(R.id.tv_points_exchange_action, true);
      } else {
        setVisible(R.id.tv_points_exchange_action, false);
      }
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);
      if (v.getId() == R.id.tv_points_exchange_action) {
        PointsBonusModel model = getItem();
        // Rows without a bound item are skipped, so the callback never receives a null model.
        if (model != null) {
          mViewCallback.onExchangeBonusClick(getAdapterPosition(), model);
        }
      }
    }
  }

  /**
   * Adds the exchange click to the common list callbacks; the host presenter's view callback must
   * implement it.
   */
  public interface ViewCallback extends CommonListDelegateCallback<PointsBonusModel> {
    void onExchangeBonusClick(int positionAdapter, PointsBonusModel model);
  }
}
