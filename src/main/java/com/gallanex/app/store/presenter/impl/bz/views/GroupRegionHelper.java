/*
 * Shows a bottom-anchored dialog for picking children of one region group, and reports the pick
 * through an rx Observable. showAddressSelectorDialog builds the dialog when it is called. Only on
 * subscription does it create a GroupRegionHelper, bind it to the dialog's list, load the group,
 * children and any earlier selection, and wire the buttons. Confirm emits the checked items and
 * cancel emits null; both dismiss the dialog and release the view, and any dismissal completes the
 * subscriber. Unsubscribing closes a still-showing dialog. The two inner classes adapt
 * RegionTreeModel to the GroupItem and CheckableGroupItem interfaces that GroupHelper works with.
 */
package com.gallanex.app.store.presenter.impl.bz.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.GroupItem;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.widget.HelperDialog;
import com.gallanex.app.store.widget.MaxHeightView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class GroupRegionHelper extends GroupHelper<RegionTreeModel, RegionTreeModel> {

    @SuppressLint("InflateParams")
    public static Observable<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>> showAddressSelectorDialog(
            @NonNull Activity context, final RegionTreeModel group, final List<RegionTreeModel> topList,
            final List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> checkableGroupItems) {
        @LayoutRes final int layout = R.layout.dialog_address_picker_region;
        final View contentView = LayoutInflater.from(context).inflate(layout, null);
        MaxHeightView maxHeightView = (MaxHeightView) contentView.findViewById(R.id.layout_max_height);
        final boolean dialogHeightWrapContent = true;
        if (dialogHeightWrapContent) {
            // The cast truncates, so a value of 1001 from getScreensize gives 650.65, stored as
            // 650.
            final int maxHeight = (int) (DeviceHelper.getScreensize(context)[1] * 0.65);
            maxHeightView.setMaxHeight(maxHeight);
            maxHeightView.setIsActivated(true);
        } else {
            maxHeightView.setIsActivated(false);
        }
        // The dialog spans the full width and sits at the bottom; with wrap-content height, the
        // MaxHeightView cap above limits how tall it grows.
        final Dialog dialog = new HelperDialog.Builder(context)
                .setContentView(contentView)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setStyle(R.style.Common_Widget_Dialog)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        (dialogHeightWrapContent
                                ? ViewGroup.LayoutParams.WRAP_CONTENT
                                : (int) (DeviceHelper.getScreensize(context)[1] * 0.65)))
                .createDialog();

        // Nothing is shown until subscription. Each subscription builds a new helper, but it
        // reuses the same contentView and dialog created above.
        return Observable.create(new Observable.OnSubscribe<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>>() {

            @Override
            public void call(final Subscriber<? super List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>> subscriber) {
                final GroupRegionHelper groupRegionHelper = new GroupRegionHelper();
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.common_view_recycler_view);
                // The helper is bound to the list in the inflated layout before any data is loaded
                // into it.
                groupRegionHelper.presentView(recyclerView);
                groupRegionHelper.setInitialData(group, topList);
                // A null selection list means nothing is pre-checked, so the helper keeps whatever
                // state setInitialData left.
                if (checkableGroupItems != null) {
                    groupRegionHelper.setCheckedData(checkableGroupItems);
                }
                final TextView viewLeft = (TextView) contentView.findViewById(R.id.tv_left);
                final TextView viewRight = (TextView) contentView.findViewById(R.id.tv_right);
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.VISIBLE);
                final View viewCancel = viewLeft;
                final View viewConfirm = viewRight;
                // The left button shows only a clear icon and the right button shows only text.
                viewLeft.setText(null);
                viewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_black_10dp, 0, 0, 0);
                viewRight.setText("确定");
                viewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                if (viewConfirm != null) {
                    viewConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is read before dismissing, because dismissal completes
                            // the subscriber and no further onNext could be delivered.
                            List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> checkedData = groupRegionHelper.getCheckedData();
                            subscriber.onNext(checkedData);
                            dialog.dismiss();
                            groupRegionHelper.destroyView();
                        }
                    });
                }
                viewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel emits null rather than an empty list, so subscribers must treat
                        // null as a cancelled pick.
                        subscriber.onNext(null);
                        dialog.dismiss();
                        groupRegionHelper.destroyView();
                    }
                });
                // This listener runs on every dismissal. A back press is allowed by
                // setCancelable(true), and in that case the stream completes with no onNext at
                // all.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        subscriber.onCompleted();
                        // Unsubscribing triggers doOnUnsubscribe below, where the isShowing check
                        // stops a second dismiss of a dialog that is already closing.
                        subscriber.unsubscribe();
                    }
                });
                dialog.show();
            }
        }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                // This runs when a subscriber unsubscribes early, so the dialog does not outlive
                // its subscription.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void presentView(RecyclerView recyclerView) {
        super.presentView(recyclerView);
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    /**
     * Wraps one group and its children in a single-element list for the base class's list form.
     */
    public void setInitialData(final RegionTreeModel group, final List<RegionTreeModel> children) {
        RegionGroupItem groupItem = new RegionGroupItem(group, children);
        List<GroupItem<RegionTreeModel, RegionTreeModel>> list = new ArrayList<GroupItem<RegionTreeModel, RegionTreeModel>>(1);
        list.add(groupItem);
        setInitialData(list);
    }

    @Override
    public void setInitialData(List<GroupItem<RegionTreeModel, RegionTreeModel>> list) {
        super.setInitialData(list);
    }

    @Override
    public void setCheckedData(final List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> list) {
        super.setCheckedData(list);
    }

    @Override
    public List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> getCheckedData() {
        return super.getCheckedData();
    }

    class RegionGroupItem implements GroupItem<RegionTreeModel, RegionTreeModel> {
        private RegionTreeModel group;
        private List<RegionTreeModel> children;

        public RegionGroupItem(RegionTreeModel group, List<RegionTreeModel> children) {
            this.group = group;
            this.children = children;
        }

        @Override
        public RegionTreeModel getGroupItemKey() {
            return group;
        }

        @Override
        public List<RegionTreeModel> getChildren() {
            // A null children list yields a fresh empty list on each call, so anything added to it
            // is not kept.
            return children == null ? new ArrayList<RegionTreeModel>() : children;
        }

        @Override
        public CheckableGroupItem<RegionTreeModel, RegionTreeModel> createEmptyCheckableGroupItem() {
            // A new checkable item starts with no checked children.
            return new RegionCheckableGroupItem(group);
        }
    }

    /**
     * Checks, adds and removals rely on List semantics, so matching uses RegionTreeModel.equals.
     */
    class RegionCheckableGroupItem implements CheckableGroupItem<RegionTreeModel, RegionTreeModel> {
        private RegionTreeModel group;
        private List<RegionTreeModel> checkedChildren;

        /**
         * Stores the caller's list itself, so later add, remove and clear calls change that list.
         */
        public RegionCheckableGroupItem(RegionTreeModel group, List<RegionTreeModel> checkedChildren) {
            this.group = group;
            this.checkedChildren = checkedChildren;
        }

        public RegionCheckableGroupItem(RegionTreeModel group) {
            this.group = group;
            this.checkedChildren = new ArrayList<RegionTreeModel>();
        }

        @Override
        public RegionTreeModel getGroupItemKey() {
            return group;
        }

        @Override
        public List<RegionTreeModel> getCheckedChildren() {
            return checkedChildren;
        }

        @Override
        public boolean contains(RegionTreeModel child) {
            return checkedChildren.contains(child);
        }

        @Override
        public void addChild(RegionTreeModel child) {
            // No duplicate check is made, so adding the same child twice stores it twice.
            checkedChildren.add(child);
        }

        @Override
        public void removeChild(RegionTreeModel child) {
            // Removes only the first equal entry.
            checkedChildren.remove(child);
        }

        @Override
        public void clearChildren() {
            checkedChildren.clear();
        }
    }
}
