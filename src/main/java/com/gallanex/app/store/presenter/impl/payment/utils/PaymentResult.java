/*
 * Wraps the key/value map returned by an Alipay app payment and copies its resultStatus, result
 * and memo entries into fields that the getters return. The constructor does all the work. A null
 * map leaves every field null. When the status equals "9000", the constructor also runs an RSA
 * signature check over the same map. toJson builds a JSONObject from the raw map on its first call
 * and reuses it afterwards.
 */
package com.gallanex.app.store.presenter.impl.payment.utils;

import android.text.TextUtils;

import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import java.util.Map;

import org.json.JSONObject;

public class PaymentResult {

	private String resultStatus;
	private String result;
	private String memo;
	private JSONObject jsonObject;

	public boolean isSucceed() {
		// TextUtils.equals accepts null, so a missing resultStatus makes this return false instead
		// of throwing.
		return TextUtils.equals(resultStatus, "9000");
	}
	
	private Map<String, String> rawResult = null;
	
	public Map<String, String> getRawResult(){
		return rawResult;
	}
	
	public JSONObject toJson(){
		// The JSON view is created only once and cached in jsonObject. It stays null when the
		// constructor received a null map.
		return jsonObject != null ? jsonObject : rawResult == null ? null : (jsonObject = new JSONObject(rawResult));
	}

	public PaymentResult(Map<String, String> rawResult) {
		if (rawResult == null)
			return;
		this.rawResult = rawResult;
		// Keys other than the three listed are ignored, and a key that is absent leaves its field
		// null.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
		// The signature check runs only for the "9000" status, so a failed or cancelled payment
		// never reaches AlipaySignature.
		if (isSucceed()){
            verifySign(rawResult); // 验证返回的结果是否真实有效
		}
	}


	/**
	 * {@code resultStatus} == {@code 9000} 时, 再对返回结果进行验签操作
	 */
	private boolean verifySign(Map<String,String> rawResult){
		return verifySign(rawResult, null);
	}

	private boolean verifySign(Map<String,String> rawResult, String publicKey){
		// All three inputs come from the same raw map; a missing entry reaches rsaCheck as null.
		String signType = rawResult.get("sign_type");
		String sign = rawResult.get("sign");    //商户私钥加密之后的数据，即签名数据
		String content = rawResult.get("alipay_trade_app_pay_response");//原始的数据，验证要用到

        /*
         * 对支付结果中的sign进行验签，防止该数据被篡改
         */
        try {
		    return AlipaySignature.rsaCheck(content, sign, publicKey, null, signType);
	    } catch (AlipayApiException e) {
		    e.printStackTrace();
	    }
		return false;
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
}
