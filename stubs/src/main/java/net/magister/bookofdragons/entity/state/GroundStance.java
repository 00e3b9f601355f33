// Stand-in for Book of Dragons' GroundStance: how a dragon stands on the ground.
package net.magister.bookofdragons.entity.state;

public enum GroundStance {
    IDLE, TAKEOFF, SITTING, SLEEPING;

    public static GroundStance fromOrdinal(int ordinal) {
        GroundStance[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : IDLE;
    }
}
