// Stand-in for Minecraft 26.1's ChestModel: the lid and lock swing up with the openness.
package net.minecraft.client.model.object.chest;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;

public class ChestModel extends Model<Float> {
    private final ModelPart lid;
    private final ModelPart lock;

    public ChestModel(ModelPart root) {
        super(root);
        this.lid = root.getChild("lid");
        this.lock = root.getChild("lock");
    }

    @Override
    public void setupAnim(Float openness) {
        lid.xRot = -(openness * ((float) Math.PI / 2.0F));
        lock.xRot = lid.xRot;
    }

    public float lidAngle() {
        return lid.xRot;
    }
}
