/*
 * Routes the contract, pickup-letter and checkup screens through one hosting activity. Static
 * factory methods build an Intent that carries a numeric screen type, usually with a Bundle filled
 * by the destination fragment's own writeArgs. When the activity runs, getTargetFragment maps that
 * type back to a fragment class and instantiates it from the intent's extras. IntentType wraps the
 * raw id for the CommonActivity base class, and readIntentType supplies it. The only mutable state
 * is the fragmentClass field: fragment selection writes it, and the lifecycle overrides read it
 * for their log lines, which print null until a fragment has been chosen.
 */
package com.gallanex.app.store.presenter.impl.contract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.usecase.contract.ContractVerifyFragment;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.impl.contract.ContractBatchFreightEditionFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractDetailFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractEditionFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractFileViewerFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep1Fragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep2Fragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep2FragmentExt;
import com.gallanex.app.store.presenter.impl.contract.ContractPreviewFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractSearchFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractStampMgrFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractTemplatePickerFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractTitlePickerFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractUploadFragment;
import com.gallanex.app.store.presenter.impl.contract.ContractViewerFragment;
import com.gallanex.app.store.presenter.impl.contract.FinalContractPreviewFragment;
import com.gallanex.app.store.presenter.impl.contract.LegalRepresentativeStampMgrFragment;
import com.gallanex.app.store.presenter.impl.contract.UserContractListFragment;
import com.gallanex.app.store.presenter.impl.letter.CheckupDetailFragment;
import com.gallanex.app.store.presenter.impl.letter.CheckupGenerationFragmentStep1;
import com.gallanex.app.store.presenter.impl.letter.CheckupGenerationFragmentStep2;
import com.gallanex.app.store.presenter.impl.letter.CheckupLetterPickerFragment;
import com.gallanex.app.store.presenter.impl.letter.CheckupPreviewFragment;
import com.gallanex.app.store.presenter.impl.letter.CheckupSearchFragment;
import com.gallanex.app.store.presenter.impl.letter.LetterContractPickerFragment;
import com.gallanex.app.store.presenter.impl.letter.LetterRealStockPickerFragment;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterDetailFragment;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterGenerationFragment;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterPreviewFragment;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterSearchFragment;
import com.gallanex.app.store.presenter.impl.letter.UserCheckupListFragment;
import com.gallanex.app.store.presenter.impl.letter.UserPickupLetterListFragment;
import com.gallanex.app.store.presenter.impl.order.OrderRealStockBinderFragment;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * A single host for many screens: which fragment appears depends only on the type id stamped into
 * the launching intent, not on a separate activity per screen. The back-stack listener interface
 * is implemented, but its callback does nothing.
 */
public class ContractsActivity extends CommonActivity<ContractsActivity.IntentType> implements FragmentManager.OnBackStackChangedListener {
    private static final String KEY_INTENT_TYPE = ContractsActivity.class.getCanonicalName() + ".common";

    /**
     * Wraps one of the TYPE_ ids so it can travel as a Navigator.EnumIntent through the
     * CommonActivity base. Each new screen needs three things that must agree: a constant here, a
     * factory below that writes that constant, and a case in getTargetFragment. Because it is an
     * inner, non-static class, creating one needs an enclosing activity instance, which
     * readIntentType has.
     */
    public class IntentType implements Navigator.EnumIntent {
        /**
         * Ids are grouped in bands: 1 to 9 for the main contract screens, 20 to 27 for contract
         * pickers and editors, 31 to 37 for pickup letters, 41 to 47 for checkups, then 51 and 61.
         * Only distinctness matters, because the values serve as switch labels in
         * getTargetFragment, and a duplicate label would stop that switch from compiling.
         */
        public static final int TYPE_CONTRACT_LIST = 1;
        public static final int TYPE_CONTRACT_VIEWER = 2;
        public static final int TYPE_CONTRACT_UPLOAD = 3;
        public static final int TYPE_CONTRACT_GENERATION_PICK_ORDER = 4;
        public static final int TYPE_CONTRACT_GENERATION_MODIFICATION = 5;
        public static final int TYPE_CONTRACT_DETAIL = 6;
        public static final int TYPE_FILE_VIEWER = 7;
        public static final int TYPE_CONTRACT_PREVIEW = 8;
        public static final int TYPE_FINAL_CONTRACT_PREVIEW = 9;

