// Stand-in for Minecraft's dedicated server: it loads the mod and runs it from typed commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.synemex.peemod.PeeMod;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/** Reads one command a line from standard input; the README lists them. */
public final class Main {
    private final ServerLevel overworld = new ServerLevel();
    private final ServerLevel nether = new ServerLevel();
    private final List<ServerLevel> levels = List.of(overworld, nether);
    private final Map<String, Entity> named = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        Main server = new Main();
        new PeeMod(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                server.run(line, line.split("\\s+"));
            }
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    private void run(String line, String[] w) {
        try {
            // Minecraft's console runs a line with or without a slash, but here only slashed lines
            // reach the dispatcher and the rest are harness commands.
            if (line.startsWith("/") || w.length > 1 && w[1].startsWith("/")) {
                // a command from the console, or from the named player
                ServerPlayer player = line.startsWith("/") ? null : (ServerPlayer) Objects.requireNonNull(named.get(w[0]));
                dispatcher.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(player));
                return;
            }
            Entity entity = named.get(w.length > 1 ? w[1] : "");
            switch (w[0]) {
                case "block" -> overworld.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                case "mob" -> add(w, new LivingEntity(EntityType.ZOMBIE, overworld));
                case "join" -> add(w, new ServerPlayer(overworld)).setRot(number(w[5]), number(w[6]));
                case "move" -> entity.setPos(number(w[2]), number(w[3]), number(w[4]));
                case "look" -> entity.setRot(number(w[2]), number(w[3]));
                case "sneak" -> entity.setShiftKeyDown(w[2].equals("on"));
                case "travel" -> ((ServerPlayer) entity).teleportTo(((ServerPlayer) entity).serverLevel() == overworld ? nether
                        : overworld, entity.position().x, entity.position().y, entity.position().z);
                // Death is faked by zeroing health and posting LivingDeathEvent directly, whereas
                // in Minecraft the entity's own dying posts it, with a damage source.
                case "kill" -> {
                    ((LivingEntity) entity).setHealth(0f);
                    NeoForge.EVENT_BUS.post(new LivingDeathEvent((LivingEntity) entity));
                }
                case "leave" -> {
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent((ServerPlayer) Objects.requireNonNull(entity)));
                    entity.discard();
                    named.remove(w[1]);
                }
                case "tick" -> {
                    // Each tick only ages entities and posts the tick event, whereas Minecraft's
                    // server also runs every entity's own tick, so here nothing moves unless a
                    // command sets its position.
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        levels.forEach(level -> level.getAllEntities().forEach(each -> each.tickCount++));
                        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
                    }
                }
                case "show" -> show();
                default -> throw new IllegalArgumentException();
            }
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("unknown command: " + line);
        }
    }

    /** Puts the entity named w[1] into the overworld at w[2], w[3], w[4]. */
    private Entity add(String[] w, Entity entity) {
        entity.setPos(number(w[2]), number(w[3]), number(w[4]));
        overworld.addFreshEntity(entity);
        named.put(w[1], entity);
        return entity;
    }

    private static float number(String word) {
        return Float.parseFloat(word);
    }

    private void show() {
        int count = 0;
        for (ServerLevel level : levels) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Display.BlockDisplay display) {
                    count++;
                    Vec3 at = display.position();
                    Vector3f scale = display.getTransformation().scale();
                    System.out.printf(Locale.ROOT, "%s %s at %.2f %.2f %.2f scale %.2f %.2f %.2f%n", level == overworld ? "overworld" : "nether",
                            display.getBlockState(), at.x, at.y, at.z, scale.x, scale.y, scale.z);
                }
            }
        }
        System.out.println(count + " displays");
    }
}
