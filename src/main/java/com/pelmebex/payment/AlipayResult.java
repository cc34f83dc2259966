/*
 * Splits a raw result string at ";" and takes the text between "={" and the final "}" of the
 * resultStatus part. parse must run before getResultStatus, which returns null until then, and
 * also when raw is null or has no such part.
 */
package com.pelmebex.payment;

/**
 * The Alipay SDK's result string, "resultStatus={9000};memo={...};result={...}", split into its
 * parts.
 */
public class AlipayResult {

    private final String raw;
    private String resultStatus;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            // Example: "resultStatus={9000}" has open 12, so substring(14, 18) gives "9000".
            if (part.startsWith("resultStatus")) {
                resultStatus = part.substring(open + 2, part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