        /**
         * Contract sub-screens start at 20, leaving a gap after 9; the gap has no effect on
         * routing.
         */
        public static final int TYPE_CONTRACT_PICK_TEMPLATE = 20;
        public static final int TYPE_CONTRACT_WAREHOUSE_FREIGHT_EDITION = 21;

        public static final int TYPE_CONTRACT_STAMP_MGR = 22;
        public static final int TYPE_CONTRACT_PICK_TITLE = 23;
        public static final int TYPE_CONTRACT_PICK_REAL_STOCK = 24;
        public static final int TYPE_ORDER_PICK_BIND_REAL_STOCK = 25;
        public static final int TYPE_CONTRACT_EDITION = 26;
        public static final int TYPE_CONTRACTS_SEARCH = 27;

        //提货单相关
        public static final int TYPE_PICKUP_LETTER_LIST = 31;
        /**
         * The pickup-letter band; the generation id here is shared by three factories that differ
         * only in what they write into the Bundle.
         */
        public static final int TYPE_PICKUP_LETTER_GENERATION = 32;
        public static final int TYPE_PICKUP_LETTER_CONTRACT_PICKER = 33;
        public static final int TYPE_PICKUP_LETTER_REAL_STOCK_PICKER = 34;
        public static final int TYPE_PICKUP_LETTER_PREVIEW = 35;
        public static final int TYPE_PICKUP_LETTER_DETAIL = 36;
        public static final int TYPE_PICKUP_LETTER_SEARCH = 37;

        /**
         * The checkup band; step 1 and step 2 of generation have separate ids and separate
         * fragments.
         */
        public static final int TYPE_CHECKUP_GENERATION = 41;
        public static final int TYPE_CHECKUP_LETTER_PICKER = 42;
        public static final int TYPE_CHECKUP_GENERATION_STEP2 = 43;
        public static final int TYPE_CHECKUP_LIST = 44;
        public static final int TYPE_CHECKUP_DETAIL = 45;
        public static final int TYPE_CHECKUP_PREVIEW = 46;
        public static final int TYPE_CHECKUP_SEARCH = 47;

        public static final int TYPE_LEGAL_REPRESENTIVE_STAMP_MGR = 51;


        /**
         * The newest band holds only the verification screen, which resolves to
         * ContractVerifyFragment from the domain usecase package.
         */
        public static final int TYPE_CONTRACT_VERIFY = 61;

        /**
         * Holds whatever id the constructor received; nothing checks it against the constants, so
         * an unknown id reaches the default branch of getTargetFragment.
         */
        private int id;

        /**
         * Called by readIntentType with the id recovered from an incoming intent, and elsewhere
         * wherever an EnumIntent is needed.
         */
        public IntentType(int id) {
            this.id = id;
        }

        /**
         * getTargetFragment(IntentType) reads this value to choose the switch case.
         */
        @Override
        public int getId() {
            return this.id;
        }
    }

