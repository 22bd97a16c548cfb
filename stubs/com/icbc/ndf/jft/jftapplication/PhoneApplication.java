/*
 * Stand-in for the ICBC pay SDK's application object (a billing SDK that can't be had): no payment
 * has been made through it, so payMethod stays null.
 */
package com.icbc.ndf.jft.jftapplication;

public class PhoneApplication {

    private static final PhoneApplication INSTANCE = new PhoneApplication();

    public String payMethod;

    public static PhoneApplication getInstance() {
        return INSTANCE;
    }
}
