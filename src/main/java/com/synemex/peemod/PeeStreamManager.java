package com.synemex.peemod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Tracks one live {@link PeeStream} per player and ticks them all in {@link #onServerTick}. A stream ends
 * on /piss again, holding shift, its timeout, death, logging out or the server stopping; {@link PeeStream}
 * clears its displays itself if the player moves to another level.
 */
public final class PeeStreamManager {
    /**
     * Keyed by UUID so logout and death events can find a player's stream without the stream
     * itself.
     */
    private static final Map<UUID, PeeStream> STREAMS = new HashMap<>();

    private PeeStreamManager() {
    }

    /** Turns {@code player}'s stream on or off. Returns true if it started, false if it stopped. */
    public static boolean toggle(ServerPlayer player) {
        // Removing before stopping means the map never holds a stream that has already been
        // stopped.
        PeeStream existing = STREAMS.remove(player.getUUID());
        if (existing != null) {
            existing.stop();
            return false;
        }
        STREAMS.put(player.getUUID(), new PeeStream(player));
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The explicit iterator lets finished streams be dropped during the loop.
        Iterator<PeeStream> iterator = STREAMS.values().iterator();
        while (iterator.hasNext()) {
            PeeStream stream = iterator.next();
            if (!stream.tick()) {
                // A stream that ends on its own still has displays, so they are discarded here
                // before removal.
                stream.stop();
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        stopFor(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Only players have streams; other deaths are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            stopFor(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // entities don't survive a server stop anyway, but the map shouldn't outlive it either
        STREAMS.values().forEach(PeeStream::stop);
        STREAMS.clear();
    }

    private static void stopFor(UUID uuid) {
        PeeStream stream = STREAMS.remove(uuid);
        if (stream != null) {
            stream.stop();
        }
    }
}