    /**
     * Most factories follow three steps: createIntent stamps this activity class and the type id,
     * a fresh Bundle is filled by the destination fragment's static writeArgs, and writeIntentArgs
     * receives the intent with that Bundle. Here the Bundle stays empty but is still passed
     * through writeIntentArgs, unlike the picker factories below that return createIntent's result
     * directly.
     */
    public static Intent getContractVerifyIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_VERIFY, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The exchange direction is written by CheckupSearchFragment's own writer, so the key layout
     * belongs to the fragment that reads it.
     */
    public static Intent getCheckupSearchIntent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_SEARCH, true);
        Bundle args = new Bundle();
        CheckupSearchFragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Takes the step-2 checkup form and hands it to the preview fragment's writer; the flow goes
     * step 1, then step 2, then preview.
     */
    public static Intent getCheckupPreviewIntent(Context context, CheckupGenerationFragmentStep2.CheckupGenerationForm2 form) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_PREVIEW, true);
        Bundle args = new Bundle();
        CheckupPreviewFragment.writeArgs(args, form);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Returns the bare createIntent result without calling writeIntentArgs, so no argument Bundle
     * is attached by this class.
     */
    public static Intent getCheckupLettersPickerScreenIntent(Context c) {
        return createIntent(c, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_LETTER_PICKER, true);
    }

    /**
     * Only the letter id travels; the detail fragment is left to load the rest from it.
     */
    public static Intent getCheckupDetailIntent(Context context, String letterId) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_DETAIL, true);
        Bundle args = new Bundle();
        CheckupDetailFragment.writeArgs(args, letterId);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The direction argument decides which side's checkups the list shows, through
     * UserCheckupListFragment's writer.
     */
    public static Intent getUserCheckupListIntent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_LIST, true);
        Bundle args = new Bundle();
        UserCheckupListFragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Carries the step-1 form forward so step 2 starts from the values already entered, written by
     * the step-2 fragment's writer.
     */
    public static Intent getCheckupGenerationStep2Intent(Context context, CheckupGenerationFragmentStep1.CheckupGenerationForm form) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_GENERATION_STEP2, true);
        Bundle args = new Bundle();
        CheckupGenerationFragmentStep2.writeArgs(args, form);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Checkup generation starts from an existing pickup letter detail model, written by the step-1
     * fragment's writer.
     */
    public static Intent getCheckupGenerationIntent(Context context, PickupLetterDetailModel detailModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CHECKUP_GENERATION, true);
        Bundle args = new Bundle();
        CheckupGenerationFragmentStep1.writeArgs(args, detailModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    //////////////////提货单///////////////////////
    public static Intent getPickupLetterDetailIntent(Context context, String letterId) {
        // Detail screens are keyed by a string id only; compare getPickupLetterUpdateIntent, which
        // passes the whole model.
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_DETAIL, true);
        Bundle args = new Bundle();
        PickupLetterDetailFragment.writeArgs(args, letterId);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * One of three factories that open PickupLetterGenerationFragment with the same type id; this
     * one passes only the direction, for a new letter with nothing pre-filled.
     */
    public static Intent getPickupLetterGenerationIntent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_GENERATION, true);
        Bundle args = new Bundle();
        PickupLetterGenerationFragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Reuses the generation type rather than a separate update id; the difference lies only in the
     * writeArgs overload, here the existing letter's detail model.
     */
    public static Intent getPickupLetterUpdateIntent(Context context, PickupLetterDetailModel letterDetailModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_GENERATION, true);
        Bundle args = new Bundle();
        PickupLetterGenerationFragment.writeArgs(args, letterDetailModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * A third overload of the same writer, seeding generation from a contract's detail holder
     * instead of a letter or a bare direction.
     */
    public static Intent getPickupLetterGenerationIntent(Context context, ContractDetailHolderModel contractDetailModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_GENERATION, true);
        Bundle args = new Bundle();
        PickupLetterGenerationFragment.writeArgs(args, contractDetailModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Routes to PickupLetterSearchFragment, while the direction is written with
     * UserPickupLetterListFragment's writer, the same one getPickupLetterListIntent uses.
     */
    public static Intent getPickupLetterSearchIntent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_SEARCH, true);
        Bundle args = new Bundle();
        UserPickupLetterListFragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Type 31 resolves to UserPickupLetterListFragment, the same class whose writer fills the
     * Bundle.
     */
    public static Intent getPickupLetterListIntent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_LIST, true);
        Bundle args = new Bundle();
        UserPickupLetterListFragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Like the other picker screens, this one gets no Bundle from this class, only the type id.
     */
    public static Intent getLetterRealStockPickerScreenIntent(Context c) {
        return createIntent(c, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_REAL_STOCK_PICKER, true);
    }

    /**
     * Same argument-free pattern as the real-stock picker above.
     */
    public static Intent getLetterContractPickerScreenIntent(Context c) {
        return createIntent(c, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_CONTRACT_PICKER, true);
    }

    //////////////////合同 contract///////////////////////

    public static Intent getContractViewerIntent(Context context) {
        // The viewer receives an empty Bundle through writeIntentArgs; unlike the bare pickers, it
        // does not return createIntent's result directly.
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_VIEWER, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Opens ContractSearchFragment but fills the Bundle with UserContractListFragment's writer,
     * matching getContractListIntent.
     */
    public static Intent getContractsSearchIntent(Context context, CommonEnums.ExchangeDirection type) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACTS_SEARCH, true);
        Bundle args = new Bundle();
        UserContractListFragment.writeArgs(args, type);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Example: getContractListIntent(context, direction) stamps id 1, and on launch
     * getTargetFragment(1) selects UserContractListFragment and builds it from the extras that
     * carry the direction.
     */
    public static Intent getContractListIntent(Context context, CommonEnums.ExchangeDirection type) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_LIST, true);
        Bundle args = new Bundle();
        UserContractListFragment.writeArgs(args, type);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Reads the result that the upload screen returns to its caller; the parsing is delegated to
     * ContractUploadFragment, so the keys stay defined in one place.
     */
    public static ContractPreviewModel extractUploadResult(Intent data) {
        return ContractUploadFragment.extractContractPreviewModel(data);
    }

    /**
     * This upload overload passes a string model to the fragment's writer; the no-argument
     * overload below sends an empty Bundle instead.
     */
    public static Intent getContractUploadIntent(Context context, String model) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_UPLOAD, true);
        Bundle args = new Bundle();
        ContractUploadFragment.writeArgs(args, model);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Same type id as the overload above, so the upload fragment has to cope with a Bundle that
     * has no model.
     */
    public static Intent getContractUploadIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_UPLOAD, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Id 24 and id 25 below both resolve to OrderRealStockBinderFragment, so the two entry points
     * share one screen and neither writes arguments.
     */
    public static Intent getContractRealStockPickerIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_PICK_REAL_STOCK, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Uses the order-binding id; see the case for 25 in getTargetFragment.
     */
    public static Intent getOrderRealStockBinderIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_ORDER_PICK_BIND_REAL_STOCK, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The title account picker opens with an empty Bundle; what it picks comes back through the
     * activity result, not through this intent.
     */
    public static Intent getContractTitleAccountPickerIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_PICK_TITLE, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Carries four filters to the template picker: direction, product category, style and a
     * default template id. All are written by ContractTemplatePickerFragment, which defines their
     * keys.
     */
    public static Intent getContractTemplatePickerIntent(Context context, CommonEnums.ExchangeDirection salesOrPO, String productCategory, String style, int defId) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_PICK_TEMPLATE, true);
        Bundle args = new Bundle();
        ContractTemplatePickerFragment.writeArgs(args, salesOrPO, productCategory, style, defId);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Previews a pickup-letter form before it is submitted; the form comes from
     * PickupLetterGenerationFragment.
     */
    public static Intent getPickupLetterPreviewIntent(Context context, PickupLetterGenerationFragment.PickupLetterGenerationForm form) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_PICKUP_LETTER_PREVIEW, true);
        Bundle args = new Bundle();
        PickupLetterPreviewFragment.writeArgs(args, form);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Takes the step-2 contract form; the order is step 1 (pick order), then step 2
     * (modification), then this preview, then the final preview.
     */
    public static Intent getContractPreviewIntent(Context context, ContractGenerationStep2Fragment.ContractGenerationStep2Form form) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_PREVIEW, true);
        Bundle args = new Bundle();
        ContractPreviewFragment.writeArgs(args, form);
        writeIntentArgs(intent, args);
        return intent;
    }


    /**
     * The final preview has two entry points that share id 9; this one keys the preview by
     * contract id through writeArgsForContract.
     */
    public static Intent getFinalContractPreviewForContractIntent(Context context, String contractId, ContractPreviewModel contractPreviewModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_FINAL_CONTRACT_PREVIEW, true);
        Bundle args = new Bundle();
        FinalContractPreviewFragment.writeArgsForContract(args, contractId, contractPreviewModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The same screen as above, but the preview is tied to a related order through
     * writeArgsForOrder; the fragment tells the two apart by what the writers stored.
     */
    public static Intent getFinalContractPreviewForOrderIntent(Context context, String releated, ContractPreviewModel contractPreviewModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_FINAL_CONTRACT_PREVIEW, true);
        Bundle args = new Bundle();
        FinalContractPreviewFragment.writeArgsForOrder(args, releated, contractPreviewModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Batch freight editing per warehouse receives its form model through
     * ContractBatchFreightEditionFragment's writer.
     */
    public static Intent getContractWarehouseFreightEditionIntent(Context context, ContractBatchFreightEditionFragment.WarehouseFreightForm model) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_WAREHOUSE_FREIGHT_EDITION, true);
        Bundle args = new Bundle();
        ContractBatchFreightEditionFragment.writeArgs(args, model);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Writes the step-1 form with ContractGenerationStep2Fragment's writer, but id 5 resolves to
     * ContractGenerationStep2FragmentExt in getTargetFragment, so the Ext class reads those
     * arguments.
     */
    public static Intent getContractGenerationStep2Intent(Context context, ContractGenerationStep1Fragment.ContractGenerationStep1Form model) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_GENERATION_MODIFICATION, true);
        Bundle args = new Bundle();
        ContractGenerationStep2Fragment.writeArgs(args, model);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Step 1 can start from a direction alone, for an empty order choice, or from a default order
     * in the overload below; both use id 4.
     */
    public static Intent getContractGenerationStep1Intent(Context context, CommonEnums.ExchangeDirection exchangeDirection) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_GENERATION_PICK_ORDER, true);
        Bundle args = new Bundle();
        ContractGenerationStep1Fragment.writeArgs(args, exchangeDirection);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Pre-selects an order so step 1 opens with it already chosen.
     */
    public static Intent getContractGenerationStep1Intent(Context context, OrderModel defOrder) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_GENERATION_PICK_ORDER, true);
        Bundle args = new Bundle();
        ContractGenerationStep1Fragment.writeArgs(args, defOrder);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Editing needs both the contract detail holder and a separate edition model, and both go
     * through ContractEditionFragment's writer.
     */
    public static Intent getContractEditionIntent(Context context, ContractDetailHolderModel model, ContractEditionModel editionModel) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_EDITION, true);
        Bundle args = new Bundle();
        ContractEditionFragment.writeArgs(args, model, editionModel);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * The uuid is the only argument; the detail fragment looks up the contract from it.
     */
    public static Intent getContractDetailIntent(Context context, String uuid) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_DETAIL, true);
        Bundle args = new Bundle();
        ContractDetailFragment.writeArgs(args, uuid);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * defIndex picks which entry of list is shown first, and contractNumber may be null, as the
     * shorter overload passes.
     */
    public static Intent getPhotoViewerIntent(Context context, ArrayList<String> list, int defIndex, String contractNumber) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_FILE_VIEWER, true);
        Bundle args = new Bundle();
        ContractFileViewerFragment.writeArgs(args, list, defIndex, contractNumber);
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Delegates with a null contract number, for file lists not tied to a contract.
     */
    public static Intent getPhotoViewerIntent(Context context, ArrayList<String> list, int defIndex) {
        return getPhotoViewerIntent(context, list, defIndex, null);
    }

    /**
     * The stamp manager and the legal representative stamp manager below both open with empty
     * Bundles and differ only by type id.
     */
    public static Intent getContractStampMgrIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_CONTRACT_STAMP_MGR, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Id 51 resolves to LegalRepresentativeStampMgrFragment.
     */
    public static Intent getLegalRepresetativeStampMgrIntent(Context context) {
        Intent intent = createIntent(context, ContractsActivity.class, ContractsActivity.IntentType.TYPE_LEGAL_REPRESENTIVE_STAMP_MGR, true);
        Bundle args = new Bundle();
        writeIntentArgs(intent, args);
        return intent;
    }

    /**
     * Rebuilds the wrapper from the raw id without validation; an unknown id is only noticed when
     * getTargetFragment reaches its default branch.
     */
    @Override
    protected IntentType readIntentType(int intentTypeId) {
        return new IntentType(intentTypeId);
    }

    /**
     * Recorded on each call to getTargetFragment(int), including a null when that call finds no
     * case, and read only by the logging overrides below.
     */
    private Class fragmentClass;

    /**
     * Maps a type id to a fragment class, stores the class in the field, then instantiates it with
     * the launching intent's extras. The extras are where the factories above put their Bundles.
     * An id with no case goes to the base class implementation.
     */
    @Override
    protected Fragment getTargetFragment(int intentType) {
        // 在此写入不同的类
        Class<? extends Fragment> fragmentClass = null;
        // The local variable shadows the field of the same name, so the switch result reaches the
        // field only through the explicit this. assignment after it.
        switch (intentType) {
            case IntentType.TYPE_CONTRACT_LIST:
                fragmentClass = UserContractListFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_VIEWER:
                fragmentClass = ContractViewerFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_UPLOAD:
                fragmentClass = ContractUploadFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_DETAIL:
                fragmentClass = ContractDetailFragment.class;
                break;
            case IntentType.TYPE_FILE_VIEWER:
                fragmentClass = ContractFileViewerFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_GENERATION_PICK_ORDER:
                fragmentClass = ContractGenerationStep1Fragment.class;
                break;
            case IntentType.TYPE_CONTRACT_GENERATION_MODIFICATION:
                fragmentClass = ContractGenerationStep2FragmentExt.class;
                break;
            case IntentType.TYPE_CONTRACT_PICK_TEMPLATE:
                fragmentClass = ContractTemplatePickerFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_WAREHOUSE_FREIGHT_EDITION:
                fragmentClass = ContractBatchFreightEditionFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_STAMP_MGR:
                fragmentClass = ContractStampMgrFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_PICK_TITLE:
                fragmentClass = ContractTitlePickerFragment.class;
                break;
            // Ids 24 and 25 deliberately share one fragment; any difference between them must come
            // from the caller, since neither factory writes arguments.
            case IntentType.TYPE_CONTRACT_PICK_REAL_STOCK:
                fragmentClass = OrderRealStockBinderFragment.class;
                break;
            case IntentType.TYPE_ORDER_PICK_BIND_REAL_STOCK:
                fragmentClass = OrderRealStockBinderFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_EDITION:
                fragmentClass = ContractEditionFragment.class;
                break;
            case IntentType.TYPE_CONTRACTS_SEARCH:
                fragmentClass = ContractSearchFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_PREVIEW:
                fragmentClass = ContractPreviewFragment.class;
                break;
            case IntentType.TYPE_FINAL_CONTRACT_PREVIEW:
                fragmentClass = FinalContractPreviewFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_LIST:
                fragmentClass = UserPickupLetterListFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_GENERATION:
                fragmentClass = PickupLetterGenerationFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_CONTRACT_PICKER:
                fragmentClass = LetterContractPickerFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_REAL_STOCK_PICKER:
                fragmentClass = LetterRealStockPickerFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_PREVIEW:
                fragmentClass = PickupLetterPreviewFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_DETAIL:
                fragmentClass = PickupLetterDetailFragment.class;
                break;
            case IntentType.TYPE_PICKUP_LETTER_SEARCH:
                fragmentClass = PickupLetterSearchFragment.class;
                break;
            case IntentType.TYPE_CHECKUP_GENERATION:
                fragmentClass = CheckupGenerationFragmentStep1.class;
                break;
            case IntentType.TYPE_CHECKUP_LETTER_PICKER:
                fragmentClass = CheckupLetterPickerFragment.class;
                break;
            case IntentType.TYPE_CHECKUP_GENERATION_STEP2:
                fragmentClass = CheckupGenerationFragmentStep2.class;
                break;
            case IntentType.TYPE_CHECKUP_LIST:
                fragmentClass = UserCheckupListFragment.class;
                break;
            case IntentType.TYPE_CHECKUP_DETAIL:
                fragmentClass = CheckupDetailFragment.class;
                break;
            case IntentType.TYPE_CHECKUP_PREVIEW:
                fragmentClass = CheckupPreviewFragment.class;
                break;
            case IntentType.TYPE_CHECKUP_SEARCH:
                fragmentClass = CheckupSearchFragment.class;
                break;
            case IntentType.TYPE_LEGAL_REPRESENTIVE_STAMP_MGR:
                fragmentClass = LegalRepresentativeStampMgrFragment.class;
                break;
            case IntentType.TYPE_CONTRACT_VERIFY:
                fragmentClass = ContractVerifyFragment.class;
                break;
            // An unknown id leaves the class null, which triggers the fallback below.
            default:
                break;
        }

        // Stored before instantiation so the lifecycle logs can name the hosted screen; on the
        // default path this stores null.
        this.fragmentClass = fragmentClass;

        // For example, id 6 selects ContractDetailFragment, and newInstance receives the extras
        // holding the uuid written by getContractDetailIntent. With id 99, the class is null and
        // super.getTargetFragment(99) decides.
        return fragmentClass != null ? ActivityUtils.newInstance(fragmentClass, getIntent().getExtras()) : super.getTargetFragment(intentType);
    }

    /**
     * Null-safe bridge from the wrapper to the id-based overload; a null wrapper yields no
     * fragment without touching the field.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intent) {
        return intent != null ? getTargetFragment(intent.getId()) : null;
    }

    /**
     * Returns null rather than a list of pages; this host chooses one page per launch from the
     * intent.
     */
    @Override
    protected IntentType[] allPages() {
        return null;
    }

    /**
     * Logs after super.finish(), so the log line records the hosted fragment class even though
     * finishing is already underway.
     */
    @Override
    public void finish() {
        super.finish();

        // String concatenation prints null when no fragment was ever chosen, so a null here points
        // to a launch whose type id had no case.
        LogHelper.logAll("ContractsActivity", "【ContractsActivity finish】"+fragmentClass);
    }

    /**
     * Same logging pattern for finishing a child activity started with requestCode.
     */
    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        LogHelper.logAll("ContractsActivity", "【ContractsActivity finishActivity】"+fragmentClass);
    }

    /**
     * Same logging pattern for finishing this activity and those below it in the task.
     */
    @Override
    public void finishAffinity() {
        super.finishAffinity();
        LogHelper.logAll("ContractsActivity", "【ContractsActivity finishAffinity】"+fragmentClass);
    }

    /**
     * The log runs after the base teardown; the field is plain instance state, so it is still
     * readable here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.logAll("ContractsActivity", "【ContractsActivity onDestroy】"+fragmentClass);
    }

    /**
     * Also logs on window detach, which helps match teardown order against the finish calls above.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogHelper.logAll("ContractsActivity", "【ContractsActivity onDetachedFromWindow】"+fragmentClass);
    }


    /**
     * Required by the listener interface; back-stack changes trigger nothing in this class.
     */
    @Override
    public void onBackStackChanged() {
    }
}
