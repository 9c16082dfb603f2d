/*
 * Builds a payment order string for the app-pay method. The fixed and per-call fields go into a
 * sorted map and are joined twice, once raw for signing and once URL-encoded for sending. The raw
 * text is signed with the PKCS#8 private key, and the Base64 signature is appended as the last
 * field. Any encoding, key or signing failure surfaces as IllegalArgumentException.
 */
package com.gallanex.app.store.presenter.impl.payment.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a signed Alipay app-pay order string on the client.
 */
public class PaymentHelper {

    /**
     * The parameters are signed in key order with SHA256WithRSA (rsa2) or SHA1WithRSA, and the
     * values URL-encoded afterwards.
     */
    public static String generateOrderParams(String appid, String privateKey, boolean rsa2, String amount, String subject) {
        // A TreeMap iterates keys in ascending order, so the signed text and the returned text
        // list the fields in the same order.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appid);
        // Backslashes and quotes in the subject are escaped so it stays a valid JSON string; the
        // amount is inserted as given. The trade number is the current time in milliseconds, so
        // two orders built in the same millisecond share it.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + amount + "\",\"subject\":\"" + subject.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"out_trade_no\":\"" + System.currentTimeMillis() + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // No separator goes before the first pair, e.g. "app_id=...&biz_content=...".
                String sep = content.length() > 0 ? "&" : "";
                content.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
                encoded.append(sep).append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // The signature covers the unencoded string, not the encoded one that is returned.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.toString().getBytes("UTF-8"));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return encoded.append("&sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign the order", e);
        }
    }
}
