// Stand-in for Minecraft's BlockGetter: block lookup and the block ray cast.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @Nullable BlockEntity m_7702_(BlockPos pos);

    /** Walks the blocks along the ray, in order, and returns the first non-air block it enters (liquids only when asked). */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        // Samples the ray every 1/16 block, taking any non-air block as a full cube whatever the
        // block mode; Minecraft tests block shapes.
        int steps = (int) Math.ceil(length * 16);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = steps == 0 ? from : from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            if (state.m_60734_() instanceof LiquidBlock && context.getFluid() == ClipContext.Fluid.NONE) continue;
            AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            Vec3 hit = box.m_82371_(from, to).orElse(point);
            return new BlockHitResult(hit, faceOf(box, hit), pos, false);
        }
        // A miss always faces up here; Minecraft picks the face nearest the ray's direction.
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static Direction faceOf(AABB box, Vec3 hit) {
        double eps = 1.0E-6;
        if (Math.abs(hit.f_82480_ - box.maxY) < eps) return Direction.UP;
        if (Math.abs(hit.f_82480_ - box.minY) < eps) return Direction.DOWN;
        if (Math.abs(hit.f_82479_ - box.minX) < eps) return Direction.WEST;
        if (Math.abs(hit.f_82479_ - box.maxX) < eps) return Direction.EAST;
        if (Math.abs(hit.f_82481_ - box.minZ) < eps) return Direction.NORTH;
        return Direction.SOUTH;
    }
}
