/*
 * Parses one deviation string into a count type, comparison operator, threshold and StrategyKey,
 * and tests a count against them. The string is a two-letter count type, then the operator, the
 * integer threshold, a "?" and the strategy key.
 */
package com.lanladex.bja.models;

public class Deviation {
    public String descriptor;
    public String countType;
    public String operand;
    public int value;
    public StrategyKey strategyKey;

    public Deviation(String descriptor) {
        this.descriptor = descriptor;
        this.countType = descriptor.substring(0, 2); // either "tc" or "rc"
        descriptor = descriptor.substring(2);
        // Strips letters, digits, "?" and "-", so only the operator symbols remain; keeping "-" in
        // the stripped set lets a negative threshold stay in the number.
        this.operand = descriptor.replaceAll("[?abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-]", "");

        final int firstQuestionIndex = descriptor.indexOf("?");
        final int operandIndex = descriptor.indexOf(this.operand);

        // For "tc>=-1?key": after removing "tc", the rest is ">=-1?key". The operator ">=" sits at
        // 0 and "?" at 4, so substring(2, 4) parses to -1, and "key" goes to StrategyKey.getByKey.
        this.value = Integer.parseInt(descriptor.substring(operandIndex + this.operand.length(), firstQuestionIndex));
        this.strategyKey = StrategyKey.getByKey(descriptor.substring(firstQuestionIndex + 1));
    }

    /**
     * Returns true if the value is valid for the given countType
     * @param TC True Count
     * @param RC Running Count
     */
    public Boolean isValidForTrueCount(int TC, int RC) {
        // Compares the running count when countType is "rc" and the true count when it is "tc". An
        // operator with no case returns false.
        switch (this.operand) {
            case "<":
                if (this.countType.equals("rc")) return RC < this.value;
                else if (this.countType.equals("tc")) return TC < this.value;
            case "<=":
            case "=<":
                if (this.countType.equals("rc")) return RC <= this.value;
                else if (this.countType.equals("tc")) return TC <= this.value;
            case ">":
                if (this.countType.equals("rc")) return RC > this.value;
                else if (this.countType.equals("tc")) return TC > this.value;
            case ">=":
            case "=>":
                if (this.countType.equals("rc")) return RC >= this.value;
                else if (this.countType.equals("tc")) return TC >= this.value;
            case "=":
                if (this.countType.equals("rc")) return RC == this.value;
                else if (this.countType.equals("tc")) return TC == this.value;

            default:
                return false;
        }
    }
}
