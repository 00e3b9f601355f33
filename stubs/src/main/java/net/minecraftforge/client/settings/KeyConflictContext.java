// Stand-in for Forge's KeyConflictContext: the stand-in game is always in game, with no screen open.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, IN_GAME;

    @Override
    public boolean isActive() { return true; }
}
