// Replacement for the Architectury API's EventResult.
package dev.architectury.event;

/**
 * This stub has only pass and interruptTrue; Architectury's EventResult also offers interruptFalse
 * and interruptDefault.
 */
public record EventResult(boolean interruptsFurtherEvaluation, Boolean value) {

    public static EventResult pass() {
        return new EventResult(false, null);
    }

    public static EventResult interruptTrue() {
        return new EventResult(true, true);
    }
}
