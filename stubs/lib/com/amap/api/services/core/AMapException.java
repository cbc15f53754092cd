// Stands in for the AMap search SDK's AMapException: an exception carrying the error's message.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
