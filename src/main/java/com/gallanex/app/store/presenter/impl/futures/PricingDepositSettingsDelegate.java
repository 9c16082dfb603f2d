/*
 * Runs a form for editing a product's deposit settings. The form has a product picker, proportion
 * and exempt text fields, and a limitation-duration type spinner; choosing the custom type shows
 * start and end spinners of half-hour day points. presentView wires the spinners and starts
 * loading products. Each product change rebuilds the duration-type list from the parent product's
 * symbol, then fills the form from the matching entry in mTotalDepositList or clears it.
 * setDefaultPricingDeposit and setTotalDepositList may arrive in either order, because both end in
 * populateOrClearPricingDeposit, which fills only when a product and the list are both present. On
 * submit, getRequestForm reads the widgets back into a reused RequestForm, or returns null after a
 * toast when required input is missing.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.presenter.ui.helper.ProductPickerHelper;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter must expose a ViewCallback, but it is only read at the end of presentView, so
 * product-change notifications guard against it still being null.
 */
public class PricingDepositSettingsDelegate extends CommonViewDelegate<ViewPresenter<? extends PricingDepositSettingsDelegate.ViewCallback>, Void> {
	private ViewCallback mViewCallback;
	private ProductPickerHelper mProductPickerHelper;
	/**
	 * Null until a product is picked or set through setDefaultPricingDeposit; getRequestForm
	 * refuses to build a form while it is null.
	 */
	private CommodityCategoryModel.CommodityDetailedProductModel mCurrentProduct;
	/**
	 * Matched against the current product by a case-insensitive id comparison, and the first match
	 * wins.
	 */
	private List<PricingDepositModel> mTotalDepositList; // 所有的保证金数据集，currentProduct相关的数据可以很容易通过productId检索出来
	/**
	 * Created lazily and then reused, so every getRequestForm call returns the same object with
	 * its fields overwritten.
	 */
	private RequestForm mRequestForm;
	/**
	 * Mirrors the list currently attached to the type spinner. The selection listener indexes into
	 * it by position, so it must be replaced together with each attachDataSource call.
	 */
	private List<QuotationHelper.ValueModelImpl> mDurationTypeList;
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_pricing_desposit_settings;
	}

	@Override
	public void presentView(Bundle savedInstanceState) {
		super.presentView(savedInstanceState);
		
		NiceSpinner spinnerDurationType = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_type);
		// Built from a fixed symbol before any product is known; it is replaced once the picker
		// reports a product.
		final List<QuotationHelper.ValueModelImpl> list = buildLimitationDurationTypeList("CU");
		mDurationTypeList = list;
		spinnerDurationType.attachDataSource(list);
		spinnerDurationType.clearSelectedIndex(true);
		spinnerDurationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position refers to the attached list, which is why mDurationTypeList has to stay
				// in step with the spinner's data.
				QuotationHelper.ValueModelImpl item = mDurationTypeList.get(position);
				int type = item.getType();
				// Only the custom span type shows the start and end rows; every other type, and no
				// selection, hides them.
				switch (type) {
					case PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM:
						displayDepositLimitationDurationCustom(true);
						break;
					default:
						displayDepositLimitationDurationCustom(false);
						break;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				displayDepositLimitationDurationCustom(false);
			}
		});
		spinnerDurationType.setSpinnerListener(new NiceSpinner.SpinnerListener() {
			@Override
			public void onShown() {
				// Hides the soft keyboard when the dropdown opens, so the list is not covered.
				AppHelper.hideInputMethod(getViewPresenter().getContext());
			}
			
			@Override
			public void onDismiss() {
			
			}
		});
		
		AdapterView.OnItemSelectedListener customDurationListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		};
		// Both custom spinners share this single 48-entry list, so a position means the same time
		// of day in either spinner.
		final List<DayPointEntry> dayPointEntries = buildDayList();
		// Converts 20dp to pixels using the display density. For example, at density 3.0 this
		// gives 60px, and the cast truncates any fraction.
		int paddingBottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getActivity().getResources().getDisplayMetrics()));
		NiceSpinner spinnerDurationStart = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_start);
		spinnerDurationStart.attachDataSource(dayPointEntries);
		spinnerDurationStart.clearSelectedIndex(false); // 无需触发OnItemSelectedListener
		spinnerDurationStart.setDropDownListPaddingBottom(paddingBottom);
		spinnerDurationStart.setOnItemSelectedListener(customDurationListener);
		
		NiceSpinner spinnerDurationEnd = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_end);
		spinnerDurationEnd.attachDataSource(dayPointEntries);
		spinnerDurationEnd.clearSelectedIndex(false);
		spinnerDurationEnd.setDropDownListPaddingBottom(paddingBottom);
		spinnerDurationEnd.setOnItemSelectedListener(customDurationListener);
		
		// Starts with the custom start and end rows hidden until a custom type is chosen.
		displayDepositLimitationDurationCustom(false); // init
		
		// Creates the product picker and starts loading; a product chosen later drives the
		// duration list and the form contents.
		loadOrSetAllProducts();
		
		mViewCallback = getViewPresenter().getViewCallback();
		// Both the product label and the submit button are routed to onViewClick.
		bindClickEvent(R.id.tv_pricing_deposit_product, R.id.btn_submit);
	}
	
	@Override
	protected void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case R.id.tv_pricing_deposit_product:
				AppHelper.hideInputMethod(getViewPresenter().getContext());
				// The current product is passed in, and it may be null when nothing has been
				// chosen yet.
				mProductPickerHelper.loadProductsAndShowView(mCurrentProduct);
				break;
			case R.id.btn_submit:
				mViewCallback.onSubmitClick();
				break;
		}
	}
	
	/**
	 * Returns null after showing a toast when no product is chosen, or when the custom type is
	 * selected without a start or end. Proportion and exempt are taken as raw text with no checks.
	 */
	public RequestForm getRequestForm() {
		if (mCurrentProduct == null) {
			StyleHelper.showNormalToast(getActivity(), "请选择商品品种");
			return null;
		}
		if (mRequestForm == null) {
			mRequestForm = new RequestForm();
		}
		mRequestForm.productId = mCurrentProduct.getId();
		mRequestForm.proportion = getTextValue(R.id.et_pricing_deposit_proportion);
		mRequestForm.exempt = getTextValue(R.id.et_pricing_deposit_exempt);

		// The type is -1 when the spinner has no selection, and that value is stored as is.
		Tuple3<Integer, DayPointEntry, DayPointEntry> tuple3 = getLimitationDurationType();
		int limitationDurationType = tuple3.getData1();
		PricingDepositModel.LimitationDurationType
				limitationDurationTypeModel = mRequestForm.limitationDurationType;
		if (limitationDurationTypeModel == null) {
			limitationDurationTypeModel = new PricingDepositModel.LimitationDurationType(limitationDurationType);
		}
		// The duration object is reused between calls, so its type is always overwritten and
		// customDuration is reset. This stops a custom span from an earlier call surviving after a
		// non-custom type is selected.
		mRequestForm.limitationDurationType = limitationDurationTypeModel;
		limitationDurationTypeModel.type = limitationDurationType;
		limitationDurationTypeModel.customDuration = null;
		if (limitationDurationType == PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM) {
			DayPointEntry start = tuple3.getData2();
			DayPointEntry end = tuple3.getData3();
			if (start == null) {
				StyleHelper.showNormalToast(getActivity(), "请选择限制起始时间");
				return null;
			}
			if (end == null) {
				StyleHelper.showNormalToast(getActivity(), "请选择限制结束时间");
				return null;
			}
			// For example, start 08:30 and end 17:00 give a span item of (8, 30, 17, 0).
			FutureTimeSpanHelper.FutureSpanItem spanItem =
					new FutureTimeSpanHelper.FutureSpanItem(start.hour, start.min, end.hour, end.min);
			limitationDurationTypeModel.customDuration = spanItem;
		}
		return mRequestForm;
	}
	
	/**
	 * Builds a product from the model's name and id. The form fields are filled only if that id is
	 * found in mTotalDepositList; otherwise they are cleared.
	 */
	public void setDefaultPricingDeposit(PricingDepositModel model) {
		CommodityCategoryModel.CommodityDetailedProductModel defaultProduct = new CommodityCategoryModel.CommodityDetailedProductModel(model.getProductName(), model.getProductId());
		// 默认的保证金比例数据，只在productId相同时载入，否则清空载入数据
		populateProduct(defaultProduct);
		populateOrClearPricingDeposit();
	}
	
	public CommodityCategoryModel.CommodityDetailedProductModel getCurrentProduct() {
		return mCurrentProduct;
	}
	
	/**
	 * It may be called before any product is set, in which case the form is only cleared.
	 */
	public void setTotalDepositList(List<PricingDepositModel> totalDepositList) {
		mTotalDepositList = totalDepositList;
		// 只有在产品被载入之后才触发
		populateOrClearPricingDeposit();
	}
	
	@Override
	public void destroyView(Bundle outState) {
		// Cancels any pending product load before the view goes away. Setting the field to null
		// makes a repeated destroy harmless.
		if (mProductPickerHelper != null) {
			mProductPickerHelper.cancel();
			mProductPickerHelper = null;
		}
		super.destroyView(outState);
	}
	
	// ==========================================================
	private void loadOrSetAllProducts() {
		TextView tvProductCategory = (TextView) getView(R.id.tv_pricing_deposit_product);
		mProductPickerHelper = new ProductPickerHelper(getViewPresenter().getContext(), tvProductCategory, 1) {
			@NonNull
			@Override
			protected Helper.DefaultRequestValues createRequestValues() {
				// Plain default request values, with nothing customised.
				Helper.DefaultRequestValues requestValues = new Helper.DefaultRequestValues();
				return requestValues;
			}
		};
		mProductPickerHelper.setOnProductCategoryChangeListener(new ProductPickerHelper.onProductCategoryChangeListener() {
			@Override
			public void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel old, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
				populateProduct(newItem);
				// 所选择的商品产品变更时刷新限制期
				NiceSpinner spinnerDurationType = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_type);
				if (newItem != null) {
					// The parent product's symbol decides which day and night span entries the
					// type list offers.
					CommodityCategoryModel.CommodityProductModel productModel = mProductPickerHelper.getProductParent(newItem);
					List<QuotationHelper.ValueModelImpl> list = buildLimitationDurationTypeList(productModel.getProductSymbol());
					mDurationTypeList = list;
					spinnerDurationType.attachDataSource(list);
					// The selection is cleared so that an index from the previous list is not
					// carried over onto the new one.
					spinnerDurationType.clearSelectedIndex(true);
				} else {
					// With no product, the type spinner is left empty.
					spinnerDurationType.detachDataSource();
					spinnerDurationType.clearSelectedIndex(true);
				}
				// Must run after the new list is attached, because filling the form looks up the
				// stored type's position in the spinner's current list.
				populateOrClearPricingDeposit();
				if (mViewCallback != null) {
					mViewCallback.onProductChanged(newItem);
				}
			}
			
			@Override
			public void onShowPickerView(List<CommodityCategoryModel> productCategories) {
			
			}
			
			@Override
			public void onShowEmptyError(List<CommodityCategoryModel> productCategories) {
				// Shown when the picker reports that there are no product categories to choose
				// from.
				StyleHelper.showToast(getViewPresenter().getContext(), "暂无数据");
			}
		});
		mProductPickerHelper.loadProducts();
	}
	
	private void populateProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
		mCurrentProduct = product;
		TextView tvProductCategory = (TextView) getView(R.id.tv_pricing_deposit_product);
		PickerViewHelper.setSelectedProductCategory(tvProductCategory, product);
	}
	
	private void clearPricingDeposit() {
		// Empties both text fields, selects the first type with notification so the custom rows
		// hide or show to match, and silently clears the start and end choices.
		setText(R.id.et_pricing_deposit_proportion, "");
		setText(R.id.et_pricing_deposit_exempt, "");
		NiceSpinner spinnerDurationType = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_type);
		// Index 0 is the day span when one exists, otherwise the night span, otherwise full day,
		// following the order in buildLimitationDurationTypeList.
		spinnerDurationType.setSelectedIndex(0, true);
		NiceSpinner spinnerDurationStart = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_start);
		spinnerDurationStart.clearSelectedIndex(false); // 无需触发OnItemSelectedListener
		NiceSpinner spinnerDurationEnd = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_end);
		spinnerDurationEnd.clearSelectedIndex(false);
	}
	
	private void populatePricingDeposit(PricingDepositModel item) {
		setText(R.id.et_pricing_deposit_proportion, item.getProportion());
		setText(R.id.et_pricing_deposit_exempt, item.getExempt());
		PricingDepositModel.LimitationDurationType limitationDuration = item.getLimitationDurationType();
		NiceSpinner spinnerDurationType = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_type);
		if (limitationDuration != null) {
			// Searches the attached type list for an item whose type equals the stored type; a
			// negative result means no match.
			int position = spinnerDurationType.findItemPosition(limitationDuration.type, new NiceSpinner.ItemMatcher() {
				@Override
				public boolean isMatch(int position, Object item, Object token) {
					final Integer realToken = (Integer) token;
					final QuotationHelper.ValueModelImpl realItem = (QuotationHelper.ValueModelImpl) item;
					return realItem.getType() == realToken;
				}
			});
			if (position >= 0) {
				// Notifying the listener makes the custom rows' visibility match the restored
				// type.
				spinnerDurationType.setSelectedIndex(position, true); // 触发OnItemSelectedListener
				FutureTimeSpanHelper.FutureSpanItem customDuration = null;
				if (limitationDuration.type == PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM) {
					customDuration = limitationDuration.customDuration;
				}
				NiceSpinner spinnerDurationStart = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_start);
				NiceSpinner spinnerDurationEnd = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_end);
				if (limitationDuration.type == PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM && customDuration != null) {
					// One local matcher instance is reused for both searches by flipping
					// matchStart between them.
					class HourMinMatcher implements NiceSpinner.ItemMatcher<FutureTimeSpanHelper.FutureSpanItem, DayPointEntry> {
						boolean matchStart; // 是查找起始或结束
						@Override
						public boolean isMatch(int position, DayPointEntry item, FutureTimeSpanHelper.FutureSpanItem token) {
							if (matchStart) {
								return token.getStartHour() == item.hour &&
										token.getStartMin() == item.min;
							} else {
								return token.getEndHour() == item.hour &&
										token.getEndMin() == item.min;
							}
						}
					}
					HourMinMatcher minMatcher = new HourMinMatcher();
					minMatcher.matchStart = true;
					int p1 = spinnerDurationStart.findItemPosition(customDuration, minMatcher);
					minMatcher.matchStart = false;
					int p2 = spinnerDurationStart.findItemPosition(customDuration, minMatcher);
					// Example: a span of 09:00 to 15:30 finds p1 = 18 and p2 = 31, since each hour
					// takes two entries. A minute other than 0 or 30 finds no entry, and then both
					// custom spinners are cleared.
					if (p1 >= 0 && p2 >= 0) {
						spinnerDurationStart.setSelectedIndex(p1, false); // 不触发OnItemSelectedListener
						spinnerDurationEnd.setSelectedIndex(p2, false); // 不触发OnItemSelectedListener
					} else {
						spinnerDurationStart.clearSelectedIndex(false); // 不触发OnItemSelectedListener
						spinnerDurationEnd.clearSelectedIndex(false); // 不触发OnItemSelectedListener
					}
				} else {
					spinnerDurationStart.clearSelectedIndex(false); // 不触发OnItemSelectedListener
					spinnerDurationEnd.clearSelectedIndex(false); // 不触发OnItemSelectedListener
				}
			}  else {
				// A stored type that the current product's list does not offer falls back to the
				// first entry.
				spinnerDurationType.setSelectedIndex(0, true);
			}
		} else {
			spinnerDurationType.setSelectedIndex(0, true);
		}
		// setText leaves the caret at the start of the field, so the focused EditText, if any, has
		// its cursor moved to the end.
		Activity activity = AppHelper.scanForActivity(getViewPresenter().getContext());
		if (activity != null) {
			View focus = activity.getCurrentFocus();
			if (focus instanceof EditText) {
				((EditText) focus).setSelection(((EditText) focus).getText().length());
			}
		}
	}
	
	/**
	 * Uses a linear scan. The form is cleared when the list is missing, no product is set, or no
	 * entry matches the product's id.
	 */
	private void populateOrClearPricingDeposit() {
		if (mTotalDepositList != null && mCurrentProduct != null) {
			String productId = mCurrentProduct.getId();
			PricingDepositModel target = null;
			for (PricingDepositModel e : mTotalDepositList) {
				if (productId.equalsIgnoreCase(e.getProductId())) {
					target = e;
					break;
				}
			}
			if (target != null) {
				populatePricingDeposit(target);
				return;
			}
		}
		clearPricingDeposit();
	}
	
	/**
	 * Shows or hides the start and end rows together.
	 */
	private void displayDepositLimitationDurationCustom(boolean display) {
		View viewDurationStart = getView(R.id.layout_pricing_deposit_limitation_duration_custom_start);
		View viewDurationEnd = getView(R.id.layout_pricing_deposit_limitation_duration_custom_end);
		if (!display) {
			viewDurationStart.setVisibility(View.GONE);
			viewDurationEnd.setVisibility(View.GONE);
		} else {
			viewDurationStart.setVisibility(View.VISIBLE);
			viewDurationEnd.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the type along with the start and end points. The points are read only for the
	 * custom type and may still be null if not chosen; the type is -1 when nothing is selected.
	 */
	Tuple3<Integer, DayPointEntry, DayPointEntry> getLimitationDurationType() {
		NiceSpinner spinnerDurationType = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_type);
		QuotationHelper.ValueModelImpl selectedItem = (QuotationHelper.ValueModelImpl) spinnerDurationType.getSelectedItem();
		int type;
		if (selectedItem != null) {
			type = selectedItem.getType();
		} else {
			type = -1;
		}
		Tuple3<Integer, DayPointEntry, DayPointEntry> tuple;
		if (type == PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM) {
			NiceSpinner spinnerDurationStart = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_start);
			NiceSpinner spinnerDurationEnd = (NiceSpinner) getView(R.id.spinner_pricing_deposit_limitation_duration_custom_end);
			DayPointEntry start = ((DayPointEntry) spinnerDurationStart.getSelectedItem());
			DayPointEntry end = ((DayPointEntry) spinnerDurationEnd.getSelectedItem());
			tuple = new Tuple3<>(type, start, end);
		} else {
			tuple = new Tuple3<>(type, null, null);
		}
		return tuple;
	}
	
	List<DayPointEntry> buildDayList() {
		// Holds 48 entries from 00:00 to 23:30. The entry at index i has hour i / 2 and minute 30
		// * (i % 2); for example, index 35 is 17:30.
		List<DayPointEntry> list = new ArrayList<>(24 * 2);
		for (int i = 0; i < 24; ++i) {
			list.add(new DayPointEntry(i, 0));
			list.add(new DayPointEntry(i, 30));
		}
		return list;
	}
	
	/**
	 * The order is the day span (if the symbol has one), the night span (if it has one), then full
	 * day and custom. The list therefore holds 2 to 4 items, and custom is always last.
	 */
	List<QuotationHelper.ValueModelImpl> buildLimitationDurationTypeList(String productSymbol) {
		Tuple2<FutureTimeSpanHelper.FutureDurationSpan, FutureTimeSpanHelper.FutureDurationSpan> durationSpan = FutureTimeSpanHelper.buildFutureDurationSpanTuple(productSymbol);
		ArrayList<QuotationHelper.ValueModelImpl> list = new ArrayList<>(4);
		FutureTimeSpanHelper.FutureDurationSpan daySpan = durationSpan.getData1();
		FutureTimeSpanHelper.FutureDurationSpan nightSpan = durationSpan.getData2();
		if (daySpan != null) {
			list.add(new QuotationHelper.ValueModelImpl(daySpan.getDisplayText(), PricingDepositModel.LimitationDurationType.TYPE_SPAN_DAY));
		}
		if (nightSpan != null) {
			list.add(new QuotationHelper.ValueModelImpl(nightSpan.getDisplayText(), PricingDepositModel.LimitationDurationType.TYPE_SPAN_NIGHT));
		}
		list.add(new QuotationHelper.ValueModelImpl("全天", PricingDepositModel.LimitationDurationType.TYPE_SPAN_FULL_DAY));
		list.add(new QuotationHelper.ValueModelImpl("指定时间段", PricingDepositModel.LimitationDurationType.TYPE_SPAN_CUSTOM));
		return list;
	}
	
	/**
	 * onProductChanged is called with the new product, possibly null, after the form has been
	 * refreshed; onSubmitClick leaves reading the form to the callback.
	 */
	public static interface ViewCallback extends CommonViewDelegateCallback {
		void onProductChanged(CommodityCategoryModel.CommodityDetailedProductModel p);
		void onSubmitClick();
	}
	
	/**
	 * A mutable holder filled by getRequestForm; proportion and exempt keep the text exactly as
	 * typed.
	 */
	public static class RequestForm {
		public String productId;
		public String proportion;
		public String exempt;
		public PricingDepositModel.LimitationDurationType limitationDurationType;
	}
	
	/**
	 * A spinner entry for one half-hour point of the day, shown through getValue.
	 */
	public static class DayPointEntry implements ValueModel {
		public final int hour;
		public final int min;
		
		public DayPointEntry(int hour, int min) {
			this.hour = hour;
			this.min = min;
		}
		
		@Override
		public CharSequence getValue() {
			// Pads both parts to two digits; for example, (7, 30) displays as 07:30.
			return String.format("%02d:%02d", hour, min);
		}
	}
}
