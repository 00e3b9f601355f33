// Stand-in for Book of Dragons' DragonSoundHelper: the stand-in game has no audio, so a roar sound is logged.
package net.magister.bookofdragons.sound;

import com.mojang.logging.LogUtils;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;

public class DragonSoundHelper {
    public static void playRoarSound(DragonBase dragon) {
        LogUtils.getLogger().debug("{} roars", dragon.getDragonType().getDisplayName());
    }
}
