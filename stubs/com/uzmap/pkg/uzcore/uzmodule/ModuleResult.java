/*
 * Stand-in for the hybrid-app engine's answer of a synchronous module method (jsmethod_*_sync).
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class ModuleResult {

    private final String value;

    public ModuleResult(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
