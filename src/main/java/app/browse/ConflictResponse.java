/*
 * Immutable answer to a file conflict: the chosen FlowEventType and whether that choice should
 * also cover later conflicts. The no-argument constructor gives a CANCEL answer for this conflict
 * only. equals, hashCode and toString all work from the same two fields.
 */
package app.browse;

public final class ConflictResponse {
    public final FlowEventType decision;
    public final boolean applyToAll;

    public ConflictResponse() {
        FlowEventType flowEventType = FlowEventType.CANCEL;
        this.decision = flowEventType;
        this.applyToAll = false;
    }

    public ConflictResponse(FlowEventType decision, boolean applyToAll) {
        this.decision = decision;
        this.applyToAll = applyToAll;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any other type, and null, compares unequal here, so equals never throws.
        if (!(other instanceof ConflictResponse)) {
            return false;
        }
        ConflictResponse conflictResponse = (ConflictResponse) other;
        FlowEventType flowEventType = conflictResponse.decision;
        FlowEventType flowEventType2 = this.decision;
        // Decisions are compared by reference, not with equals.
        if (flowEventType2 != flowEventType) {
            return false;
        }
        return this.applyToAll == conflictResponse.applyToAll;
    }

    @Override
    public final int hashCode() {
        // The decision's hash times 31 plus the flag's hash, from the same fields equals uses, so
        // equal responses always hash equally.
        return Boolean.hashCode(this.applyToAll) + (this.decision.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("ConflictResponse(decision=").append(this.decision).append(", applyToAll=");
        append.append(this.applyToAll);
        append.append(")");
        return append.toString();
    }
}
