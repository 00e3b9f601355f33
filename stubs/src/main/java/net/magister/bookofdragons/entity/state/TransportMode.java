// Stand-in for Book of Dragons' TransportMode: on the ground or in the air.
package net.magister.bookofdragons.entity.state;

public enum TransportMode { GROUNDED, AIRBORNE }
