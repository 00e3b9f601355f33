// Stand-in for blaze3d's VertexConsumer: a vertex sink; nothing is drawn, so it takes no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
