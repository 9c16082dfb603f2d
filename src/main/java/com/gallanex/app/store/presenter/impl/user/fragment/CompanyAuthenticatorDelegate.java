/*
 * Runs a company verification form: it reads a real name, an ID number and a company name, and in
 * full mode also a social credit code, a company role and a business licence image. It validates
 * them and, after a confirmation dialog, passes a request object to the presenter's callback. The
 * mode flag set by setIsBindCompanyPage decides which sections are visible and which request type
 * checkRequestForm builds. A licence image is checked in showCompanyLicence and its Uri is
 * remembered there for the later form check. presentView must run first, because it caches the
 * callback that both click paths use.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.Constant;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.search.SearchModelHolder;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RxSuggestions;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SearchAutoComplete;
import com.gallanex.app.store.widget.SlideImageItemLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A view delegate whose presenter supplies the ViewCallback; the layout comes from getRootLayoutId
 * and clicks arrive through onViewClick.
 */
public class CompanyAuthenticatorDelegate extends AbsViewDelegate<ViewPresenter<CompanyAuthenticatorDelegate.ViewCallback>> {
    /**
     * Cleared in destroyView, so any subscription held here ends along with the view.
     */
    private final CompositeSubscription mSubs = new CompositeSubscription();
    private ViewCallback mViewCallback;
    /**
     * False by default, so unless setIsBindCompanyPage(true) is called, submitting requires the
     * credit code, role and licence.
     */
    protected boolean mIsBindCompanyPage ;

