/*
 * Shows one user's orders as a three-tab pager for one pairing of quotation type and
 * order-quotation type, both read from the fragment arguments. Callers fill the arguments with
 * writeArgs, and onReadArgs reads them back into two enum fields. Those fields then set the
 * toolbar title, the arguments of each tab's list fragment and the values passed to the search
 * screen. TabAdapter records which page is primary in mCurrentPosition, and onSearchClick turns
 * that position into an evaluation type, so a search opens for the tab the user is looking at.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManagerNonConfig;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.quotation.QuotationPage;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UserOrdersFragmentSupport extends PagerFragmentSupport {
    /**
     * Bundle key for the order-quotation type; writeArgs writes it and onReadArgs reads it back
     * under the same key.
     */
    private static final String KEY_ORDER_QUOTATION_TYPE = "key_order_quotation_type";

    /**
     * Both enum fields stay null until onReadArgs gets a non-null bundle. A null value is not an
     * error here: the == checks in onCreateOptionsMenu fall through to their else branches, and
     * null is passed on to the child fragments and the navigator as it is.
     */
    private CommonEnums.QuotationType mQuotationType;
    private CommonEnums.OrderQuotationType mOrderQuotationType;

    private Fragment mCurrentChildFragment;
    /**
     * Set only by TabAdapter.setPrimaryItem. It holds the default 0 until then, so a search
     * started before any page becomes primary uses the first tab's evaluation type.
     */
    private int mCurrentPosition;

    /**
     * Writes both values that onReadArgs expects. The quotation type goes through QuotationPage's
     * own writer, so QuotationPage.readQuotationType finds it under that class's key. The
     * order-quotation type is stored as a Serializable. If either value is left out, the matching
     * field reads back as null.
     */
    public static void writeArgs(Bundle bundle, CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationType) {
        QuotationPage.writeQuotationType(bundle, quotationType);
        bundle.putSerializable(KEY_ORDER_QUOTATION_TYPE, orderQuotationType);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        // The base class reads its own arguments first; this override only adds the two
        // order-specific values.
        super.onReadArgs(bundle);
        // A null bundle leaves both fields unchanged, which means null on the first read.
        if (bundle != null) {
            mOrderQuotationType = (CommonEnums.OrderQuotationType) bundle.getSerializable(KEY_ORDER_QUOTATION_TYPE);
            mQuotationType = QuotationPage.readQuotationType(bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Debug helper: restores the child fragments via reflection and unparcels their saved state.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void test(@Nullable Bundle savedInstanceState) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Field fieldSavedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
        fieldSavedFragmentState.setAccessible(true);

        Field fieldParcelledData = BaseBundle.class.getDeclaredField("mParcelledData");
        fieldParcelledData.setAccessible(true);

        List<Fragment> fragments = new ArrayList<>();
        if (savedInstanceState != null) {
            Field fieldChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            fieldChildFragmentManager.setAccessible(true);
            FragmentManager childFragmentManager = (FragmentManager) fieldChildFragmentManager.get(this);
            if (childFragmentManager == null) {
                Log.d("testUnmarshalling", "Unmarshalling fragmentManager is null");
                Method methodInstantiateChildFragmentManager = Fragment.class.getDeclaredMethod("instantiateChildFragmentManager");
                methodInstantiateChildFragmentManager.setAccessible(true);
                methodInstantiateChildFragmentManager.invoke(this);
                childFragmentManager = (FragmentManager) fieldChildFragmentManager.get(this);
            }
            Parcelable parcelable_states = savedInstanceState.getParcelable("android:support:fragments");
            if (parcelable_states != null) {
                Field mChildNonConfig = Fragment.class.getDeclaredField("mChildNonConfig");
                mChildNonConfig.setAccessible(true);
                FragmentManagerNonConfig nonConfig = (FragmentManagerNonConfig) mChildNonConfig.get(this);
                Method resortAllState = childFragmentManager.getClass().getDeclaredMethod("restoreAllState", Parcelable.class, FragmentManagerNonConfig.class);
                resortAllState.setAccessible(true);
                resortAllState.invoke(childFragmentManager, parcelable_states, nonConfig);
                fragments = childFragmentManager.getFragments();
            }
        }
        Log.d("testUnmarshalling", "Unmarshalling fragments" + fragments);
        Parcel parcel = null;
        boolean directTest = true;
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (directTest) {
                Bundle savedFragmentState = (Bundle) fieldSavedFragmentState.get(fragment);
                if (savedFragmentState != null) {
                    parcel = (Parcel) fieldParcelledData.get(savedFragmentState);
                }
                try {
                    int N = parcel.readInt();
                    Log.d("testUnmarshalling", "unparcel " + Integer.toHexString(System.identityHashCode(this)) + ": reading " + N + " maps");
                    if (N >= 0) {
                        ArrayMap<String, Object> map = new ArrayMap<>(N);
                        readArrayMapInternal(parcel, map, N, getClass().getClassLoader());
                    } else {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                continue;
            }
            Bundle savedFragmentState = (Bundle) fieldSavedFragmentState.get(fragment);
            parcel = (Parcel) fieldParcelledData.get(savedFragmentState);
            try {
                if (savedFragmentState != null) {
                    savedFragmentState.setClassLoader(getClass().getClassLoader());
                    savedFragmentState.getSparseParcelableArray("android:view_state");
                }
                Log.d("testUnmarshalling", "Unmarshalling " + fragment.getClass().getSimpleName());
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    Log.d("testUnmarshalling", "[Error]Unmarshalling " + fragment.getClass().getSimpleName());
                    parcel.setDataPosition(0);
                    int N = parcel.readInt();
                    Log.d("testUnmarshalling", "unparcel " + Integer.toHexString(System.identityHashCode(this)) + ": reading " + N + " maps");
                    if (N >= 0) {
                        ArrayMap<String, Object> map = new ArrayMap<>(N);
                        readArrayMapInternal(parcel, map, N, getClass().getClassLoader());
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Crap, that didn't work, just ignore it.
                    e.printStackTrace();
                }
            }
        }
    }

    void readArrayMapInternal(Parcel in, ArrayMap outVal, int N, ClassLoader loader) {
        Log.d("readArrayMapInternal", "Reading " + N + " ArrayMap entries");
        while (N > 0) {
            int startPos = in.dataPosition();
            String key = in.readString();
            Log.d("testUnmarshalling", "unparcel key:" + key);
            Object value = ParcelHelper.readValue(in, loader);
            Log.d("readArrayMapInternal", "  Read #" + (N - 1) + " " + (in.dataPosition() - startPos)
                    + " bytes: key=0x" + Integer.toHexString((key != null ? key.hashCode() : 0))
                    + " " + key);
            outVal.put(key, value);
            N--;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clears everything the parent or an earlier call added, so each rebuild of the menu ends
        // with a single search item and no duplicates.
        menu.clear();
        String centerTitle;
        // The title comes from both enums. MALL_QUOTATION_OR_BILL with BILL picks the first
        // string, and MALL_QUOTATION_OR_BILL with any other quotation type picks the second. Any
        // other order-quotation type, null included, picks from the second pair. For example, if
        // both fields are null, the flow reaches the final else and uses the string at 188.
        if (mOrderQuotationType == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL) {
            if (mQuotationType == CommonEnums.QuotationType.BILL) {
                centerTitle = "求购大厅销售订单";
            } else {
                centerTitle = "现货商城采购订单";
            }
        } else {
            if (mQuotationType == CommonEnums.QuotationType.BILL) {
                centerTitle = "求购大厅采购订单";
            } else {
                centerTitle = "现货商城销售订单";
            }
        }

        setCenterTitle(centerTitle);

        // The item is added by its title alone, with no id, so its click listener is the only
        // place it is handled.
        MenuItem searchMenuItem = menu.add("搜索");
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The white search icon is tinted with the theme's colorControlNormal so it matches the
        // other toolbar controls.
        int color = StyleHelper.getThemeAttrColor(getContext(), R.attr.colorControlNormal);
        Drawable icon = StyleHelper.tint(ContextCompat.getDrawable(getContext(), R.drawable.icon_search_white), color, true);
        searchMenuItem.setIcon(icon);
        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onSearchClick();
                // Returning true consumes the click, so the menu does not dispatch it any further.
                return true;
            }
        });
    }

    @Override
    public boolean interceptBackPressed() {
        return super.interceptBackPressed();
    }

    /**
     * Positions 0, 1 and 2 map to pricing, exact price and delayed pricing, in the same order as
     * TabAdapter.getItem creates its pages. Any other position leaves the type null, and null is
     * what reaches the navigator.
     */
    private void onSearchClick() {
        CommonEnums.OrderEvaluationType orderEvaluationType = null;
        if (mCurrentPosition == 0) {
            orderEvaluationType = CommonEnums.OrderEvaluationType.TYPE_PRICING;
        } else if (mCurrentPosition == 1) {
            orderEvaluationType = CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE;
        } else if (mCurrentPosition == 2) {
            orderEvaluationType = CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
        }
        // The search screen gets the same quotation type and order-quotation type as this
        // fragment, so its results are limited to the same order category.
        Navigator.getInstance().navigateOrderSearchScreen(getContext(), mQuotationType, orderEvaluationType, mOrderQuotationType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.getTabLayout(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses the child fragment manager, so the tab fragments are nested under this fragment and are
     * saved and restored with it, not with the activity.
     */
    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabAdapter(getChildFragmentManager());
    }

    /**
     * Returning true makes every branch of getItem add BaseFragment's arguments to the tab's
     * bundle.
     */
    @Override
    protected boolean trackPage() {
        return true;
    }

    /**
     * A FragmentPagerAdapter keeps the fragments it creates in the manager and calls getItem only
     * for a position that has no fragment yet. A tab's arguments are therefore fixed when it is
     * first created, and later changes to the enum fields do not reach tabs that already exist.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 2; getCount returning 3 keeps the pager
            // from asking for one.
            BaseFragment fragment = null;
            if (position == 0) {
                Bundle bundle = new Bundle();
                // The first tab is a UserOrderListFragment filtered to TYPE_PRICING. The second
                // tab uses the same class with TYPE_EXACT_PRICE.
                UserOrderListFragment.writeArgs(bundle, mQuotationType, mOrderQuotationType, CommonEnums.OrderEvaluationType.TYPE_PRICING);
                if (trackPage()) {
                    BaseFragment.writeArgs(bundle, null, false);
                }
                fragment = (BaseFragment) ActivityUtils.newInstance(UserOrderListFragment.class, bundle);
            } else if (position == 1) {
                Bundle bundle = new Bundle();
                UserOrderListFragment.writeArgs(bundle, mQuotationType, mOrderQuotationType, CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE);
                fragment = (BaseFragment) ActivityUtils.newInstance(UserOrderListFragment.class, bundle);
                if (trackPage()) {
                    BaseFragment.writeArgs(bundle, null, false);
                }
            } else if (position == 2) {
                Bundle bundle = new Bundle();
                // The third tab uses a separate fragment class, and its arguments carry no
                // evaluation type, only the two quotation enums.
                DelayedPricingOrderListFragment.writeArgs(bundle, mQuotationType, mOrderQuotationType);
                fragment = (BaseFragment) ActivityUtils.newInstance(DelayedPricingOrderListFragment.class, bundle);
                if (trackPage()) {
                    BaseFragment.writeArgs(bundle, null, false);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the branches in getItem, getPageTitle and onSearchClick.
            // Adding a tab means extending all three.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String sb;
            switch (position) {
                case 0:
                    // The first two titles take their prefix from the display names of
                    // QuotationEvaluationType, and the third uses a fixed string. All three add
                    // the same suffix through the %s format.
                    sb = String.format("%s订单", CommonEnums.QuotationEvaluationType.TYPE_PRICING.getName());
                    break;
                case 1:
                    sb = String.format("%s订单", CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE.getName());
                    break;
                case 2:
                    sb = String.format("%s订单", "延期点价");
                    break;
                default:
                    // Out-of-range positions get a null title; with getCount fixed at 3 the pager
                    // never requests one.
                    sb = null;
            }
            return sb;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentChildFragment = (Fragment) object;
            mCurrentPosition = position;
        }
    }
}
