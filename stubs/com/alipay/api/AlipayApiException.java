// Stand-in for the Alipay server SDK (alipay-sdk-java), written for this project.
package com.alipay.api;

public class AlipayApiException extends Exception {
    public AlipayApiException(String message) {
        super(message);
    }
}
