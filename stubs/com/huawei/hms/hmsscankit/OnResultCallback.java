/*
 * Stand-in for Scan Kit's camera result callback (the Scan Kit SDK can't be had).
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
