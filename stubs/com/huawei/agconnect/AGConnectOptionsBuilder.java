/*
 * Stand-in for AGConnect's options builder (a cloud-services SDK that can't be had): it holds the
 * stream of the configuration text that AGConnectInstance.initialize reads.
 */
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder {

    InputStream inputStream;

    public AGConnectOptionsBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