    @Override
    public void presentView(Bundle savedInstanceState) {
        // Cached once here; the licence click and the submit confirmation both read it later.
        mViewCallback = getViewPresenter().getViewCallback();

        // Shows the default buyer role in the role field and fires the role hook before the user
        // picks anything.
        setCompanyRole();

        bindClickEvent(
                R.id.auth_company_role_et,
                R.id.auth_company_submit
        );

        // Tapping the licence slot only asks the callback to pick a file; the image appears only
        // when showCompanyLicence later accepts a Uri.
        SlideImageItemLayout imageAdder = (SlideImageItemLayout) getView(R.id.auth_company_licence_adder);
        imageAdder.setOnItemClickListener(new SlideImageItemLayout.OnItemClickListener() {
            @Override
            public void onImageClick(SlideImageItemLayout view, Uri uri) {
                mViewCallback.onAddCompanyLicenceClick();
            }

            // Left empty, so closing the image does not clear mFileUriOfLicence here.
            @Override
            public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.auth_company_role_et:
                showCompanyRolePickerView();
                break;
            case R.id.auth_company_submit:
                // Returns null after showing a toast for the first failing field, in which case no
                // dialog is shown.
                final JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = checkRequestForm();
                if (requestValues != null) {
                    // The cast needs the presenter context to be an Activity, or it throws
                    // ClassCastException.
                    StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(),"温馨提示", "确定提交认证吗?")
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    // The request was built before the dialog opened, so edits
                                    // made while it is showing are not included; cancelling sends
                                    // nothing.
                                    if(ok)  mViewCallback.onSubmit(requestValues);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Starts as buyer only; it is replaced only by a picker choice.
     */
    private RolePickItem mCompanyRole = RolePickItem.createDefault();

    /**
     * Runs once from presentView and again after each picker choice, keeping the role field text
     * and the hook in step with mCompanyRole.
     */
    private void setCompanyRole() {
        if (mCompanyRole != null) {
            setText(R.id.auth_company_role_et, mCompanyRole.getPickerDisplayName());
        } else {
            setText(R.id.auth_company_role_et, null);
        }
        onCompanyRolePicked(mCompanyRole);
    }

    protected RolePickItem getPickedCompanyRole() {
        return mCompanyRole;
    }

    /**
     * Empty here; a subclass can override it, and it is called with the default role during
     * presentView as well as after each pick.
     */
    protected void onCompanyRolePicked(RolePickItem rolePickItem) {
    }

    private Uri mFileUriOfLicence;

    /**
     * Resolves the Uri to a file path and shows a read-error toast if either is null. It then
     * applies the size rules in showAttachmentHint and displays the image only if both checks
     * pass. For example, a null Uri gives one toast, returns false and leaves the layout
     * unchanged.
     */
    protected boolean showAttachment(SlideImageItemLayout itemLayout, Uri uri, String fileName) {
        String path = null;
        if (uri != null) {
            path = AssetUtils.getPath(getViewPresenter().getContext(), uri);
        }

        boolean validFile = uri != null && path != null;
        if (!validFile) {
            StyleHelper.showToast(getViewPresenter().getContext(), String.format("无法读取%s", fileName));
        }

        // Short-circuiting skips showAttachmentHint once the file is already invalid, so the user
        // sees only one toast.
        validFile = validFile && path != null && showAttachmentHint(path, fileName);
        if (validFile) {
            itemLayout.displayImage(uri);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A size of 0 or less counts as unreadable, and anything above Constant.UPLOAD_MAX_SIZE is
     * rejected as too large. A size exactly equal to the limit passes.
     */
    protected boolean showAttachmentHint(String filePath, String fileName) {
        long size = AssetUtils.getFileSize(filePath);
        if (size <= 0) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s无法读取", fileName));
            return false;
        } else if (size > Constant.UPLOAD_MAX_SIZE) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s过大，无法上传", fileName));
            return false;
        } else {
            return true;
        }
    }

    private void showCompanyRolePickerView() {
        // The order of this array fixes the menu indices: 0 is buyer plus seller, 1 is buyer and 2
        // is seller.
        final RolePickItem[] items = RolePickItem.createList();
        String title = "选择企业身份";
        Context context = getViewPresenter().getContext();
        DialogHelper.OnAlertSelectId onAlertSelectId = new DialogHelper.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // whichButton indexes the same final array that was shown, so choosing index 2
                // stores the seller-only item.
                mCompanyRole = items[whichButton];
                setCompanyRole();
            }
        };
        DialogHelper.showDialog(context, title, items, onAlertSelectId, null);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, returning
     * null. In full mode it returns the Auth subtype carrying the licence path, credit code and
     * role flags; in bind mode it returns a plain Join request with three fields. The name and
     * company name are checked trimmed but stored untrimmed.
     */
    protected JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues checkRequestForm() {
        JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues values = null;

        final String username;
        String idCard;
        String companyName;
        String licence = null;

        boolean validLicence = false;
        username = getTextValue(R.id.auth_company_real_name_et);
        // Calling trim here assumes getTextValue never returns null; a name made only of spaces is
        // rejected.
        if (TextUtils.isEmpty(username.trim())) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请填写您的真实姓名");
            return values;
        }

        idCard = getTextValue(R.id.auth_company_id_card_et).trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请填写您的身份证号码");
            return values;
        } else if (idCard.length() != 18 && idCard.length() != 15) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "身份证号码位数不对");
            return values;
        }

        companyName = getTextValue(R.id.auth_company_company_name_et);
        if (TextUtils.isEmpty(companyName.trim())) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请填写企业名称");
            return values;
        } else if (!mIsBindCompanyPage){
            String societyCredit = getTextValue(R.id.auth_company_society_credit_et);
            if (TextUtils.isEmpty(societyCredit.trim())) {
                ToastUtil.showNormalToast(getViewPresenter().getContext(), "请填写社会信用代码");
                return values;
            } else if (mCompanyRole == null) {
                ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择企业身份");
                return values;
            } else if (mFileUriOfLicence != null
                    && (licence = AssetUtils.getPath(getViewPresenter().getContext(), mFileUriOfLicence)) != null) {
                validLicence = true;
            }

            if (!validLicence) {
                ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择营业执照");
                return values;
            } else {
                // The size is checked again at submit time, so a file that became empty or grew
                // past the limit after it was picked is still caught.
                final long length = AssetUtils.getFileSize(licence);
                if (length <= 0) {
                    ToastUtil.showNormalToast(getViewPresenter().getContext(), "营业执照无法读取");
                    return values;
                } else if (length > Constant.UPLOAD_MAX_SIZE) {
                    ToastUtil.showNormalToast(getViewPresenter().getContext(), "营业执照过大，无法上传");
                    return values;
                }

                // The Auth request can be assigned to values, whose type is the Join request, so
                // it must be a subtype; the callback receives it through that same onSubmit
                // signature.
                AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
                values = requestValues;


                requestValues.setCompanyName(companyName);
                requestValues.setUsername(username);
                requestValues.setUserIdCard(idCard.trim());
                requestValues.setLicenseFilePath(licence);
                // The credit code is stored as typed, including any surrounding spaces.
                requestValues.setSocialCredit(societyCredit);
                // This is the role bitmask from the picker item, for example the merged buyer and
                // seller flags for the first choice.
                requestValues.setTargetRoles(mCompanyRole.getRoleFlag());


            }
        } else {
            // Bind mode sends no role, credit code or licence; mFileUriOfLicence is ignored even
            // if one was picked.
            JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            values = requestValues;

            requestValues.setCompanyName(companyName);
            requestValues.setUsername(username);
            requestValues.setUserIdCard( idCard);

        }
        return values;
    }

    /**
     * Hides the scrollable form and shows the result layout; nothing in this delegate switches
     * them back.
     */
    public void showCompanyAuthenticateRequestSuccess() {
        final View content = getView(R.id.scrollView);
        final View view = getView(R.id.layout_company_auth_result);

        content.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * With a null form only the focus settings change. Otherwise the text is filled and, if the
     * name field is non-empty, enabled and focusable, the cursor moves to its end and the field
     * takes focus. editable true uses setFocusableInTouchMode(true), which also makes the fields
     * focusable again.
     */
    public void populateFilledForm(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues form, boolean editable) {
        if (form != null) {
            setText(R.id.auth_company_company_name_et, form.getCompanyName());
        }

        if (form != null) {
            setText(R.id.auth_company_real_name_et, form.getUsername());
            setText(R.id.auth_company_id_card_et, form.getUserIdCard());


            // mViewHolder comes from the base delegate; this reads the same name field that
            // setText just filled.
            EditText textView = (EditText) mViewHolder.getView(R.id.auth_company_real_name_et);
            if (!TextUtils.isEmpty(textView.getText()) && textView.isEnabled() && textView.isFocusable()){
                textView.setSelection(textView.getText().length());
                textView.requestFocus();
            }
        }
        TextView textViewCompanyName = (TextView) getView(R.id.auth_company_company_name_et);
        TextView textViewRealName = (TextView) getView(R.id.auth_company_real_name_et);
        TextView textViewIdCard = (TextView) getView(R.id.auth_company_id_card_et);
        if (!editable) {
            textViewCompanyName.setFocusable(false);
            textViewRealName.setFocusable(false);
            textViewIdCard.setFocusable(false);
        } else {
            textViewCompanyName.setFocusableInTouchMode(true);
            textViewRealName.setFocusableInTouchMode(true);
            textViewIdCard.setFocusableInTouchMode(true);
        }
    }

    /**
     * Bind mode hides the role, credit, licence and hint sections and makes the three text fields
     * focusable. Full mode shows those sections and makes the three fields unfocusable. Whichever
     * of this method and populateFilledForm runs last decides whether the fields can be edited.
     */
    public void setIsBindCompanyPage(boolean isBindCompanyPage) {
        mIsBindCompanyPage = isBindCompanyPage;
        TextView textViewCompanyName = (TextView) getView(R.id.auth_company_company_name_et);
        TextView textViewRealName = (TextView) getView(R.id.auth_company_real_name_et);
        TextView textViewIdCard = (TextView) getView(R.id.auth_company_id_card_et);
        if (isBindCompanyPage) {
            getView(R.id.auth_company_role_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_society_credit_layout).setVisibility(View.GONE);
            getView(R.id.auth_company_license_layout).setVisibility(View.GONE);
            getView(R.id.auth_new_company_hint).setVisibility(View.GONE);
            textViewCompanyName.setFocusableInTouchMode(true);
            textViewRealName.setFocusableInTouchMode(true);
            textViewIdCard.setFocusableInTouchMode(true);
        } else {
            getView(R.id.auth_company_role_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_society_credit_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_company_license_layout).setVisibility(View.VISIBLE);
            getView(R.id.auth_new_company_hint).setVisibility(View.VISIBLE);
            textViewCompanyName.setFocusable(false);
            textViewRealName.setFocusable(false);
            textViewIdCard.setFocusable(false);
        }
    }

    /**
     * Each call installs a new adapter that starts empty with a limit of 15 and then loads
     * companyList into it. The list is refreshed immediately only while the company field holds
     * focus.
     */
    public void setCompanySuggestions(List<SimpleCompanyModel> companyList ) {
        SearchAutoComplete autoCompleteTextView = (SearchAutoComplete) getView(R.id.auth_company_company_name_et);
        autoCompleteTextView.setFullScreenWidth(true);
        SearchAutoComplete.SuggestAdapter<SimpleCompanyModel> adapter = new SearchAutoComplete.SuggestAdapter<>(
                getViewPresenter().getContext(),Collections.<SimpleCompanyModel>emptyList(),15);

        SearchAutoComplete.setup(autoCompleteTextView,adapter);

        adapter.setItems(companyList);

        // Like the submit dialog, this cast requires the presenter context to be an Activity.
        Activity activity  = (Activity) getViewPresenter().getContext();
        if(activity != null){
            View focused = activity.getCurrentFocus();
            if(autoCompleteTextView == focused){
                adapter.notifyDataSetChanged();
            }
        }
    }

    private SuggestAdapter mAdapter;
    /**
     * Threshold 1 starts filtering after one typed character. The filtering listener sends the
     * text through RxSuggestions, and setSuggestions receives the generated results.
     */
    private void setupAutoCompleteTextView(SearchAutoComplete autoCompleteTextView) {
        final List<String> list = Arrays.asList("ABC", "WANG10",
                "WANG11", "WANG12", "WANG13", "WANG14",
                "WANG15","WANG16","WANG16","WANG17","WANG18","WANG19","WANG20","WANG21",
                "WANG22","WANG23","WANG24","WANG25");
        autoCompleteTextView.setThreshold(1);
        mAdapter = new SuggestAdapter(getViewPresenter().getContext(), list, 10);
        autoCompleteTextView.setAdapter(mAdapter);
        autoCompleteTextView.setOnPerformFilteringListener(new SearchAutoComplete.OnPerformFilteringListener() {
            @Override
            public boolean onPerformFiltering(CharSequence text, int keyCode) {
                // Typing "AB" makes the data source emit "AB0" through "AB9" along with the
                // request's maxCount; returning true from this listener reports that filtering was
                // handled here.
                Observable.just(text.toString()).compose(RxSuggestions.suggestionsTransformer(100, new  RxSuggestions.ObservableDataSource<SearchModelHolder<String>>(){
                    @Override
                    public Observable<SearchModelHolder<String>> getData(final RxSuggestions.SearchRequestValues<SearchModelHolder<String>> searchPair ) {
                        // Builds placeholder suggestions by appending digits to the search key
                        return Observable.create(new Observable.OnSubscribe<SearchModelHolder<String>>() {

                            @Override
                            public void call(Subscriber<? super SearchModelHolder<String>> subscriber) {
                                // If the subscriber has already gone, nothing is built and no
                                // events are emitted.
                                if (!subscriber.isUnsubscribed()) {
                                    List<String> data = new ArrayList<>();
                                    for (int i = 0; i < 10; i++){
                                        data.add(searchPair.searchKey+String.valueOf(i));
                                    }

                                    SearchModelHolder<String> searchModel = new SearchModelHolder<>();
                                    searchModel.setSearchKey(searchPair.searchKey);
                                    searchModel.setResults(data);
                                    searchModel.setMaxSize(searchPair.maxCount);
                                    subscriber.onNext(searchModel);
                                    subscriber.onCompleted();

                                }
                            }
                        });

                    }
                },null,false)).subscribe(model -> setSuggestions(model), Throwable::printStackTrace);
                return true;
            }
        });
    }

    /**
     * Converts the text carried by an rxbinding after-change event into a plain String.
     */
    private static String toEditableString(TextViewAfterTextChangeEvent event) {
        return event.editable().toString();
    }

    /**
     * A list adapter in which mOriginalValues is the source and mObjects is what is shown.
     * mObjects stays null until a filter publishes or setSuggestions fills it, and getCount treats
     * null as empty.
     */
    class SuggestAdapter extends BaseAdapter implements Filterable {
        private final Object mLock = new Object();
        private ArrayFilter mFilter;
        /**
         * The constructor overwrites this default; a value of 0 or less removes the match limit in
         * performFiltering.
         */
        private int maxMatch = 3;
        private Context context;
        private List<String> mOriginalValues;
        private List<String> mObjects;

        public SuggestAdapter(Context context, List<String> mOriginalValues,int maxMatch) {
            this.context = context;
            this.mOriginalValues = mOriginalValues;
            this.maxMatch = maxMatch;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        @Override
        public int getCount() {
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            // Valid only for positions below getCount, because mObjects may still be null.
            return mObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflated rows are reused through the ViewHolder tag; only the text is set, and the image
         * view keeps what was inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_item_suggestions, null);
                holder.tv = (TextView) convertView.findViewById(R.id.suggest_item_text);
                holder.iv = (ImageView) convertView.findViewById(R.id.suggest_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(mObjects.get(position));
            return convertView;
        }

        /**
         * Returns the unfiltered source list, not the rows currently shown.
         */
        public List<String> getAllItems() {
            return this.mOriginalValues;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
        }

        private class ArrayFilter extends Filter {
            void loadData() {

            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        ArrayList<String> list = new ArrayList<String>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    final List<String> values = mOriginalValues;
                    final int count = values.size();

                    final ArrayList<String> newValues = new ArrayList<String>(count);

                    for (int i = 0; i < count; i++) {
                        final String value = values.get(i);
                        final String valueText = value.toLowerCase();

                        if (valueText.contains(prefixString)) {
                            newValues.add(value);
                        }

                        // With maxMatch set to 10, the loop breaks as soon as the tenth match is
                        // added (10 > 9), and later values are not scanned.
                        if (maxMatch > 0) {
                            if (newValues.size() > maxMatch - 1) {
                                break;
                            }
                        }
                    }




                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread. Any match refreshes the list, while zero matches
                // invalidates it so the dropdown empties.
                mObjects = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Ignores empty results, and results whose key no longer equals the field's trimmed text. If
     * "AB" results arrive after the user has typed "ABC", they are dropped. Accepted results
     * replace both lists of mAdapter, which setupAutoCompleteTextView must already have created.
     */
    private void setSuggestions(SearchModelHolder<String> model) {
        if (model.getResults() != null && model.getResults().size() != 0) {
            SearchAutoComplete autoCompleteTextView = (SearchAutoComplete) getView(R.id.auth_company_company_name_et);
            if (autoCompleteTextView.isFocused() && model.getSearchKey().trim().equals(autoCompleteTextView.getText().toString().trim())) {
                List<String> strings = model.getResults();
                mAdapter.mOriginalValues = strings;
                mAdapter.mObjects = strings;
                mAdapter.notifyDataSetChanged();
                autoCompleteTextView.showDropDown();
            }
        }
    }

    /**
     * The Uri is stored only when accepted. A rejected or null pick keeps the earlier licence, and
     * the form check goes on using it.
     */
    public void showCompanyLicence(Uri result) {
        SlideImageItemLayout imageAdder = (SlideImageItemLayout) getView(R.id.auth_company_licence_adder);
        boolean ok = showAttachment(imageAdder, result, "营业执照");
        if (ok) {
            mFileUriOfLicence = result;
        }
    }

    @Override
    public void destroyView(Bundle outState) {
        if (mSubs != null) {
            // clear unsubscribes everything held while leaving the composite usable; this runs
            // before the base teardown.
            mSubs.clear();
        }
        super.destroyView(outState);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_auth_company;
    }

    /**
     * Wraps a role bitmask as the picker's stored object; getPickerDisplayName turns that bitmask
     * into the text shown in the picker and the role field.
     */
    static class RolePickItem extends PickerViewHelper.CommonPickerItemWrapper {
        public static RolePickItem createDefault() {
            // Buyer only, matching what presentView shows before any pick.
            return new RolePickItem(UserProfile.UserExchangeRole.BUYER.bitSet());
        }

        public static RolePickItem[] createList() {
            return new RolePickItem[]{
                    new RolePickItem(UserProfile.UserExchangeRole.mergeRoles(UserProfile.UserExchangeRole.BUYER, UserProfile.UserExchangeRole.SELLER)),
                    new RolePickItem(UserProfile.UserExchangeRole.BUYER.bitSet()),
                    new RolePickItem(UserProfile.UserExchangeRole.SELLER.bitSet()),
            };
        }


        public RolePickItem(int role) {
            super(role);
        }

        public int getRoleFlag() {
            // The constructor's int was boxed into obj, so casting it back to int recovers the
            // same bitmask.
            return (int) obj;
        }

        public boolean hasRole(UserProfile.UserExchangeRole role) {
            // Tests the bitmask using UserExchangeRole's own bit logic, so the merged first choice
            // answers true for both buyer and seller.
            return UserProfile.UserExchangeRole.hasRole(getRoleFlag(), role);
        }

        @Override
        public String getPickerDisplayName() {
            int roleFlag = getRoleFlag();
            return UserDataHelper.getCompanyRoleDesc(roleFlag);
        }
    }

    public interface ViewCallback extends ViewDelegateCallback {

        /**
         * Receives either a plain Join request in bind mode or the Auth subtype in full mode; an
         * implementer can tell them apart with instanceof.
         */
        void onSubmit(JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);

        void onAddCompanyLicenceClick();

        void onRemoveCompanyLicence(Uri uri);

    }



}
