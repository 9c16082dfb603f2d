/*
 * Defines integer action codes for pricing, order, contract, pickup-letter and checkup screens. It
 * turns those codes into labels and builds the ActionItem list that a record's status and the
 * user's rights allow. ActionListener stores an action code and an optional data object on a View
 * under two fixed tag keys, and searches a view tree for the view carrying a code. Each subclass
 * inherits its parent's constants, and codes are distinct within each chain, but one number can
 * mean different actions in unrelated classes.
 */
package com.gallanex.app.store.presenter.impl.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StringStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class UiActionHelper {
    /**
     * Pairs an action code with its label; extra carries any object the caller attaches and stays
     * null with the two-argument constructor.
     */
    public static class ActionItem {
        public int action;
        public CharSequence text;
        public Object extra;

        public ActionItem(int action, CharSequence text) {
            this.action = action;
            this.text = text;
        }

        /**
         * Takes a String label, so styled labels from markup must go through the CharSequence
         * constructor instead.
         */
        public ActionItem(int action, String text, Object extra) {
            this.action = action;
            this.text = text;
            this.extra = extra;
        }
    }
    /**
     * All its helpers are static and called through the class; subclasses add action constants and
     * their own getActionName and addActionItem overloads.
     */
    public static abstract class ActionListener {
        /**
         * View.setTag(int, Object) accepts only application-specific ids, and both keys have high
         * byte 0x07, which passes that check; they must not clash with other keyed tags on the
         * same views.
         */
        public static final int TAG_KEY_ACTION = 0x07000000;
        public static final int TAG_KEY_DATA = 0x07000001;

        public static void setAction(View view, int action){
            view.setTag(TAG_KEY_ACTION, action);
        }
        public static int getAction(View view){
            Object o = view.getTag(TAG_KEY_ACTION);
            // Returns -1 when no action was set, which findViewWithTag treats as no match; a tag
            // that is not an Integer would make the cast throw ClassCastException.
            return null == o ? -1 : (int)o;
        }

        public static Object getData(View view){
            // Data lives under its own key, so setting data never overwrites the action and vice
            // versa.
            return view.getTag(TAG_KEY_DATA);
        }
        public static void setData(View view, Object data){
            view.setTag(TAG_KEY_DATA, data);
        }

        /**
         * 查找指定{@code tag}的子{@code View}
         * @param root 根{@code View}, 可以是一个{@link android.view.ViewGroup}{@code View} 或 {@code 可以进行findViewWithTag的 View}对象
         * @param tag 要查找的 {@code tag}
         * @return {@code 该tag对应的view，未找到时为null}
         */
        public static View findViewWithTag(View root, Integer tag){
            // The search compares against the code stored by setAction, not against View.getTag().
            if(null == tag){
                return null;
            }
            if(root instanceof ViewGroup){
                return findViewWithTagTraversal((ViewGroup)root, tag);
            } else {
                int myTag = getAction(root);
                // tag.equals(myTag) boxes myTag, so matching is by value; the myTag >= 0 guard
                // keeps views without an action (-1) from ever matching.
                if(myTag >= 0 && tag.equals(myTag)){
                    return root;
                }
            }
            return null;
        }

        /**
         * Depth-first and pre-order: the group itself is tested before its children, which are
         * tested in index order, and the first hit ends the search. It recurses through
         * findViewWithTag so leaf views get the same test. If the second child and a view nested
         * in the fourth both hold action 100, the second child is returned.
         */
        protected static View findViewWithTagTraversal(ViewGroup parent, Integer tag){
            View child = parent;
            View ret = null;
            int myTag = getAction(parent);
            if(myTag >= 0 && tag.equals(myTag)){
                return parent;
            } else {
                int len = parent.getChildCount();
                for(int i=0;i<len;i++){
                    child = parent.getChildAt(i);
                    // Null children are skipped rather than handed to getAction, which would
                    // dereference them.
                    if(null == child){
                        continue;
                    }
                    ret = findViewWithTag(child, tag);
                    if(null != ret){
                        return ret;
                    }
                }
            }
            return null;
        }

        /**
         * Colours part of a label with R.color.red, resolved through
         * ApplicationModule.getContext() on each call. The start is the index after the first '('
         * and the end is the index of the first ')'. For "盖合同章(限时免费)" that gives start 5 and end
         * 9. Without brackets, start becomes 0 and end -1.
         */
        static CharSequence markup(String titleString) {
            int start = titleString.indexOf("(");
            int end = titleString.indexOf(")");
            int color = ContextCompat.getColor(ApplicationModule.getContext(), R.color.red);
            return StringStyleHelper.colorCenter(titleString, start+1, end, color);
        }

        /**
         * The base form takes the label as given; subclasses add a two-argument overload that
         * derives the label from the code.
         */
        public static void addActionItem(List<ActionItem> list, int action, String actionString){
            list.add(new ActionItem(action, actionString));
        }
    }

    public static class PricingActionListener extends ActionListener{

        /**
         * ACTION_UNSPECIFIC and ACTION_VIEW have no case in getActionName, so their label comes
         * back null.
         */
        public static final int ACTION_UNSPECIFIC = 10;

        public static final int ACTION_VIEW = 99;
        public static final int ACTION_APPLY_CANCEL = 100; // 申请撤销
        public static final int ACTION_CANCEL_AGREE = 101; // 同意撤销
        public static final int ACTION_CANCEL_REFUSE = 102; // 拒绝撤销
        public static final int ACTION_CONFIRM = 200; // 确认
        public static final int ACTION_REFUSE = 201; // 拒绝

        public static final int ACTION_PRICING_FINISH_ALL = 300;
        public static final int ACTION_PRICING_FINISH_PARTIAL = 302;

        public static final int ACTION_PRICING_FINISH_CURRENT_CANCEL = 310;
        public static final int ACTION_PRICING_FINISH_CURRENT_FINISH = 311;

        // update the price
        public static final int ACTION_UPDATE_PRICE = 401;
        public static final int ACTION_UPDATE_PRICE_AGREE = 4011;
        public static final int ACTION_UPDATE_PRICE_REFUSE = 4012;

        public static void handleClick(PricingModel item, int action){

            switch (action){
                case ACTION_CONFIRM:{
                    break;
                }
                case ACTION_REFUSE:{
                    break;
                }
                case ACTION_APPLY_CANCEL:{
                    break;
                }
                case ACTION_CANCEL_AGREE: {
                    break;
                }
                case ACTION_CANCEL_REFUSE: {
                    break;
                }

                case ACTION_PRICING_FINISH_ALL: {
                    break;
                }
                case ACTION_PRICING_FINISH_PARTIAL:{
                    break;
                }

                case ACTION_PRICING_FINISH_CURRENT_FINISH:{
                    break;
                }
                case ACTION_PRICING_FINISH_CURRENT_CANCEL:{
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * item is dereferenced before the switch, so it must be non-null for every action, even
         * those whose label ignores it. Codes without a case return null.
         */
        public static String getActionName(PricingModel item, int action){

            item.getStatus();
            String name = null;
            switch (action){
                case ACTION_CONFIRM:
                    name = "确认";
                    break;
                case ACTION_REFUSE:
                    name = "拒绝";
                    break;
                case ACTION_APPLY_CANCEL:
                    name = "取消";
                    break;
                case ACTION_CANCEL_AGREE:
                    name = "同意撤销";
                    break;
                case ACTION_CANCEL_REFUSE:
                    name = "拒绝撤销";
                    break;

                case ACTION_PRICING_FINISH_ALL:{
                    String amount = item.getAmount();
                    String amountTraded = item.getAmountTraded();
                    name = "完全成交剩余数量";
                    // The label is used as the format string with %s appended, so the text from
                    // StringUtils.safeSubtract(amount, amountTraded, null) follows the label with
                    // no separator.
                    name = String.format(name + "%s", StringUtils.safeSubtract(amount, amountTraded, null));
                    break;
                }
                case ACTION_PRICING_FINISH_PARTIAL:{
                    name = "部分成交";
                    break;
                }

                case ACTION_PRICING_FINISH_CURRENT_FINISH:{
                    name = "结单";
                    break;
                }
                case ACTION_PRICING_FINISH_CURRENT_CANCEL:{
                    name = "取消挂单";
                    break;
                }

                case ACTION_UPDATE_PRICE:
                    name = "改价";
                    break;
                case ACTION_UPDATE_PRICE_AGREE:
                    name = "同意改价";
                    break;
                case ACTION_UPDATE_PRICE_REFUSE:
                    name = "拒绝改价";
                    break;

                default:
                    break;
            }
            return name;
        }
    }

    /**
     * Extends the contract-order chain, so it also sees codes 100-133 and 200-202; its own 300-302
     * sit outside those ranges.
     */
    public static class DelayedPricingOrderActionListener extends ContractOrderActionListener{
        public static final int ACTION_CONFIRM_ORDER_DELAYED = 300;
        public static final int ACTION_REFUSE_ORDER_DELAYED = 301;
        public static final int ACTION_APPLY_CANCEL_ORDER_FROM_CREATOR = 302; // the action to apply cancel the order the creator himself
    }

    /**
     * Adds 400-404 on top of every code from DelayedPricingOrderActionListener and its parents.
     */
    public static class OrderGroupActionListener extends DelayedPricingOrderActionListener {

        /**
         * group action.
         */
        public static final int ACTION_GROUP_OP = 400;

        public static final int ACTION_VIEW_REAL_STOCK = 401;

        public static final int ACTION_APPLY_CLOSE = 402; // 申请结单
        public static final int ACTION_CLOSE_AGREE = 403; // 同意结单
        public static final int ACTION_CLOSE_REFUSE = 404; // 拒绝结单
    }

    /**
     * These values differ from PricingActionListener's constants of the same names. For example,
     * ACTION_CONFIRM is 111 here and 200 there, so a code must be read with the class that
     * produced it.
     */
    public static class OrderActionListener extends ActionListener{
        public static final int ACTION_APPLY_CANCEL = 100; // 申请撤销
        public static final int ACTION_CANCEL_AGREE = 101; // 同意撤销
        public static final int ACTION_CANCEL_REFUSE = 102; // 拒绝撤销

        public static final int ACTION_CONFIRM = 111; // 确认
        public static final int ACTION_REFUSE = 112; // 拒绝

        public static final int ACTION_PRICING_FINISH_ALL = 121;// 完全成交
        public static final int ACTION_PRICING_FINISH_PARTIAL = 122; // 部分成交

        public static final int ACTION_PRICING_FINISH_CURRENT_CANCEL = 123; // 部分成交后的一部分未成交部分取消
        public static final int ACTION_PRICING_FINISH_CURRENT_FINISH = 124; // 部分成交后的一部分未成交部分结单

        public static final int ACTION_UPDATE_PRICE = 131; // 改价
        public static final int ACTION_UPDATE_PRICE_AGREE = 132;  // 同意改价
        public static final int ACTION_UPDATE_PRICE_REFUSE = 133; // 拒绝改价

        public void onClick(View v) {

        }
    }

    /**
     * ACTION_VIEW_CONTRACT is 200 here, while ContractActionListenerEx uses 201 for its own
     * constant of that name.
     */
    public static class ContractOrderActionListener extends OrderActionListener{
        public static final int ACTION_VIEW_CONTRACT = 200;
        public static final int ACTION_GENERATE_CONTRACT = 201; // 在线生成
        public static final int ACTION_UPLOAD_CONTRACT = 202; // 上传
    }

    /**
     * ContractActionListenerEx inherits these 101-105 codes and labels them in its getActionName.
     */
    public static class ContractActionListener extends ActionListener{
        public static final int ACTION_TO_PAY = 101;
        public static final int ACTION_TO_VIEW_PAYED_ORDER = 102;
        public static final int ACTION_TO_CANCEL_CONTRACT = 103;
        public static final int ACTION_TO_DOWNLOAD_CONTRACT = 104;
        public static final int ACTION_TO_UPLOAD_CONTRACT = 105;
    }

    public static class ContractActionListenerEx extends ContractActionListener{

        /**
         * group action.
         */
        public static final int ACTION_GROUP_OP = 2000;

        /**
         * 201-204 and 301 stay clear of the inherited 101-105, so one switch in getActionName can
         * label both sets.
         */
        public static final int ACTION_VIEW_CONTRACT = 201;
        public static final int ACTION_SIGN_CONTRACT = 202;
        public static final int ACTION_EDIT_CONTRACT = 203;
        public static final int ACTION_REFUSE_SIGN_CONTRACT = 204;
        public static final int ACTION_TO_GENERATE_PICKUP_LETTER = 301;


        /**
         * Returns a plain String for most codes and a red-marked CharSequence for
         * ACTION_SIGN_CONTRACT. It returns null for anything else, including ACTION_GROUP_OP.
         */
        public static CharSequence getActionName(int action){
            CharSequence ret = null;
            switch (action){
                case ACTION_VIEW_CONTRACT:
                    ret = "查看合同";
                    break;
                case ACTION_SIGN_CONTRACT:
                    ret = markup("盖合同章(限时免费)");
                    break;
                case ACTION_REFUSE_SIGN_CONTRACT:
                    ret = "合同打回";
                    break;
                case ACTION_EDIT_CONTRACT:
                    ret = "编辑合同";
                    break;
                case ACTION_TO_GENERATE_PICKUP_LETTER:
                    ret = "创建提货函";
                    break;

                case ACTION_TO_PAY:
                    ret = "申请融通支付";
                    break;
                case ACTION_TO_VIEW_PAYED_ORDER:
                    ret = "查看融通订单";
                    break;
                case ACTION_TO_CANCEL_CONTRACT:
                    ret = "撤销合同";
                    break;
                case ACTION_TO_DOWNLOAD_CONTRACT:
                    ret = "下载合同";
                    break;
                case ACTION_TO_UPLOAD_CONTRACT:
                    ret = "上传双签合同";
                    break;
                default:
                    break;
            }
            return ret;
        }

        /**
         * The label comes from getActionName, so an unknown code yields an item with null text.
         */
        public static void addActionItem(List<ActionItem> list, int action){
            list.add(new ActionItem(action, getActionName(action)));
        }

        /**
         * @param status 当前合同状态
         * @param hasSignContractPermission
         * @param hasUpdateContractPermission
         * @param adminRights 当前管理权，为null表示未开户
         * @return List<ActionItem>
         */
        public static List<ActionItem> buildGroupActionList(@NonNull CommonEnums.ContractStatus status,
                                                            boolean hasSignContractPermission,
                                                             boolean hasUpdateContractPermission,
                                                             boolean hasAdminRight,
                                                            @Nullable CommonEnums.ExchangeDirection adminRights,
                                                            boolean mayCreatePickupLetter) {
            // Items are appended in a fixed order per branch and the list is returned as built.
            List<ActionItem> ret = new ArrayList<>();

            // if the actions available for the sign-pending status represent the same as the pending-both status,
            // then this para set to true.
            boolean isPendingEqualsPending = true;
            // Left false, so each !needAdminToUplaodContract check below adds
            // ACTION_TO_UPLOAD_CONTRACT.
            boolean needAdminToUplaodContract = false;

            // 当待双签的情况，可直接认为是既下单人即需要签合同的人
            final CommonEnums.ContractStatus contractStatus = isPendingEqualsPending
                    && CommonEnums.ContractStatus.STATUS_SIGN_PENDING == status
                    ? CommonEnums.ContractStatus.STATUS_SIGN_PENDING_BOTH : status;
            // With isPendingEqualsPending true, a STATUS_SIGN_PENDING input takes the
            // STATUS_SIGN_PENDING_BOTH branch; every other status passes through unchanged.
            switch (contractStatus) {
                case STATUS_SIGN_PENDING:{
                    // 冻结中待双签，双方都可操作
                    if(adminRights == CommonEnums.ExchangeDirection.BUY){
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                    } else {
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                        addActionItem(ret, ACTION_TO_CANCEL_CONTRACT);
                    }
                    break;
                }
                // With both sign and update permissions, the list is view, sign, edit, cancel,
                // download, upload. With neither, it is view, cancel, download, upload.
                // adminRights and hasAdminRight play no part in this branch.
                case STATUS_SIGN_PENDING_BOTH:{
                    // 冻结中待签约，双方都可操作
                    if(hasSignContractPermission){
                        addActionItem(ret, ACTION_VIEW_CONTRACT);
                        addActionItem(ret, ACTION_SIGN_CONTRACT);
                        if(hasUpdateContractPermission){
                            addActionItem(ret, ACTION_EDIT_CONTRACT);
                        }
                        addActionItem(ret, ACTION_TO_CANCEL_CONTRACT);
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                    } else {
                        addActionItem(ret, ACTION_VIEW_CONTRACT);
                        if(hasUpdateContractPermission) {
                            addActionItem(ret, ACTION_EDIT_CONTRACT);
                        }
                        addActionItem(ret, ACTION_TO_CANCEL_CONTRACT);
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        if(!needAdminToUplaodContract){
                            addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                        }
                    }
                    break;
                }
                case STATUS_SIGN_PENDING_BUYER:{
                    // 等买方签约
                    if(hasAdminRight){
                        // A null adminRights counts as the buyer side, so with hasAdminRight set
                        // it gets the sign option when hasSignContractPermission allows it.
                        // Example: hasAdminRight true with adminRights SELL gives view, refuse,
                        // download, upload.
                        if(adminRights == CommonEnums.ExchangeDirection.BUY || adminRights == null){
                            addActionItem(ret, ACTION_VIEW_CONTRACT);
                            if(hasSignContractPermission) {
                                addActionItem(ret, ACTION_SIGN_CONTRACT);
                            }
                            addActionItem(ret, ACTION_REFUSE_SIGN_CONTRACT);
                            addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        } else {
                            addActionItem(ret, ACTION_VIEW_CONTRACT);
                            addActionItem(ret, ACTION_REFUSE_SIGN_CONTRACT);
                            addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        }
                        addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                    }else {
                        addActionItem(ret, ACTION_VIEW_CONTRACT);
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        if(!needAdminToUplaodContract){
                            addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                        }
                    }
                    break;
                }
                // Mirrors the buyer branch with SELL as the matching side; null again counts as
                // matching.
                case STATUS_SIGN_PENDING_SELLER:{
                    // 等卖方签约
                    if(hasAdminRight){
                        if(adminRights == CommonEnums.ExchangeDirection.SELL || adminRights == null){
                            addActionItem(ret, ACTION_VIEW_CONTRACT);
                            if(hasSignContractPermission) {
                                addActionItem(ret, ACTION_SIGN_CONTRACT);
                            }
                            addActionItem(ret, ACTION_REFUSE_SIGN_CONTRACT);
                            addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        } else {
                            addActionItem(ret, ACTION_VIEW_CONTRACT);
                            addActionItem(ret, ACTION_REFUSE_SIGN_CONTRACT);
                            addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        }
                        addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                    }else {
                        addActionItem(ret, ACTION_VIEW_CONTRACT);
                        addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                        if(!needAdminToUplaodContract){
                            addActionItem(ret, ACTION_TO_UPLOAD_CONTRACT);
                        }
                    }
                    break;
                }

                // When allowed, the pickup-letter item comes first, ahead of view and download.
                case STATUS_SIGNED:{
                    if(mayCreatePickupLetter){
                        addActionItem(ret, ACTION_TO_GENERATE_PICKUP_LETTER);
                    }
                    addActionItem(ret, ACTION_VIEW_CONTRACT);
                    addActionItem(ret, ACTION_TO_DOWNLOAD_CONTRACT);
                    break;
                }
                // A cancelled contract offers viewing alone.
                case STATUS_CANCELLED:{
                    addActionItem(ret, ACTION_VIEW_CONTRACT);
                    break;
                }
                // Statuses without a case get an empty list.
                default:
                    break;
            }
            return ret;
        }
    }


    public static class PickupLetterActionListener extends ActionListener{

        /**
         * group action.
         */
        public static final int ACTION_GROUP_OP = 2000;

        /**
         * Numbering does not follow declaration order: edit is 203 and download is 204.
         */
        public static final int ACTION_SEAL_BUSINESS = 201;
        public static final int ACTION_SEAL_CONTRACT = 202;
        public static final int ACTION_DOWNLOAD_LETTER = 204; // 下载提货函
        public static final int ACTION_EDIT_LETTER = 203;
        public static final int ACTION_VIEW_LETTER = 205;
        public static final int ACTION_CONFIRM_LETTER = 206;
        public static final int ACTION_REFUSE_LETTER = 207;
        public static final int ACTION_MARK_LETTER = 208;
        public static final int ACTION_TO_GENERATE_CHECKUP = 209; // 生成结算单的按钮
        public static final int ACTION_CANCEL_LETTER = 210;


        /**
         * The two seal actions get markup-coloured labels and the rest plain Strings. Unmatched
         * codes, including ACTION_GROUP_OP, give null.
         */
        public static CharSequence getActionName(int action){
            CharSequence ret = null;
            switch (action){
                case ACTION_SEAL_BUSINESS:
                    ret = markup("盖业务章(限时免费)");
                    break;
                case ACTION_SEAL_CONTRACT:
                    ret = markup("盖合同章(限时免费)");
                    break;
                case ACTION_DOWNLOAD_LETTER:
                    ret = "下载提货函";
                    break;
                case ACTION_VIEW_LETTER:
                    ret = "查看提货函";
                    break;
                case ACTION_EDIT_LETTER:
                    ret = "编辑提货函";
                    break;
                case ACTION_CONFIRM_LETTER:
                    ret = "确认";
                    break;
                case ACTION_REFUSE_LETTER:
                    ret = "拒绝";
                    break;
                case ACTION_MARK_LETTER:
                    ret = "备注";
                    break;
                case ACTION_TO_GENERATE_CHECKUP:
                    ret = "生成结算单";
                    break;
                case ACTION_CANCEL_LETTER:
                    ret = "撤销提货函";
                    break;

                default:
                    break;
            }
            return ret;
        }

        public static void addActionItem(List<ActionItem> list, int action){
            list.add(new ActionItem(action, getActionName(action)));
        }

        /**
         * @param status 当前提货函状态
         * @param adminExchangeDir 当前管理权，为null表示未开户
         * @param hasGeneratedCheckup 是否已生成结算单
         * @return List<ActionItem>
         */
        public static List<ActionItem> buildGroupActionList(@NonNull  CommonEnums.PickupLetterStatus status,
                                                            @Nullable CommonEnums.ExchangeDirection adminExchangeDir,
                                                            boolean hasAdminPermission,
                                                            boolean hasGeneratedCheckup) {
            List<ActionItem> ret = new ArrayList<>();

            // Each branch tests only for BUY, so SELL and a null adminExchangeDir both take the
            // else side.
            switch (status){
                case STATUS_PENDING_UNSEALLED:{

                    // 不管身份，都可下载/查看。

                    if(adminExchangeDir == CommonEnums.ExchangeDirection.BUY){
                        // block the confirm/refuse.
                        if(hasAdminPermission){
                            // Seal items need both the buyer side and hasAdminPermission; cancel
                            // and edit go to the buyer side regardless of permission.
                            addActionItem(ret, ACTION_SEAL_BUSINESS);
                            addActionItem(ret, ACTION_SEAL_CONTRACT);
                        }
                        addActionItem(ret, ACTION_CANCEL_LETTER);
                        addActionItem(ret, ACTION_EDIT_LETTER);
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    } else {
                        // The non-buyer side gets confirm, refuse and mark before download and
                        // view, with no seal items.
                        addActionItem(ret, ACTION_CONFIRM_LETTER);
                        addActionItem(ret, ACTION_REFUSE_LETTER);
                        addActionItem(ret, ACTION_MARK_LETTER);

                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    }
                    break;
                }
                case STATUS_PENDING_SEALLED:{

                    // Once sealed, the buyer side may download and view alone.
                    if(adminExchangeDir == CommonEnums.ExchangeDirection.BUY){
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    } else {
                        addActionItem(ret, ACTION_CONFIRM_LETTER);
                        addActionItem(ret, ACTION_REFUSE_LETTER);
                        addActionItem(ret, ACTION_MARK_LETTER);

                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    }
                    break;
                }
                case STATUS_CONFIRMED_UNSEALLED:{

                    // 不管身份，都可下载/查看。

                    if(adminExchangeDir == CommonEnums.ExchangeDirection.BUY){
                        // Same seal gating as the unsealed pending state, but without cancel and
                        // edit.
                        if(hasAdminPermission){
                            addActionItem(ret, ACTION_SEAL_BUSINESS);
                            addActionItem(ret, ACTION_SEAL_CONTRACT);
                        }
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    } else {
                        addActionItem(ret, ACTION_MARK_LETTER);
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                    }
                    break;
                }
                case STATUS_FINISHED:{

                    // 不管身份，都可下载/查看。

                    // 买方只能下载/查看，其它无操作
                    if(adminExchangeDir == CommonEnums.ExchangeDirection.BUY){
                        // Here the buyer order is view then download, the reverse of the other
                        // branches, and the returned list keeps it.
                        addActionItem(ret, ACTION_VIEW_LETTER);
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                    } else {
                        addActionItem(ret, ACTION_MARK_LETTER);
                        addActionItem(ret, ACTION_DOWNLOAD_LETTER);
                        addActionItem(ret, ACTION_VIEW_LETTER);
                        // The checkup item drops out once hasGeneratedCheckup is true. Example:
                        // SELL with no checkup yet gives mark, download, view, generate checkup.
                        if(!hasGeneratedCheckup){
                            addActionItem(ret, ACTION_TO_GENERATE_CHECKUP);
                        }
                    }
                    break;
                }
                // Other statuses return an empty list.
                default:
                    break;
            }
            return ret;
        }
    }

    public static class CheckupActionListener extends ActionListener{

        /**
         * group action.
         */
        public static final int ACTION_GROUP_OP = 2000;


        /**
         * These four values equal PickupLetterActionListener's seal, download and view codes, so a
         * code must be read with its own class.
         */
        public static final int ACTION_SEAL_BUSINESS = 201;
        public static final int ACTION_SEAL_CONTRACT = 202;
        public static final int ACTION_DOWNLOAD_CHECKUP = 204; // 下载结算单
        public static final int ACTION_VIEW_CHECKUP = 205;


        /**
         * Like markup, this passes the index after '(' as the start: 5 for "盖业务章(限时免费)".
         */
        static CharSequence makeup(String titleString) {
            int start = titleString.indexOf("(");
            int end = titleString.indexOf(")");
            int color = ContextCompat.getColor(ApplicationModule.getContext(), R.color.red);
            return StringStyleHelper.colorCenter(titleString, start+1, end, color);
        }

        /**
         * Seal labels go through makeup; ACTION_GROUP_OP and other unmatched codes give null.
         */
        public static CharSequence getActionName(int action){
            CharSequence ret = null;
            switch (action){
                case ACTION_SEAL_BUSINESS:
                    ret = makeup("盖业务章(限时免费)");
                    break;
                case ACTION_SEAL_CONTRACT:
                    ret = makeup("盖合同章(限时免费)");
                    break;
                case ACTION_DOWNLOAD_CHECKUP:
                    ret = "下载结算单";
                    break;
                case ACTION_VIEW_CHECKUP:
                    ret = "查看结算单";
                    break;

                default:
                    break;
            }
            return ret;
        }

        public static void addActionItem(List<ActionItem> list, int action){
            list.add(new ActionItem(action, getActionName(action)));
        }

        /**
         * @param status 当前结算单状态
         * @param adminExchangeDir 当前管理权，为null表示未开户
         * @return List<ActionItem>
         */
        public static List<ActionItem> buildGroupActionList(@NonNull  CommonEnums.CheckupStatus status,
                                                            @Nullable CommonEnums.ExchangeDirection adminExchangeDir,
                                                            boolean hasAdminPermission) {
            // Unlike the pickup-letter builder, the seller case checks for SELL rather than for
            // anything but BUY.
            List<ActionItem> ret = new ArrayList<>();


            /*
             * the admin can:
             * 1. check the checkup
             *
             *    IF admin is buyer:
             *    A: Pending-seal-both
             *      seal buy_business/seal_purchase_contract/download/view operations
             *
             *    B: Pending-seal-buyer
             *      seal buy_business/seal_purchase_contract/download/view operations
             *
             *    C: Pending-seal-seller
             *      download/view operations
             *    D: FINISHED:download/view
             *
             *    IF admin is seller
             *    A: Pending-seal-both
             *      seal sale_business/seal_sales_contract/download/view operations
             *
             *    B: Pending-seal-seller
             *      seal sale_business/seal_sales_contract/download/view operations
             *
             *    C: Pending-seal-buyer
             *      download/view operations
             *    D: FINISHED:download/view
             */

            switch (status){
                // Both sides still need to seal, so seal items depend on hasAdminPermission alone,
                // whatever the direction.
                case STATUS_PENDING_SEALED_BOTH:
                    if(hasAdminPermission){
                        addActionItem(ret, ACTION_SEAL_BUSINESS);
                        addActionItem(ret, ACTION_SEAL_CONTRACT);
                    }
                    addActionItem(ret, ACTION_VIEW_CHECKUP);
                    addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    break;
                case STATUS_PENDING_SEALED_BUYER:{

                    // Seal items need the BUY side plus hasAdminPermission; SELL or null get view
                    // and download.
                    if(adminExchangeDir == CommonEnums.ExchangeDirection.BUY){
                        if(hasAdminPermission){
                            addActionItem(ret, ACTION_SEAL_BUSINESS);
                            addActionItem(ret, ACTION_SEAL_CONTRACT);
                        }
                        addActionItem(ret, ACTION_VIEW_CHECKUP);
                        addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    } else {
                        addActionItem(ret, ACTION_VIEW_CHECKUP);
                        addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    }
                    break;
                }
                case STATUS_PENDING_SEALED_SELLER:{
                    // The same rule keyed on SELL; BUY or null get view and download.
                    if(adminExchangeDir == CommonEnums.ExchangeDirection.SELL){
                        if(hasAdminPermission){
                            addActionItem(ret, ACTION_SEAL_BUSINESS);
                            addActionItem(ret, ACTION_SEAL_CONTRACT);
                        }
                        addActionItem(ret, ACTION_VIEW_CHECKUP);
                        addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    } else {
                        addActionItem(ret, ACTION_VIEW_CHECKUP);
                        addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    }
                    break;
                }
                // Each handled status ends with view then download, in that order.
                case STATUS_FINISHED:{
                    addActionItem(ret, ACTION_VIEW_CHECKUP);
                    addActionItem(ret, ACTION_DOWNLOAD_CHECKUP);
                    break;
                }
                // Unhandled statuses return an empty list.
                default:
                    break;
            }
            return ret;
        }

    }
}
