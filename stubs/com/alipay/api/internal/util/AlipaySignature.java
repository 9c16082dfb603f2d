// Stand-in for the Alipay server SDK (alipay-sdk-java), written for this project: no signature
// is ever accepted, so no payment result passes as verified.
package com.alipay.api.internal.util;

import com.alipay.api.AlipayApiException;

public class AlipaySignature {

    public static boolean rsaCheck(String content, String sign, String publicKey, String charset, String signType)
            throws AlipayApiException {
        if (publicKey == null) {
            throw new AlipayApiException("No public key to verify the signature");
        }
        return false;
    }
}
