/*
 * Shows one points bonus, passed in through the arguments, on an exchange form and submits an
 * exchange order for it once the user confirms. createUseCaseHandlerWrapper supplies the use case
 * for the screen's data. transformUIData hands its tuple of points detail and recipient on
 * unchanged. The bonus must be read in onReadArgs before onActivityCreated gives it to the
 * delegate and before confirmAndSubmit takes its ids. A successful submit posts a
 * UserPointsUpdateEvent and closes the screen, while a failed one shows the error and keeps the
 * screen open.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.points.PointsAndRecipientDetailUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsBonusExchangeActionUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

/**
 * the fragment to create a points exchange order.
 *
 * @see PointsExchangeOrderListFragment
 */
public class PointsExchangeFragment extends CommonDataFragmentPresenter<PointsExchangeDelegate,
        PointsExchangeDelegate.Callback,
        PointsAndRecipientDetailUseCase.RequestValues,
        PointsAndRecipientDetailUseCase.ResponseValue,
        Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> {
    /**
     * Bundle key shared by writeArgs and onReadArgs; both sides must use this same key for the
     * bonus to arrive.
     */
    static final String KEY_BONUS = "key_bonus";

    /**
     * Stores the bonus as a Serializable in the caller's bundle; callers must do this before the
     * fragment is created, since confirmAndSubmit reads the bonus ids.
     */
    public static void writeArgs(Bundle args, PointsBonusModel bonusModel) {
        args.putSerializable(KEY_BONUS, bonusModel);
    }

    /**
     * Bonus being exchanged, set only from the arguments; it feeds both the delegate's display and
     * the ids in the submit request.
     */
    private PointsBonusModel mPointsBonus;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Without KEY_BONUS in the bundle this is null, and confirmAndSubmit cannot read the bonus
        // ids.
        mPointsBonus = (PointsBonusModel) bundle.getSerializable(KEY_BONUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("积分礼品兑换");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onReadArgs, so the delegate receives the bonus already read from the
        // arguments.
        getViewDelegate().setPointsBonus(mPointsBonus);
    }

    @Override
    protected PointsAndRecipientDetailUseCase.RequestValues getDataRequestId() {
        // The detail load is requested with null request values, so it depends on nothing read
        // from the arguments.
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<PointsAndRecipientDetailUseCase.RequestValues, PointsAndRecipientDetailUseCase.ResponseValue> createUseCaseHandlerWrapper() {
        // Built on the shared thread executor and post-execution thread over the LOGIC repo; the
        // cast throws ClassCastException if that repo is not a BusinessRepo.
        return new PointsAndRecipientDetailUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected Tuple2<PointsDetailModel, PointsExchangeRecipientModel> transformUIData(PointsAndRecipientDetailUseCase.ResponseValue data) {
        return data.getData();
    }

    @Override
    protected Class<? extends PointsExchangeDelegate> getViewDelegateClass() {
        return PointsExchangeDelegate.class;
    }

    @Override
    protected PointsExchangeDelegate.Callback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Routes the delegate's buttons: cancel closes the screen without sending anything, and submit
     * goes through the confirmation dialog first.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements PointsExchangeDelegate.Callback {

        @Override
        public void onCancelClick() {
            finishFragment();
        }

        @Override
        public void onSubmitClick() {
            confirmAndSubmit();
        }
    }

    /**
     * Posts on the shared event bus so subscribers to UserPointsUpdateEvent learn that the user's
     * points changed.
     */
    private void notifyPointsExchanged() {
        EventHolder.UserPointsUpdateEvent event = new EventHolder.UserPointsUpdateEvent();
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Nothing is sent unless the dialog emits true; only then is the form read and the exchange
     * request built and executed.
     */
    private void confirmAndSubmit() {
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定提交吗")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // The form is read at confirmation time, so it holds whatever the view
                            // contains after the dialog closes.
                            PointsExchangeDelegate.RequestForm form = getViewDelegate().getRequestForm();
                            PointsBonusExchangeActionUseCase useCase = new PointsBonusExchangeActionUseCase(ApplicationModule.provideThreadExecutor(),
                                    ApplicationModule.providePostExecutionThread(),
                                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                            PointsBonusExchangeActionUseCase.RequestValues requestValues = new PointsBonusExchangeActionUseCase.RequestValues();
                            requestValues.setAddress(form.address);
                            requestValues.setMobile(form.mobile);
                            requestValues.setRecipientName(form.recipientName);
                            // Both bonus ids come from the argument bonus, not from the form; only
                            // address, mobile, name, quantity and total points come from the view.
                            requestValues.setBonusId(mPointsBonus.getId());
                            requestValues.setId(mPointsBonus.getRawId());
                            requestValues.setQuantity(form.quantity);
                            requestValues.setTotalPoints(form.totalPoints);

                            StyleHelper.showProgress(getContext(), false);
                            useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                                    new UseCaseHandlerWrapper.DataLoadCallback<PointsBonusExchangeActionUseCase.RequestValues, PointsBonusExchangeActionUseCase.ResponseValue>() {
                                        @Override
                                        public void onLoadSucceed(PointsBonusExchangeActionUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, PointsBonusExchangeActionUseCase.ResponseValue data) {
                                            // The result can arrive after the view is gone; a null
                                            // delegate skips all UI work here, including the event
                                            // and finishFragment.
                                            if (getViewDelegate() != null) {
                                                StyleHelper.hideProgress(getContext());
                                                StyleHelper.showToast(getContext(), "提交成功");
                                                // The toast and the points event are issued before
                                                // the screen is closed.
                                                notifyPointsExchanged();
                                                finishFragment();
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(PointsBonusExchangeActionUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                            if (getViewDelegate() != null) {
                                                StyleHelper.hideProgress(getContext());
                                                // The screen stays open on failure, so the form can
                                                // be submitted again.
                                                StyleHelper.showToast(getContext(), "提交失败:" + e.getDisplayMessage());
                                            }
                                        }
                                    });

                        }
                    }
                });
    }
}
