/*
 * Declares the text accessors banking records share: title, amount, fee, flow id, creator company
 * and person, and review data.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

public interface BankingRecordInterface {
  /**  资金账户申请记录其他操作   */
  String affairTitle();

  /**  交易金额  */
  String amount();

  /**  手续费  */
  String commission();

  /**  钱款取出核心交易单号  */
  String flowId();

  /**  申请公司名  */
  String creatorCompanyName();

  /**  申请公司编号  */
  String creatorCompanyId();

  /**  申请人姓名  */
  String creatorName();

  /**  申请人  */
  String creatorId();

  /**  审核状态  */
  @Nullable
  String status();

  /**  审核结果描述  */
  @Nullable
  String statusText();

  /**  创建时间  */
  @Nullable
  String createdAtString();

  /**
   * Like status, statusText and createdAtString, note may return null.
   */
  @Nullable
  String note();
}
