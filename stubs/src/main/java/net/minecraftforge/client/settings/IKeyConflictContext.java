// Stand-in for Forge's IKeyConflictContext: when a key binding is active.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
