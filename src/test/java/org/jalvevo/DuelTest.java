/*
 * Plays whole duels between joined players: a request is built through the menus, accepted,
 * counted down, and ended by leaving, dying, quitting or stopping the server. The helpers build on
 * each other: start makes the Castle arena and two funded players with one item each, send clicks
 * a request through the menus, and fighting accepts it and waits out the countdown. Checks read
 * "show" lines for health, food, position, items and effects, and "money" lines for balances, to
 * see what the plug-in took at the start and gave back at the end. "wait n" advances the scheduler
 * by 20 ticks per second.
 */
package org.jalvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuelTest {
    @TempDir
    File folder;

    /**
     * Each constant is what the player shows after start: home at 1 64 1 or 2 64 2 with one item.
     * Tests compare against these to see players sent back with their things after a duel.
     */
    private static final String ALICE_AT_HOME = "[server] alice: health 20.0, food 20, at world 1.0 64.0 1.0, inventory [DIAMOND_SWORD]";
    private static final String BOB_AT_HOME = "[server] bob: health 20.0, food 20, at world 2.0 64.0 2.0, inventory [BOW]";

    /** Arena Castle (spawns 10 64 20 and 30 64 40), alice and bob with 500 and an item each. */
    private Console start() throws Exception {
        Console console = new Console(folder);
        // Each spawn is saved from where admin stands, so the tp lines fix spawn1 at 10 64 20 and
        // spawn2 at 30 64 40; alice and bob are then moved off the default 0 64 0 so a return home
        // is visible.
        console.run("join admin op", "admin tp 10 64 20", "admin /arena create Castle", "admin /arena Castle setspawn1",
                "admin tp 30 64 40", "admin /arena Castle setspawn2", "join alice", "join bob", "money alice 500",
                "money bob 500", "alice give DIAMOND_SWORD", "bob give BOW", "alice tp 1 64 1", "bob tp 2 64 2");
        return console;
    }

    /** The inviter's request to the invitee for Castle, with kit Warrior (or her own inventory) and a bet of 100. */
    private static String send(Console console, String inviter, String invitee, boolean kit) {
        // The clicks run in order: slot 0 picks Castle, slot 5 takes a custom kit or slot 3 the
        // player's own inventory, slot 0 of the kit menu picks Warrior, slot 8 adds $100, and slot
        // 4 sends. Without a kit the server skips the empty line, so the list keeps one shape.
        return console.run(inviter + " /duel " + invitee, inviter + " click 0", inviter + " click " + (kit ? "5" : "3"),
                kit ? inviter + " click 0" : "", inviter + " click 8", inviter + " click 4");
    }

    /** A started duel between alice and bob, with her own inventory. */
    private Console fighting() throws Exception {
        Console console = start();
        send(console, "alice", "bob", false);
        // The countdown lasts five seconds, so six seconds of ticks leave the duel running.
        console.run("bob /duel accept alice", "wait 6");
        return console;
    }

    @Test
    void acceptStartsTheDuelWithTheKitAfterTheCountdown() throws Exception {
        Console console = start();
        // Hurt and hunger before the duel let the checks below see that accepting restores health
        // and food.
        console.run("alice hurt 5", "bob hunger 3");
        send(console, "alice", "bob", true);
        // All of this happens at accept, before the countdown: both players are teleported,
        // healed, fed, emptied and given the kit by console commands, and each pays the $100 bet,
        // 500 - 100 = 400.
        String accepted = console.run("bob /duel accept alice", "alice show", "bob show", "money alice", "money bob");
        assertTrue(accepted.contains("[console] runs /kit Warrior alice"), accepted);
        assertTrue(accepted.contains("[console] runs /kit Warrior bob"), accepted);
        assertTrue(accepted.contains("[server] alice: health 20.0, food 20, at world 10.0 64.0 20.0, inventory []"), accepted);
        assertTrue(accepted.contains("[server] bob: health 20.0, food 20, at world 30.0 64.0 40.0, inventory []"), accepted);
        assertTrue(accepted.contains("[server] alice has 400.0") && accepted.contains("[server] bob has 400.0"), accepted);

        // Five seconds of ticks print each countdown second from 5 to 1 while damage is still
        // blocked.
        String countdown = console.run("wait 5", "alice hurt 5", "bob hurt 5");
        for (int second = 5; second >= 1; second--) {
            assertTrue(countdown.contains("[bob] [Duels] The duel starts in " + second + " seconds!"), countdown);
        }
        assertTrue(countdown.contains("alice took no damage") && countdown.contains("bob took no damage"), countdown);
        // One more second starts the fight: 20 - 5 = 15 health.
        assertTrue(console.run("wait 1", "alice hurt 5").contains("[server] alice has health 15.0"));
    }

    @Test
    void withTheirOwnInventoryThePlayersKeepTheirThings() throws Exception {
        Console console = start();
        send(console, "alice", "bob", false);
        // With her own inventory there is no kit command and the sword stays, but the speed effect
        // given before accept is gone.
        String accepted = console.run("alice effect SPEED", "bob /duel accept alice", "alice show");
        assertFalse(accepted.contains("runs /kit"), accepted);
        assertTrue(accepted.contains("at world 10.0 64.0 20.0, inventory [DIAMOND_SWORD], armour [], effects []"), accepted);
    }

    @Test
    void acceptRefusesWithoutAnInviteMoneyOrPlayer() throws Exception {
        Console console = start();
        assertTrue(console.run("bob /duel accept alice").contains("[bob] [Duels] You do not have a pending invite from alice"));
        assertTrue(console.run("bob /duel accept nobody").contains("nobody is not online!"));
        assertTrue(console.run("bob /duel accept").contains("You must enter a players name!"));
        send(console, "alice", "bob", false);
        // bob, the accepter, has only $50 against a $100 bet; next alice is short instead, and the
        // message goes to whoever is short. Neither case starts a countdown.
        String poor = console.run("money bob 50", "bob /duel accept alice");
        assertTrue(poor.contains("[bob] [Duels] You do not have enough money for that bet!"), poor);
        assertFalse(poor.contains("starts in"), poor);
        poor = console.run("money bob 500", "money alice 50", "bob /duel accept alice");
        assertTrue(poor.contains("[alice] [Duels] You do not have enough money for that bet!"), poor);
        assertFalse(poor.contains("starts in"), poor);
    }

    @Test
    void rejectTellsBothAndDropsTheRequest() throws Exception {
        Console console = start();
        send(console, "alice", "bob", false);
        String rejected = console.run("bob /duel reject alice");
        assertTrue(rejected.contains("[alice] [Duels] bob has rejected your duel request."), rejected);
        assertTrue(rejected.contains("[bob] [Duels] You rejected the duel request."), rejected);
        assertTrue(console.run("bob /duel accept alice").contains("You do not have a pending invite from alice"));
    }

    @Test
    void anUnansweredRequestExpires() throws Exception {
        Console console = start();
        send(console, "alice", "bob", false);
        // 29 seconds is too soon and 31 is late enough, so expiry falls after 29 and by 31
        // seconds.
        assertFalse(console.run("wait 29").contains("has not been accepted"));
        assertTrue(console.run("wait 2").contains("[alice] [Duels] Your duel request has not been accepted"));
        assertTrue(console.run("bob /duel accept alice").contains("You do not have a pending invite from alice"));
    }

    @Test
    void inADuelOnlyLeaveRunsAndHungerStays() throws Exception {
        Console console = fighting();
        // Any /duel but leave is blocked during a duel, and hunger changes are cancelled.
        assertTrue(console.run("bob /duel bob").contains("[bob] [Duels] Comands are not allowed in duels!"));
        assertTrue(console.run("bob hunger 3").contains("[server] bob has food 20"));
    }

    @Test
    void leavingLosesTheDuelAndAllIsGivenBack() throws Exception {
        Console console = fighting();
        // bob paid $100 at accept and takes the $200 pot, 500 - 100 + 200 = 600, while alice stays
        // at 400. The broadcast reaches admin, who is not in the duel, and alice comes back home
        // without the speed effect.
        String over = console.run("alice hurt 5", "bob hunger 3", "alice effect SPEED", "alice /duel leave", "alice show",
                "bob show", "money bob", "money alice");
        assertTrue(over.contains("[bob] [Duels] You defeated alice and won $100!"), over);
        assertTrue(over.contains("[alice] [Duels] You were defeated by bob and lost $100!"), over);
        assertTrue(over.contains("[admin] [Duels] bob has defeated alice in a duel!"), over);
        assertTrue(over.contains(ALICE_AT_HOME + ", armour [], effects []") && over.contains(BOB_AT_HOME), over);
        assertTrue(over.contains("[server] bob has 600.0") && over.contains("[server] alice has 400.0"), over);
        // Once the duel is over, alice is no longer in a duel.
        assertTrue(console.run("alice /duel leave").contains("You must be in a duel to perform this command!"));
    }

    @Test
    void dyingLosesTheDuelAndKeepsTheInventory() throws Exception {
        Console console = fighting();
        // On death the plug-in keeps inventory and level and drops no experience, and bob is still
        // put back home with his bow.
        String over = console.run("bob die", "bob show", "money alice");
        assertTrue(over.contains("[alice] [Duels] You defeated bob and won $100!"), over);
        assertTrue(over.contains("inventory kept, level kept, 0 exp dropped"), over);
        assertTrue(over.contains(BOB_AT_HOME) && over.contains("[server] alice has 600.0"), over);
    }

    @Test
    void quittingLosesTheDuel() throws Exception {
        Console console = fighting();
        // Quitting counts as a loss for the one who left.
        String over = console.run("bob quit", "alice show", "money alice");
        assertTrue(over.contains("[alice] [Duels] You defeated bob and won $100!"), over);
        assertTrue(over.contains(ALICE_AT_HOME) && over.contains("[server] alice has 600.0"), over);
    }

    @Test
    void quittingDropsAWaitingOrQueuedRequest() throws Exception {
        Console console = fighting();
        console.run("join carol", "join dave", "money carol 500", "money dave 500");
        send(console, "carol", "dave", false);
        // A waiting request to a player who quits is dropped, and its expiry never fires.
        assertTrue(console.run("dave quit").contains("[carol] [Duels] Duel removed from queue. Other player logged off!"));
        assertFalse(console.run("wait 31").contains("has not been accepted"));

        console.run("join dave", "money dave 500");
        send(console, "carol", "dave", false);
        // Castle is busy with alice and bob, so this accepted pair is queued. Once carol quits,
        // ending the running duel leaves dave at 0 64 0, so the pair was dropped from the queue.
        console.run("dave /duel accept carol", "carol quit");
        assertTrue(console.run("alice /duel leave", "dave show").contains("[server] dave: health 20.0, food 20, at world 0.0"));
    }

    @Test
    void theArenaQueueStartsTheOldestRequestNext() throws Exception {
        Console console = fighting();
        console.run("join carol", "join dave", "join erin", "join frank", "money carol 500", "money dave 500",
                "money erin 500", "money frank 500");
        send(console, "carol", "dave", false);
        assertTrue(console.run("dave /duel accept carol").contains("[carol] [Duels] You have been added to the queue!"));
        send(console, "erin", "frank", false);
        assertTrue(console.run("frank /duel accept erin").contains("[frank] [Duels] You have been added to the queue!"));

        // Ending the running duel starts the oldest queued pair, with carol at spawn1, while erin
        // waits at 0 64 0; once that duel ends, erin's starts.
        String next = console.run("alice /duel leave", "carol show", "erin show");
        assertTrue(next.contains("[server] carol: health 20.0, food 20, at world 10.0 64.0 20.0"), next);
        assertTrue(next.contains("[server] erin: health 20.0, food 20, at world 0.0 64.0 0.0"), next);
        assertTrue(console.run("wait 6", "dave /duel leave", "erin show").contains("erin: health 20.0, food 20, at world 10.0"));
    }

    @Test
    void theQueueKeepsAPairThatCannotPayOrIsInAnotherDuel() throws Exception {
        Console console = fighting();
        // Tower is the second arena, slot 1 of the arena menu, and both its spawns sit at 50 64
        // 60.
        console.run("admin tp 50 64 60", "admin /arena create Tower", "admin /arena Tower setspawn1",
                "admin /arena Tower setspawn2", "join carol", "join dave", "join erin", "money carol 500",
                "money dave 500", "money erin 500");
        send(console, "carol", "dave", false);
        // carol cannot pay when Castle frees up, so she stays at 0 64 0.
        console.run("dave /duel accept carol", "money carol 0", "alice /duel leave", "wait 6");
        assertTrue(console.run("carol show").contains("carol: health 20.0, food 20, at world 0.0 64.0 0.0"));

        // erin invites carol for Tower with her own inventory and no bet, then invites bob for
        // Castle.
        console.run("money carol 500", "erin /duel carol", "erin click 1", "erin click 3", "erin click 4");
        send(console, "erin", "bob", false);
        // carol accepts, which puts her and erin in Tower. When alice and bob's new duel ends, the
        // queued carol and dave pair is passed over again because carol is in a duel, so dave
        // stays home and bob cannot accept erin.
        console.run("carol /duel accept erin");
        send(console, "alice", "bob", false);
        console.run("bob /duel accept alice", "wait 6", "alice /duel leave");
        assertTrue(console.run("dave show").contains("dave: health 20.0, food 20, at world 0.0 64.0 0.0"));
        assertTrue(console.run("bob /duel accept erin").contains("[bob] [Duels] erin is in another duel!"));
    }

    @Test
    void stoppingTheServerEndsTheDuelAndGivesTheBetsBack() throws Exception {
        Console console = fighting();
        console.run("join carol", "join dave", "money carol 500", "money dave 500");
        send(console, "carol", "dave", false);
        console.run("dave /duel accept carol");
        // Stopping disables the plug-in, which ends the duel with no winner, sends alice and bob
        // home with their things and gives both bets back; carol, only queued, is at 0 64 0 with
        // 500.
        String stopped = console.run("stop", "alice show", "bob show", "carol show", "money alice", "money bob", "money carol");
        assertFalse(stopped.contains("defeated"), stopped);
        assertTrue(stopped.contains(ALICE_AT_HOME) && stopped.contains(BOB_AT_HOME), stopped);
        assertTrue(stopped.contains("[server] alice has 500.0") && stopped.contains("[server] bob has 500.0"), stopped);
        assertTrue(stopped.contains("carol: health 20.0, food 20, at world 0.0") && stopped.contains("carol has 500.0"), stopped);
    }
}
