/*
 * Lets the user fill in missing details for a set of warehouses named by a correction event, then
 * resubmits a pending quotation with those warehouses attached. The warehouse names and the
 * pending quotation request arrive through a sticky event-bus subscription opened in onCreate.
 * setup turns the names into a ready-made list, so the paged list skips loading from the
 * repository. The menu action asks the view delegate for a validated form and builds a
 * delayed-pricing-with-warehouse request from the stored request plus the form. It then posts that
 * request and, on success, opens the detail screen, closes itself and publishes result events.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.warehouse.WarehousesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The list is driven by the paged-list presenter base class, but its data comes from the
 * correction event rather than from the warehouse query whenever that event was delivered before
 * setup.
 */
public class QuotationWarehousesEditionFragment
		extends CommonPagedListFragmentPresenter<QuotationWarehousesEditionDelegate, QuotationWarehousesEditionDelegate.ViewCallback,
		WarehousesUseCaseHandlerWrapper.RequestValues, WarehouseModel, WarehousesUseCaseHandlerWrapper.ResponseValue, List<WarehouseModel>>{
	/**
	 * Names of the warehouses to be corrected, taken from the last WarehouseCorrectionEvent; null
	 * until an event is received.
	 */
	private List<String> mWarehouseToCorrection;
	/**
	 * The quotation request that was pending when correction was requested; fillExtraRequestValues
	 * builds the final request from it.
	 */
	private QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues mPostRequestValues;

	private Subscription mSubscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each delivered event overwrites both fields, so only the latest event's names and
		// request are used.
		mSubscription = EventBusFactory.getEventBus().toObservableSticky(WarehouseCorrectionEvent.class).subscribe(new Action1<WarehouseCorrectionEvent>() {
			@Override
			public void call(WarehouseCorrectionEvent event) {
				onReceiveArgs(event);
			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		setCenterTitle("仓库补充");
		menu.add("确认提交").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						checkAndPostQuotation(true);
						return true;
					}
				});
	}

	private void onReceiveArgs(WarehouseCorrectionEvent event) {
		mWarehouseToCorrection = event.listToCorrection;
		mPostRequestValues = event.form;
	}

	@Override
	public void onDestroy() {
		// The subscription is released before the base teardown so no event reaches a fragment
		// that is being destroyed.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setup() {
		// The warehouses to correct are known up front, so they are shown without loading
		if (mWarehouseToCorrection != null) {
			// This must happen before super.setup(), so the base class sees data already present
			// and, with mAlreadyGetAll set, does not fetch further pages.
			mData = makeResponseData();
			mAlreadyGetAll = true;
		}
		super.setup();
	}

	/**
	 * Each name becomes a bare model whose name and short name are both that string and whose
	 * address is null. For example, two names give a two-item response in the same order.
	 */
	private WarehousesUseCaseHandlerWrapper.ResponseValue makeResponseData(){
		List<WarehouseModel> list = new ArrayList<>(mWarehouseToCorrection.size());
		for (String name : mWarehouseToCorrection) {
			WarehouseModel warehouseModel = new WarehouseModel(null, null);
			warehouseModel.setShortName(name);
			warehouseModel.setName(name);
			warehouseModel.setAddress(null);
			list.add(warehouseModel);
		}
		return new WarehousesUseCaseHandlerWrapper.ResponseValue(list);
	}

	@Override
	protected boolean enablePaged() {
		return super.enablePaged();
	}

	@Override
	protected boolean isFakedPaged() {
		// Paging is faked, so the list is treated as one complete set rather than fetched page by
		// page.
		return true;
	}

	@Override
	protected WarehousesUseCaseHandlerWrapper.ResponseValue addMoreData(WarehousesUseCaseHandlerWrapper.ResponseValue initialData,
	                                                                    WarehousesUseCaseHandlerWrapper.ResponseValue data) {
		// Any further page is discarded and the first data is kept unchanged, so the list never
		// grows past its initial contents.
		return initialData;
	}

	@Override
	protected PagedUseCaseHandlerWrapper<WarehousesUseCaseHandlerWrapper.RequestValues, WarehousesUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
		return new WarehousesUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
				(BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
	}

	@Override
	protected UseCaseHandlerWrapper<WarehousesUseCaseHandlerWrapper.RequestValues, WarehousesUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
		// The non-paged path uses the same warehouse use case as the paged one.
		return createPagedListDataUseCaseHandler();
	}

	@Override
	protected WarehousesUseCaseHandlerWrapper.RequestValues getRequestId() {
		WarehousesUseCaseHandlerWrapper.RequestValues requestValues = new WarehousesUseCaseHandlerWrapper.RequestValues();
		// When the list does load from the repository, it asks only for unverified warehouses.
		requestValues.setType(WarehousesUseCaseHandlerWrapper.RequestValues.TYPE_UNVERIFIED);
		return requestValues;
	}

	@Override
	protected List<WarehouseModel> transformUIData(WarehousesUseCaseHandlerWrapper.ResponseValue data) {
		return data.getList();
	}

	@Override
	protected Class<? extends QuotationWarehousesEditionDelegate> getViewDelegateClass() {
		return QuotationWarehousesEditionDelegate.class;
	}

	@Override
	protected QuotationWarehousesEditionDelegate.ViewCallback createViewCallback() {
		return new ViewCallbackImpl();
	}

	@NonNull
	@Override
	protected UseCaseHandlerWrapper.DataLoadCallback<WarehousesUseCaseHandlerWrapper.RequestValues, WarehousesUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
		return super.createDataCallback();
	}

	/**
	 * A null form means the delegate's check failed, and nothing is posted. The request is built
	 * before the dialog, so it reflects the form as it was when the menu item was tapped.
	 */
	private void checkAndPostQuotation(boolean showAlertBefore) {
		QuotationWarehousesEditionDelegate.RequestForm form = getViewDelegate().checkAndGetRequestForm();
		if (form != null) {
			final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = fillExtraRequestValues(form);
			if (showAlertBefore) {
				String message = String.format("确定提交吗？");
				String negativeText = "取消";
				String positiveText = "确定";
				StyleHelper.showCommonDialog(getActivity(), "温馨提示", message, negativeText, positiveText, 0)
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean ok) {
								if (ok) {
									// The post is deferred to a later message-loop pass after the
									// dialog callback. The delegate is checked again because the
									// view may be gone by then.
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											if (getViewDelegate() != null) {
												doPostQuotation(requestValues);
											}
										}
									});
								}
							}
						});
			} else {
				doPostQuotation(requestValues);
			}
		}
	}

	private QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues fillExtraRequestValues(QuotationWarehousesEditionDelegate.RequestForm
			                                                                                              form) {
		// The new request is created from the stored pending request, which is cast to the
		// delayed-pricing type.
		QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues requestValues = QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues.create
				((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) mPostRequestValues);
		if (mPostRequestValues instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
			boolean onlyVerifyPremium = ((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) mPostRequestValues).onlyVerifyPremium;
			requestValues.onlyVerifyPremium = onlyVerifyPremium;
		}
		List<QuotationWarehousesEditionDelegate.WarehouseWrapper> fixedWarehouseList = form.fixedWarehouseList;
		List<WarehouseModel> warehouseList = new ArrayList<>(fixedWarehouseList.size());
		// Each corrected warehouse keeps the short name it was listed under and takes the full
		// name the user typed.
		for (QuotationWarehousesEditionDelegate.WarehouseWrapper e : fixedWarehouseList) {
			WarehouseModel warehouseModel = new WarehouseModel(null, null);
			warehouseModel.setShortName(e.warehouseShortName);
			warehouseModel.setDetailedName(e.userInputWarehouseFullName);
			// The typed address tail is written into the user-selected address object itself, and
			// that same object is then set on the model.
			e.userSelectedAddress.setTail(e.userInputAddressTail);
			warehouseModel.setAddress(e.userSelectedAddress);
			warehouseList.add(warehouseModel);
		}
		requestValues.warehouseList = warehouseList;
		return requestValues;
	}

	protected void doPostQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
		// The progress indicator is hidden only inside the callbacks below, and only while the
		// view delegate still exists.
		StyleHelper.showProgress(getContext());
		QuotationPosterUseCaseHandlerWrapper useCaseHandlerWrapper = new QuotationPosterUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor()
				, ApplicationModule.providePostExecutionThread(),
				(BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
		useCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
				new UseCaseHandlerWrapper.DataLoadCallback<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
				        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
					@Override
					public void onLoadSucceed(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
					                          UseCaseHandlerWrapper.LoadActonMark action, Object extra,
					                          QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
						// Results that arrive after the view or context is gone are dropped, so no
						// toast or navigation is attempted on a detached screen.
						if (getViewDelegate() != null && getContext() != null) {
							StyleHelper.hideProgress(getContext());
							onPostOrUpdateFinished(data.getQuotationModel(), null);
						}
					}

					@Override
					public void onLoadFailed(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
					                         UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
						if (getViewDelegate() != null) {
							StyleHelper.hideProgress(getContext());
							onPostOrUpdateFinished(null, e);
						}
					}
				});
	}

	/**
	 * Exactly one of data and e is expected. If both are null, nothing happens.
	 */
	protected void onPostOrUpdateFinished(QuotationModel data, ApiException e) {
		if (data != null) {
			StyleHelper.showToast(getContext(), "提交成功");
			// The screen is closed inside navigateDetailScreen before the events are posted.
			// Listeners still receive them because they go through the global bus.
			navigateDetailScreen(data);
			notifyWarehouseCorrected();
			// The quotation id is passed as both the old and the new identifier, together with the
			// updated model.
			EventBusFactory.getEventBus().post(new EventHolder.QuotationEditionEvent(data.getQuotationId(), data.getQuotationId(), data));
		} else if (e != null) {
			StyleHelper.showToast(getContext(), "提交失败：" + e.getDisplayMessage());
		}
	}

	private void navigateDetailScreen(QuotationModel data) {
		// Only multi-product quotations open a detail screen: bill quotations go to the bill
		// detail screen and every other type to the regular one. Other models navigate nowhere,
		// but the fragment is still finished.
		if (data instanceof BaseMultipleProductsQuotationModel) {
			if (data.getQuotationType() == CommonEnums.QuotationType.BILL) {
				Navigator.getInstance().navigateQuotationBillDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) data);
			} else {
				Navigator.getInstance().navigateQuotationDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) data);
			}
		}
		finishFragment();
	}

	private void notifyWarehouseCorrected(){
		// Signals that correction succeeded. The event has no fields, so listeners learn only that
		// a post went through.
		EventBusFactory.getEventBus().post(new WarehouseCorrectionResultEvent());
	}

	/**
	 * Adds nothing to the common list callbacks and exists to satisfy the delegate's callback
	 * type.
	 */
	class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements QuotationWarehousesEditionDelegate.ViewCallback {

	}


	/**
	 * Posted by the screen that needs warehouses corrected. It pairs the pending quotation request
	 * with the names of the warehouses that need details.
	 */
	public static class WarehouseCorrectionEvent implements EventHolder.BusEvent {
		public QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form;
		public List<String> listToCorrection;

		public WarehouseCorrectionEvent(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues form, List<String> listToCorrection) {
			this.form = form;
			this.listToCorrection = listToCorrection;
		}
	}

	/**
	 * Posted after a successful post from this screen.
	 */
	public static class WarehouseCorrectionResultEvent implements EventHolder.BusEvent{

	}
}
