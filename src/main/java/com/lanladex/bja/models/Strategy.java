/*
 * Pairs a StrategyKey with deviations parsed from a descriptor. The text before the first "("
 * gives the key and each parenthesised group becomes a Deviation. deviationFor returns the first
 * deviation in list order that is valid for the given counts, or null.
 */
package com.lanladex.bja.models;

import java.util.ArrayList;

public class Strategy {
    public StrategyKey key;
    public Deviation usedDeviation; // optional; eg. Stand 16v10(+5)
    public ArrayList<Deviation> deviations = new ArrayList<>(); // eg. Stand 16-A, 8(+5)
    public String originalDescriptor;

    public Strategy(String originalDescriptor) {
        this.originalDescriptor = originalDescriptor;
        parse(originalDescriptor);
    }

    /**
     * Builds without parsing, so deviations stays empty and deviationFor returns null unless
     * deviations are added later.
     */
    public Strategy(StrategyKey regularStrategyKey, String tempDescriptor, Deviation deviationForStrategy) {
        usedDeviation = deviationForStrategy;
        originalDescriptor = tempDescriptor;
        key = regularStrategyKey;
    }

    public Deviation deviationFor(int trueCount, int runningCount) {
        for (Deviation deviation : deviations) {
            if (deviation.isValidForTrueCount(trueCount, runningCount)) {
                return deviation;
            }
        }
        return null;
    }

    public void parse(String descriptor) {
        String remainder = descriptor;

        int startIndex = descriptor.indexOf("(");
        if (startIndex == -1) {
            // The key is read from originalDescriptor, not the parameter, so parse expects both to
            // hold the same string, as the first constructor arranges.
            key = StrategyKey.getByKey(originalDescriptor);
        } else {
            key = StrategyKey.getByKey(originalDescriptor.substring(0, startIndex));
        }

        // Walks the groups left to right: "K(a)(b)" yields "a", leaves remainder "(b)", then
        // yields "b" and an empty remainder ends the loop. A "(" with no later ")" makes substring
        // throw.
        while (startIndex != -1) {
            int endIndex = remainder.indexOf(")");
            String valueDescriptor = remainder.substring(startIndex + 1, endIndex);
            Deviation deviation = new Deviation(valueDescriptor);
            deviations.add(deviation);
            remainder = remainder.substring(endIndex + 1);
            startIndex = remainder.indexOf("(");
        }
    }
}
