/*
 * Holds three values, precisionType, valueMicros and currentCode, as plain fields with a getter
 * and setter each. Nothing is validated, and unset fields read as 0, 0L and null.
 */
package com.bytedance.msdk.api;

public class AdPaidValue {
    private int precisionType;
    private long valueMicros;
    private String currentCode;

    public String getCurrentCode() {
        return currentCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    public void setPrecisionType(int precisionType) {
        this.precisionType = precisionType;
    }

    public void setValueMicros(long valueMicros) {
        this.valueMicros = valueMicros;
    }
}
