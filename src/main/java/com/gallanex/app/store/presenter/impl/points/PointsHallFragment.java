/*
 * Shows the points mall screen: a titled toolbar with one extra menu action, a two-tab pager of
 * bonus lists, and a bottom bar with two buttons. The base fragment calls createPagerAdapter and
 * the stub-injection hooks, and this class fills them in. Taps on the bottom bar go through
 * onClick to the Navigator, and the menu action uses its own listener. As a ParentFragmentV2 it
 * reloads the points total whenever a child fragment reports a refresh.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.widget.ViewStubCompatExt;

public class PointsHallFragment extends BasePointsHallFragment implements View.OnClickListener
											, NavigatorInterface.ParentFragmentV2{
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The base menu is built first, then the centred title is set and one extra item is added
		// after it.
		super.onCreateOptionsMenu(menu, inflater);
		setCenterTitle("积分商城");

		MenuItem menuItem = menu.add("说明");
		// SHOW_AS_ACTION_ALWAYS keeps the item in the toolbar instead of moving it into the
		// overflow menu.
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				Navigator.getInstance().navigatePointsExchangeExpScreen(getActivity());
				// Returning true marks the click as handled, so Android does not also pass it to
				// onOptionsItemSelected.
				return true;
			}
		});
	}

	@Override
	protected PagerAdapter createPagerAdapter() {
		// The child fragment manager makes each tab page a child of this fragment, so
		// getParentFragment() in a page returns this one and can reach onChildRefresh.
		return new PointsHallFragment.TabAdapter(getChildFragmentManager());
	}

	@Override
	protected void injectStubLayoutBottom() {
		super.injectStubLayoutBottom();

		// getView() must already exist here, so this hook only works once the fragment's view has
		// been created.
		ViewStubCompatExt stubBottom = (ViewStubCompatExt) getView().findViewById(R.id.fragment_support_stub_bottom);
		// Inflation happens only while the stub is still attached to a parent, so a second call
		// after the bottom bar is in place does nothing.
		if (stubBottom != null && stubBottom.getParent() != null) {
			stubBottom.getLayoutParams();
			stubBottom.setLayoutResource(R.layout.layout_points_hall_bottom);
			View parent = stubBottom.inflate();

			// Both buttons share this fragment as their listener, and onClick tells them apart by
			// view id.
			parent.findViewById(R.id.btn_points_view_order).setOnClickListener(this);
			parent.findViewById(R.id.btn_points_view_detail).setOnClickListener(this);
		}
	}

	@Override
	protected void injectStubLayoutTop() {
		super.injectStubLayoutTop();

	}

	@Override
	public void onClick(View v) {
		// A click from any other view id falls through the switch and does nothing.
		switch (v.getId()) {
			case R.id.btn_points_view_detail:
				Navigator.getInstance().navigatePointsRecordsScreen(getActivity());
				break;
			case R.id.btn_points_view_order:
				Navigator.getInstance().navigatePointsExchangeOrdersScreen(getActivity());
				break;
		}
	}

	@Override
	public void onChildRefresh(Fragment childFragment) {
		// The child passed in is not looked at, so a refresh from any child reloads the points,
		// with true passed to the base loader.
		loadOrRefreshPoints(true);
	}


	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when it has no fragment yet for a position, so the
		 * arguments are fixed when the page is first created.
		 */
		@Override public Fragment getItem(int position) {
			Bundle args = new Bundle();
			// bonus type 1: all bonuses, 2: bonuses the user can exchange
			if (position == 0) {
				PointsBonusListFragment.writeArgs(args, 1);
			} else if (position == 1) {
				PointsBonusListFragment.writeArgs(args, 2);
			}

			// When the base class reports page tracking, the shared base arguments are also
			// written, with a null value and false.
			if (trackPage()) {
				BaseFragment.writeArgs(args, null, false);
			}
			return (BaseFragment) ActivityUtils.newInstance(PointsBonusListFragment.class, args);
		}

		@Override public int getCount() {
			// This must stay 2 to match the positions that getItem and getPageTitle handle.
			return 2;
		}

		@Override public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
				case 0 :
					// String.format with no format arguments returns the literal text unchanged.
					title = String.format("全部");
					break;
				case 1:
					title = String.format("我可兑换");
					break;
			}
			return title;
		}

		@Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}
	}
}
