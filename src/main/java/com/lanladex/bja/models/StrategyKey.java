package com.lanladex.bja.models;

/**<pre>
 * Tactic strategy rules are the following:
 *
 * S - S - Stand
 * H - H - Hit
 * D - D - Double hand
 * P - P - Split hand
 * R - R - Surrender hand
 * HS - HS - Hit or Stand
 * RS - RS - Surrender hand if possible, else STAND
 * RH - RH - Surrender hand if possible, else HIT
 * RHS - RHS - Surrender hand if possible, else HIT or STAND
 * DS - DS - Double hand if possible, else STAND
 * DH - DH - Double hand if possible, else HIT
 * PS - PS - Split hand if possible, else STAND
 * PH - PH - Split hand if DAS allowed, else HIT
 *
 * DR - DR - Dont surrender
 *
 * I - I - Buy Insurance
 * DI - DI - Do not buy insurance
 * </pre>*/
public enum StrategyKey {
    /**
     * Each key string must stay unique, since getByKey returns the first constant whose key
     * matches.
     */
    Split("P"), Double("D"), Stand("S"), Hit("H"), Surrender("R"), DontSurrender("DR"),
    Insure("I"), DontInsure("DI"), HitOrStand("HS"), SurrenderElseHit("RH"),
    SurrenderElseStand("RS"), SurrenderElseHitOrStand("RHS"), DoubleElseHit("DH"),
    DoubleElseStand("DS"), SplitElseStand("PS"), SplitIfDASAllowedElseHit("PH");

    private String key;

    StrategyKey(String key) {
        this.key = key;
    }

    /**
     * Matching is exact and case-sensitive. A null or unknown key falls back to Stand instead of
     * failing.
     */
    public static StrategyKey getByKey(String key) {
        StrategyKey[] strategyKeys = StrategyKey.values();
        for (StrategyKey k : strategyKeys){
            if (k.getKey().equals(key)){
                return k;
            }
        }
        return Stand;
    }

    public String getKey(){
        return key;
    }

    /**
     * Only the basic actions and the insurance choices have labels. Any other constant returns
     * "UNHANDLED CASE: " followed by its key.
     */
    public String description(){
        switch(this) {
            case Insure:
                return "Insure";
            case Surrender:
                return "Surrender";
            case Stand:
                return "Stand";
            case Hit:
                return "Hit";
            case Double:
                return "Double Down";
            case Split:
                return "Split";
            case HitOrStand:
                return "Hit or Stand";
            case DontInsure:
                return "Not Insure";
            default:
                return "UNHANDLED CASE: " + key;
        }
    }
}
