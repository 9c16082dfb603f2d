/*
 * Submits a new quota application for one instrument toward a target company, as a subclass of
 * QuotaAdditionFragment. Either writeArgs overload writes the arguments, and onReadArgs reads them
 * back. onActivityCreated shows the passed instrument symbol, starts a detail lookup that may
 * replace it with a full instrument model, and puts the view delegate in apply mode. On submit,
 * applyQuota builds a request from the delegate's form, the current profile's company and the
 * target company, and runs it through a use case wrapper. On success it posts a quota event and
 * closes the screen.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.futures.InstrumentConfigDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaApplyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

public class QuotaApplyFragment extends QuotaAdditionFragment {
    /**
     * Bundle keys for the extra arguments; they are stored in the same bundle as the
     * three-argument writeArgs of the parent, so they must not share its keys.
     */
    private static String KEY_INSTRUMENT = "key_instrument";
    private static String KEY_TARGET_USER = "key_user";
    private static String KEY_TARGET_QUOTATION = "key_quotation";
    /**
     * Stays null when the SimpleUser overload of writeArgs was used, and is then sent as a null
     * target quotation id in applyQuota.
     */
    private String mTargetQuotationOrBillId;
    private SimpleUser mTargetUser;
    /**
     * Instrument symbol from the arguments; when null, no detail lookup is started in
     * onActivityCreated.
     */
    private String mInstrument;
    /**
     * Kept only so onNullAndUnBindUseCaseHandlerWrapper can unbind the detail lookup started in
     * loadInstrumentDetail.
     */
    private InstrumentConfigDetailUseCaseHandlerWrapper mInstrumentDetailUseCase;

    /**
     * The two overloads differ only in the last argument: this one stores a target user and leaves
     * the quotation key unset, the other stores a quotation or bill id and leaves the user key
     * unset; onReadArgs reads both keys, so the unset one comes back null.
     */
    public static void writeArgs(Bundle bundle, CompanyModel targetCompany, CommonEnums.ExchangeRelationOrDirection action, String instrument, SimpleUser targetUser) {
        writeArgs(bundle, targetCompany, action);
        bundle.putString(KEY_INSTRUMENT, instrument);
        bundle.putSerializable(KEY_TARGET_USER, targetUser);
    }

    public static void writeArgs(Bundle bundle, CompanyModel targetCompany, CommonEnums.ExchangeRelationOrDirection action, String instrument, String targetQuotationOrBillId) {
        writeArgs(bundle, targetCompany, action);
        bundle.putString(KEY_INSTRUMENT, instrument);
        bundle.putString(KEY_TARGET_QUOTATION, targetQuotationOrBillId);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mInstrument = bundle.getString(KEY_INSTRUMENT);
        mTargetQuotationOrBillId = bundle.getString(KEY_TARGET_QUOTATION);
        mTargetUser = (SimpleUser) bundle.getSerializable(KEY_TARGET_USER);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The title uses the sales wording 销售 only for MY_CUSTOMER_SELL_ACTION; every other
        // relation, including null, gives the purchase wording 采购.
        setCenterTitle(String.format("申请%s额度",
                mExchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? "销售" : "采购"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The plain symbol is set first so the field is filled at once; loadInstrumentDetail may
        // later swap in the full model through updateInstrumentName.
        if (mInstrument != null) {
            getViewDelegate().setCurrentInstrument(mInstrument);
            loadInstrumentDetail();
        }
        // Runs on every creation, whether or not an instrument was passed.
        getViewDelegate().setType(QuotaAdditionDelegate.TYPE_APPLY);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // The null check covers the case where no instrument was passed, so no lookup ran, and a
        // repeated call after the field was already cleared.
        if (mInstrumentDetailUseCase != null) {
            mInstrumentDetailUseCase.unbind(true);
            mInstrumentDetailUseCase = null;
        }
    }

    @Override
    protected void onSubmitClick() {
        applyQuota();
    }

    @NonNull
    @Override
    protected CommonEnums.ExchangeDirection getExchangeDirectionForQuota() {
        final CommonEnums.ExchangeDirection direction;
        // MY_CUSTOMER_SELL_ACTION maps to SELL; any other relation, null included, maps to BUY, in
        // line with the title rule in onCreateOptionsMenu.
        if (mExchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
            direction = CommonEnums.ExchangeDirection.SELL;
        } else {
            direction = CommonEnums.ExchangeDirection.BUY;
        }
        return direction;
    }

    ///////////////////////////////////////////////////////////////////////////
    // functional methods
    ///////////////////////////////////////////////////////////////////////////
    private void updateInstrumentName(SimpleInstrumentModel instrument) {
        final QuotaAdditionDelegate delegate = getViewDelegate();
        final String currentInst = delegate.getCurrentInstrument();
        // The delegate's instrument is replaced only when none is set or its symbol matches
        // case-insensitively; e.g. a current "rb1901" and a response symbol "RB1901" lead to the
        // model being set, while a delegate now holding "hc1901" ignores the late response.
        if (currentInst == null || currentInst.equalsIgnoreCase(instrument.getSymbol())) {
            delegate.setCurrentInstrument(instrument);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LoadInstrumentInfo
    ///////////////////////////////////////////////////////////////////////////

    private void loadInstrumentDetail() {
        final InstrumentConfigDetailUseCaseHandlerWrapper wrapper = new InstrumentConfigDetailUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE)
        );
        final InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues requestValues = new InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues(mInstrument);
        // The LOAD mark and the null extra are handed back to the callbacks, which do not use
        // them.
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues,
                        InstrumentConfigDetailUseCaseHandlerWrapper.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, InstrumentConfigDetailUseCaseHandlerWrapper.ResponseValue responseValue) {
                        // A response without config, and any failure (onLoadFailed is empty),
                        // leave the symbol set in onActivityCreated in place; the delegate check
                        // skips the update when getViewDelegate() returns null.
                        if (responseValue.getInstrumentConfig() != null) {
                            QuotaAdditionDelegate delegate = getViewDelegate();
                            if (delegate != null) {
                                updateInstrumentName(responseValue.getInstrumentConfig());
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException exception) {

                    }
                }
        );
        // Assigned after execute, so the field holds the wrapper from the latest call.
        mInstrumentDetailUseCase = wrapper;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ApplyQuota
    ///////////////////////////////////////////////////////////////////////////

    private void applyQuota() {
        // setMyCompany takes the current profile's company id, and setTargetCompany the company
        // from the arguments.
        final UserProfile profile = UserManager.getInstance().getProfileSafely();
        final QuotaAdditionDelegate.QuotaForm form = getViewDelegate().getQuotaForm();
        final QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        // available goes to the amount and adder to the amount adder, both passed as the form
        // holds them.
        requestValues.setAmount(form.available);
        requestValues.setAmountAdder(form.adder);
        requestValues.setInstrument(form.instrument);
        requestValues.setMyCompany(profile.getCompany().getId());
        requestValues.setTargetCompany(mTargetCompany.getId());
        requestValues.setTargetQuotationId(mTargetQuotationOrBillId);
        requestValues.setExchangeRelationOrDirection(mExchangeRelationOrDirection);
        final QuotaApplyUseCaseHandlerWrapper wrapper = new QuotaApplyUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
        // Progress is shown before execute and hidden in either callback, but only when
        // getViewDelegate() is non-null.
        StyleHelper.showProgress(getActivity());
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                        QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark,
                                              Object extra, QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.ResponseValue response) {
                        // The event is posted before the delegate check, so it goes out even when
                        // getViewDelegate() returns null.
                        notifyQuotaApplied();
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), String.format("申请点价额度已提交"));
                            // An activity implementing BackHandlerInterface decides how to close
                            // this fragment; any other activity is finished outright.
                            if (getActivity() instanceof NavigatorInterface.BackHandlerInterface) {
                                final NavigatorInterface.BackHandlerInterface handlerInterface = (NavigatorInterface.BackHandlerInterface) getActivity();
                                handlerInterface.handleFragmentFinished(QuotaApplyFragment.this);
                            } else {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotaApplyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark,
                                             Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            // The failure toast appends the exception's display message; the
                            // screen is not closed, so the form stays open.
                            StyleHelper.showToast(getActivity(), String.format("申请点价额度提交失败：%s", e.getDisplayMessage()));
                        }
                    }
                }
        );
    }

    /**
     * Posts a QuotaEvent of type EVENT_APPLY on the shared event bus, setting no further fields on
     * it.
     */
    private void notifyQuotaApplied() {
        EventHolder.QuotaEvent event = new EventHolder.QuotaEvent(EventHolder.QuotaEvent.EVENT_APPLY);
        EventBusFactory.getEventBus().post(event);
    }

}
