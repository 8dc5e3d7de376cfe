// Stand-in for Minecraft 26.1's ClientLevel: the client's copy of the server's blocks and block entities.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level {
    @Override
    public boolean isClientSide() {
        return true;
    }

    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = getBlockEntity(packet.pos());
        if (blockEntity != null) {
            blockEntity.loadWithComponents(packet.tag());
        }
    }
}
