/*
 * Exercises the mod's piss command against in-memory levels. The mod is built once onto the global
 * event bus and fills a shared dispatcher. Each test then runs the command as a player standing at
 * (0.5, 0, 0.5) and advances time by hand. A tick ages every entity in both levels and then posts
 * ServerTickEvent.Post, and the assertions read back the block displays left in the levels. The
 * cases cover toggling, the arc of the twelve glass bits, splash panes on blocks and mobs, each
 * way a stream ends, and the pane transformation maths.
 */
package com.synemex.peemod;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.math.Transformation;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PeeModTest {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private final ServerLevel level = new ServerLevel();
    private final ServerLevel nether = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);

    {
        player.setPos(0.5, 0, 0.5);
        level.addFreshEntity(player);
    }

    @BeforeAll
    static void loadMod() {
        // PeeMod registers on the global bus, so it is constructed once for the whole run.
        new PeeMod(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    @AfterEach
    void stopServer() {
        // The one mod instance outlives each test's levels, so any stream still running is ended
        // here before the next test starts.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    private void piss() throws CommandSyntaxException {
        DISPATCHER.execute("piss", new CommandSourceStack(player));
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            List.of(level, nether).forEach(l -> l.getAllEntities().forEach(entity -> entity.tickCount++));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        }
    }

    private List<Display.BlockDisplay> displays(BlockState state) {
        return level.getAllEntities().stream().filter(e -> e instanceof Display.BlockDisplay d && d.getBlockState().equals(state))
                .map(e -> (Display.BlockDisplay) e).toList();
    }

    @Test
    void pissTogglesThePlayersStreamAndFailsFromTheConsole() throws Exception {
        piss();
        tick(1);
        assertEquals(13, level.getAllEntities().size());
        piss();
        // Running the command again stops the stream and discards every bit at once, without
        // waiting for a tick.
        assertEquals(List.of(player), level.getAllEntities());

        // A console source has no player, so the command throws, and the next tick shows that no
        // stream began.
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("piss", new CommandSourceStack(null)));
        tick(1);
        assertEquals(List.of(player), level.getAllEntities());
    }

    @Test
    void bitsFollowTheBallisticArcUpToABlock() throws Exception {
        player.setRot(90, -30);
        piss();
        tick(1);
        Vec3 velocity = player.getLookAngle().scale(0.6);
        List<Display.BlockDisplay> bits = displays(Panes.GLASS_BLOCK);
        assertEquals(12, bits.size());
        for (int i = 0; i < 12; i++) {
            double t = 1.2 * (i + 1);
            // Bits start 0.8 above the feet and fall by 0.025 t². With yaw 90 and pitch -30 the
            // look is (-0.866, 0.5, 0), so the first bit, at t = 1.2, expects x = 0.5 - 0.62 =
            // -0.12 and y = 0.8 + 0.36 - 0.036 = 1.124.
            Vec3 expected = player.position().add(velocity.scale(t)).add(0, 0.8 - 0.025 * t * t, 0);
            assertEquals(0, bits.get(i).position().distanceToSqr(expected), 1e-9);
        }

        // a wall two blocks west: only the bits in front of it stay
        for (int y = 0; y < 3; y++) {
            level.setBlock(-2, y, 0);
        }
        tick(1);
        // The wall's east face is x = -1, and bits run x = 0.5 - 0.52t, meeting it at t ≈ 2.89, so
        // only the bits at t = 1.2 and t = 2.4 stay beside the player.
        assertEquals(3, level.getAllEntities().size());
    }

    @Test
    void splashesLandEveryFourthTickMeltAndRideAStruckMob() throws Exception {
        // The block's north face is z = 3, straight ahead, since the default yaw 0 looks along +Z.
        level.setBlock(0, 0, 3);
        piss();
        tick(3);
        assertEquals(List.of(), displays(Panes.FLAT_PANE));
        tick(1);
        Display.BlockDisplay pane = displays(Panes.FLAT_PANE).get(0);
        assertEquals(3.0, pane.position().z);
        tick(1);
        assertEquals(new Vector3f(1.2f, 0.15f, 1.2f), pane.getTransformation().scale());
        tick(10);
        assertFalse(pane.isRemoved());
        tick(1);
        // The first pane landed on tick 4 and is gone on tick 16, twelve ticks later.
        assertTrue(pane.isRemoved());

        // a mob in front of the wall takes the stream, and its pane moves with it until it dies
        LivingEntity mob = new LivingEntity(EntityType.ZOMBIE, level);
        mob.setPos(0.5, 0, 2);
        level.addFreshEntity(mob);
        tick(4);
        // Bits run z = 0.5 + 0.6t, so only the t = 1.2 bit, at z 1.22, falls short of the mob's
        // front face at z 1.7.
        assertEquals(1, displays(Panes.GLASS_BLOCK).size());
        pane = displays(Panes.FLAT_PANE).stream().filter(p -> p.position().z < 2).findFirst().orElseThrow();
        mob.setPos(0.5, 0, 2.5);
        tick(1);
        // The pane follows the mob's front face: 2.5 minus half the 0.6 width is 2.2.
        assertEquals(2.2, pane.position().z, 1e-6);
        mob.setHealth(0);
        mob.setPos(0.5, 0, 1.5);
        tick(1);
        // Zero health makes the mob not alive, so the pane stays put even though no death event
        // was posted.
        assertEquals(2.2, pane.position().z, 1e-6);
    }

    @Test
    void theStreamEndsOnItsOwnAndLeavesAnOldLevelClear() throws Exception {
        piss();
        tick(100);
        // The stream is still running after 100 ticks, and the 101st tick ends it.
        assertEquals(13, level.getAllEntities().size());
        tick(1);
        assertEquals(List.of(player), level.getAllEntities());

        piss();
        tick(1);
        player.setShiftKeyDown(true);
        tick(1);
        assertEquals(List.of(player), level.getAllEntities());
        player.setShiftKeyDown(false);

        piss();
        tick(1);
        player.teleportTo(nether, 0.5, 0, 0.5);
        tick(1);
        // The twelve bits leave the overworld with the player and now sit in the nether.
        assertEquals(List.of(), level.getAllEntities());
        assertEquals(13, nether.getAllEntities().size());

        player.setHealth(0);
        tick(1);
        // Zero health alone ends the stream on the next tick, with no death event posted.
        assertEquals(List.of(player), nether.getAllEntities());
    }

    @Test
    void logoutDeathAndStoppingEndTheStream() throws Exception {
        for (var event : List.of(new PlayerEvent.PlayerLoggedOutEvent(player), new LivingDeathEvent(player), new ServerStoppingEvent())) {
            piss();
            tick(1);
            NeoForge.EVENT_BUS.post(event);
            assertEquals(List.of(player), level.getAllEntities(), event.getClass().getSimpleName());
        }
    }

    @Test
    void paneTransformationCentresTheFootprintOnThePivot() {
        Quaternionf facing = Panes.facing(90);
        assertEquals(0, facing.transform(new Vector3f(0, 0, 1)).distance(-1, 0, 0), 1e-6);

        Transformation t = Panes.transformation(facing, 1.2f, 0.15f, 0.5f);
        // Rotating half of the 1.2 by 0.15 by 1.2 footprint and adding the translation gives the
        // origin, so the box's centre lands on the pivot.
        assertEquals(0, facing.transform(new Vector3f(0.6f, 0.075f, 0.6f)).add(t.translation()).length(), 1e-6);
    }
}
