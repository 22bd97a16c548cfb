/*
 * Stand-in for the ICBC pay SDK's pay result (a billing SDK that can't be had).
 */
package com.icbc.ndf.jft.contants;

public class PayResultVO {

    public String payMethod;
}
