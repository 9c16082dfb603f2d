/*
 * Settings screen delegate that lays out preference items as tags in a flow layout. presentView
 * sets up the layout and installs one inner mapper as both item mapper and holder provider. The
 * mapper forwards type, name, holder creation and binding calls to abstract hooks that subclasses
 * implement. Static helpers find items or their positions in lists, either by a matcher or by
 * class.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.RecyclerTagFlowLayout;

import java.util.Iterator;
import java.util.List;

public abstract class BaseQuotationSettingsDelegate<T extends UserQuotationPrefsUseCases.BasePrefsResponseValue>
        extends CommonViewDelegate<ViewPresenter<? extends BaseQuotationSettingsDelegate.ViewDelegateCallback>, T>  {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotations_prefs;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        // The swipe refresh layout from the shared layout file is always enabled.
        refreshLayout.setEnabled(true);

        final RecyclerTagFlowLayout flowLayout = (RecyclerTagFlowLayout) getView(R.id.layout_tag_layout);
        // One object serves both roles, so type mapping and holder creation go through the same
        // subclass hooks.
        MyItemTypeMapper mapper = new MyItemTypeMapper();
        flowLayout.setItemHolderProvider(mapper);
        flowLayout.setItemMapper(mapper);
        flowLayout.setBackgroundColor(ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorBackgroundCommon));
        // 15dp converted to pixels for the current density; on a density of 2.0 this gives 30
        // pixels of left and right padding.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getViewPresenter().getContext().getResources().getDisplayMetrics());
        flowLayout.setPadding(padding, 0, padding, 0);
        // add paddingTop and paddingBottom if you wanna more space between row and row.
        flowLayout.setClipToPadding(false);
        // With clipping off, tags can draw into the padding and outside their own bounds.
        flowLayout.setClipChildren(false);


    }

    @Override
    public void setInitialData(T data) {
        super.setInitialData(data);
    }

    /**
     * Counts only items of o's runtime class; o must be non-null. For [A1, B1, A2] with o = A2, A1
     * counts as 0 and A2 as 1, so the result is 1.
     */
    protected static int getIndexInGroup(List mDataWrapped, Object o) {
        return BaseQuotationSettingsDelegate.getIndexInGroup(mDataWrapped, o, null, o.getClass());
    }

    class MyItemTypeMapper implements RecyclerTagFlowLayout.ItemTypeMapper, RecyclerTagFlowLayout.ItemHolderProvider {

        @Override
        public int getItemType(Object item) {
            return getListItemType(item);
        }

        @Override
        public CharSequence getDisplayName(Object item) {
            return getListItemDisplayName(item);
        }

        @Override
        public AbsItemViewHolder onCreateItemHolder(RecyclerTagFlowLayout parent, ViewGroup view, int viewType, RecyclerViewArrayAdapter.OnItemEventListener itemEventListener) {
            return onCreateListItemHolder(parent, view, viewType, itemEventListener);
        }

        @Override
        public boolean onInterceptBindItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object item, int position) {
            return onInterceptBindListItemHolder(holder, item, position);
        }

        @Override
        public void onBindItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder, Object item, int position) {
            onBindListItemHolder(holder, item, position);
        }
    }



    /**
     * Returns the first element the matcher accepts for the token, or null when none does; a
     * matched null element also gives null.
     */
    public static Object getTargetItemInList(List list, Object token, final ItemMatcher matcher) {
        Object target = null;
        for(int i = 0, m = list.size(); i < m; ++i) {
            target = list.get(i);
            if(matcher.isMatch(target, token)) {
                return target;
            }
        }

        target = null;
        return target;
    }

    /**
     * list1 is searched only when list0 yields null.
     */
    protected static Object getTargetItemInList(List list0, List list1, Object token, final ItemMatcher matcher) {
        Object target = getTargetItemInList(list0, token, matcher);
        if(target == null){
            target = getTargetItemInList(list1, token, matcher);
        }
        return target;
    }



    /**
     * Finds the first element whose class is cls or a subclass, or returns -1; a null element
     * would throw on getClass.
     */
    protected static int getIndexInList(List list, Class cls){
        int index = -1;
        int m = list.size();
        for(int i = 0; i < m; ++i) {
            Object item = list.get(i);
            if(cls.isAssignableFrom(item.getClass())){
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * Returns the position of the first element matching the token, or -1.
     */
    protected static int getIndexInList(List list, Object token, final ItemMatcher matcher){
        int index = -1;
        int m = list.size();
        for(int i = 0; i < m; ++i) {
            Object item = list.get(i);
            if(matcher.isMatch(item, token)){
                index = i;
                return index;
            }
        }
        return index;
    }


    /**
     * A matcher takes precedence over cls. The index counts only elements that pass the filter,
     * and the token is found by equals. A null list, two null filters or no equal element all give
     * -1.
     */
    protected static int getIndexInGroup(List mDataWrapped, Object token, final TypeMatcher matcher, Class cls){
        int index = -1;
        if(mDataWrapped == null) {
            return index;
        }else if(matcher != null){
            for(Iterator iterator = mDataWrapped.iterator(); iterator.hasNext();) {
                Object item = iterator.next();
                if(matcher.isMatch(item)) {
                    ++index;
                    if(item.equals(token)) {
                        return index;
                    }
                }
            }
        }else if(cls != null){
            for(Iterator iterator = mDataWrapped.iterator(); iterator.hasNext();) {
                Object item = iterator.next();
                if(cls.isInstance(item)) {
                    ++index;
                    if(item.equals(token)) {
                        return index;
                    }
                }
            }
        }
        index = -1;
        return index;
    }


    /**
     * Result is passed to the flow layout as the item's type, which is later given to
     * onCreateListItemHolder.
     */
    protected abstract int getListItemType(Object item);

    protected abstract CharSequence getListItemDisplayName(Object item);


    protected abstract AbsItemViewHolder onCreateListItemHolder (RecyclerTagFlowLayout listView,
                                                   ViewGroup parent, int itemType, RecyclerViewArrayAdapter.OnItemEventListener eventListener);

    protected abstract boolean onInterceptBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                                             Object item, int position);

    /**
     * Called through the mapper's onBindItemHolder.
     */
    protected void onBindListItemHolder(RecyclerTagFlowLayout.RecyclerTagFlowLayoutHolder holder,
                                       Object item, int position) {
        // nothing for default.
    }

    /**
     * Adds no members; it exposes the flow layout's two-argument matcher under this class.
     */
    public static interface ItemMatcher extends RecyclerTagFlowLayout.ItemMatcher {
    }

    /**
     * One-argument filter used by getIndexInGroup to choose which elements are counted.
     */
    public static interface TypeMatcher {
        boolean isMatch(Object item);
    }

    public static interface ViewDelegateCallback extends CommonViewDelegateCallback {
    }
}
