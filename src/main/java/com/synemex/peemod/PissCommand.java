/*
 * Registers a command that turns the calling player's stream on or off through
 * PeeStreamManager.toggle.
 */
package com.synemex.peemod;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Registers {@code /piss}, which toggles the calling player's stream — see {@link PeeStreamManager}. */
public final class PissCommand {
    private PissCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("piss")
                .executes(ctx -> {
                    // Throws when the command source is not a player, such as the server console,
                    // so the command fails there instead of toggling.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    PeeStreamManager.toggle(player);
                    // The toggle's started-or-stopped result is ignored, so both cases return a
                    // success count of 1.
                    return 1;
                }));
    }
}
