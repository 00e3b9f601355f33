// Stand-in for AzureLib's AzLodConfig: distances beyond which a renderer drops bones and slows animation.
package mod.azure.azurelib.render.lod;

public record AzLodConfig(double boneLodDistance, int boneLodMaxBones, double animLodDistance, int animLodInterval) {
    public static final AzLodConfig DEFAULT = builder().build();

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double boneLodDistance = 32.0;
        private int boneLodMaxBones = 16;
        private double animLodDistance = 48.0;
        private int animLodInterval = 2;

        public Builder boneLod(double distance, int maxBones) {
            this.boneLodDistance = distance;
            this.boneLodMaxBones = maxBones;
            return this;
        }

        public Builder animLod(double distance, int interval) {
            this.animLodDistance = distance;
            this.animLodInterval = interval;
            return this;
        }

        public AzLodConfig build() {
            return new AzLodConfig(boneLodDistance, boneLodMaxBones, animLodDistance, animLodInterval);
        }
    }
}
