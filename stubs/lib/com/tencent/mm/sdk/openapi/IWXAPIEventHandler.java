// Stands in for the WeChat SDK's IWXAPIEventHandler: no WeChat app calls back here, and the code calls none of its methods.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
