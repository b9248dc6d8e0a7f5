package com.synemex.peemod;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** {@code @Mod} constructor: registers this mod's event-bus listeners on NeoForge's global bus. */
@Mod(PeeMod.MOD_ID)
public class PeeMod {
    public static final String MOD_ID = "peemod";

    public PeeMod(IEventBus modEventBus) {
        // /piss and the stream-lifecycle map register on the game bus (commands fire there; server ticks
        // and player/death/shutdown events post there too), so listen on NeoForge's global bus
        NeoForge.EVENT_BUS.register(PissCommand.class);
        NeoForge.EVENT_BUS.register(PeeStreamManager.class);
    }
}
