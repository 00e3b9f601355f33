// Stand-in for Book of Dragons' DispositionState: a dragon's mood toward what is around it.
package net.magister.bookofdragons.entity.state;

public enum DispositionState { CAUTIOUS, NEUTRAL, PROWLING }
