/*
 * Mutable carrier of a no-address flag, a tag string and a function name string; it has no logic,
 * and every field keeps its default (false or null) until a setter runs.
 */
package com.galteno.forum.entity.reward;

public class AddressCancelEvent {
    private boolean noneAddress;
    private String tag;
    private String functionName;

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
