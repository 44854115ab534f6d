package com.talsaro.riding.common.utils;

/**
 * 生成接口签名失败
 */
public class OpenException extends Exception {

    public OpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
