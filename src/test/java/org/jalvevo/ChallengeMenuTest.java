/*
 * Walks a challenger through the chain of inventory menus that /duel opens: arena, kit mode, kit,
 * then bet. The server prints each menu as its title and filled slots, and "click n" fires a click
 * on slot n. The tests assert on those printed lines and on the request text the invitee gets.
 * Which menus appear depends on config.yml, so the start helper edits that file between a first
 * run that writes it and a second run that reads it.
 */
package org.jalvevo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChallengeMenuTest {
    @TempDir
    File folder;

    /** Starts the server once with config.yml's text replaced, and with arenas Castle and Pit, alice and bob. */
    private Console start(String regex, String replacement) throws Exception {
        // A first start and stop writes config.yml so there is text to edit; the edit takes effect
        // only in the server built next.
        new Console(folder).run("stop");
        Path config = folder.toPath().resolve("plugins/Duels/config.yml");
        Files.writeString(config, Files.readString(config).replaceAll(regex, replacement));
        Console console = new Console(folder);
        // Creating arenas needs the op admin, and the balances of 500 cover the bets the menus
        // offer.
        console.run("join admin op", "admin /arena create Castle", "admin /arena create Pit", "join alice", "join bob",
                "money alice 500", "money bob 500");
        return console;
    }

    @Test
    void challengeThroughTheMenusSendsTheRequest() throws Exception {
        // An empty pattern replaced by an empty string leaves config.yml as written.
        Console console = start("", "");
        String menus = console.run("alice /duel bob");
        assertTrue(menus.contains("[alice] menu \"Select an Arena\""), menus);
        assertTrue(menus.contains("[alice]   0: BEACON \"Castle\" [Queue Length: 0]"), menus);
        assertTrue(menus.contains("[alice]   1: BEACON \"Pit\" [Queue Length: 0]"), menus);
        // Slot 0 of the arena menu is Castle, the first arena made.
        menus = console.run("alice click 0");
        assertTrue(menus.contains("[alice] menu \"Kit Selection Mode \""), menus);
        assertTrue(menus.contains("[alice]   3: REDSTONE_BLOCK \"Use the players inventory\""), menus);
        assertTrue(menus.contains("[alice]   5: EMERALD_BLOCK \"Use a custom kit!\""), menus);
        assertTrue(menus.contains("[alice]   8: BLACK_STAINED_GLASS_PANE"), menus);
        // Slot 5 is the custom kit choice; slot 3 would take the player's own inventory.
        menus = console.run("alice click 5");
        assertTrue(menus.contains("[alice] menu \"Select a Kit\""), menus);
        assertTrue(menus.contains("[alice]   0: DIAMOND_SWORD \"Warrior\" [A sword and armour]"), menus);
        assertTrue(menus.contains("[alice]   1: BOW \"Archer\" [A bow and arrows]"), menus);
        // Slot 1 of the kit menu is Archer, which the request below must name.
        menus = console.run("alice click 1");
        assertTrue(menus.contains("[alice] menu \"Place your Bet\""), menus);
        assertTrue(menus.contains("[alice]   8: GOLD_BLOCK \"+$100\" [Raises the bet by $100]"), menus);
        assertTrue(menus.contains("[alice]   4: EMERALD \"Click To Request Duel\" [Bet Amount: $0]"), menus);
        // Slot 8 adds $100, so the total of $110 shows that the click on slot 7 added $10; "show"
        // reprints the open menu with its new lore.
        assertTrue(console.run("alice click 8", "alice click 7", "alice show").contains("[Bet Amount: $110]"));

        // Slot 4 sends: bob gets the invite with kit and bet, and alice's menu closes.
        String sent = console.run("alice click 4");
        assertTrue(sent.contains("[bob] alice has challenged you to a duel!"), sent);
        assertTrue(sent.contains("[bob] Kit: Archer Bet: $110"), sent);
        assertTrue(sent.contains("[alice] [Duels] Duel request sent to bob!"), sent);
        assertTrue(sent.contains("[alice] menu closed"), sent);
        // Her inventory is still empty, so every menu click was cancelled; the server moves a
        // clicked item into the clicker's inventory only when the event is not cancelled.
        assertTrue(console.run("alice show").contains("inventory []"));
        // The sent but unanswered request already counts in Castle's queue.
        assertTrue(console.run("alice /duel bob").contains("\"Castle\" [Queue Length: 1]"));
    }

    @Test
    void theBetStaysBetweenZeroAndTheBalance() throws Exception {
        Console console = start("", "");
        // With $150 and her own inventory, alice reaches the bet menu at $0.
        console.run("money alice 150", "alice /duel bob", "alice click 0", "alice click 3");
        // Clicking slot 1 at $0 must leave the bet at $0, not below it.
        assertTrue(console.run("alice click 1", "alice show").contains("[Bet Amount: $0]"));
        console.run("alice click 8");
        // The first +$100 fits in $150; the second would make $200 and is refused, so the bet
        // stays at $100.
        String refused = console.run("alice click 8", "alice show");
        assertTrue(refused.contains("[alice] [Duels] You do not have enough money for that bet!"), refused);
        assertTrue(refused.contains("[Bet Amount: $100]"), refused);
    }

    @Test
    void theAllowKeysChooseTheMenuAfterTheArena() throws Exception {
        // Turning off the own inventory choice skips the kit mode menu and goes straight to the
        // kits.
        Console console = start("allowUseOwnInventory: true", "allowUseOwnInventory: false");
        assertTrue(console.run("alice /duel bob", "alice click 0").contains("menu \"Select a Kit\""));
        console.run("stop");
        // The folder is reused, so this start edits the config.yml the first one changed; with
        // both choices off, the arena click leads straight to the bet.
        console = start("allowUseCustomKits: true", "allowUseCustomKits: false");
        assertTrue(console.run("alice /duel bob", "alice click 0").contains("menu \"Place your Bet\""));
    }

    @Test
    void emptyMenusSayWhatIsMissing() throws Exception {
        Console console = new Console(folder);
        console.run("join alice", "join bob");
        // No arena was made, so the menu title says so, and clicking slot 3 in it must not hand
        // any item over.
        String menu = console.run("alice /duel bob", "alice click 3");
        assertTrue(menu.contains("menu \"No Arenas have been created!\""), menu);
        assertFalse(menu.contains("took"), menu);
        console.run("stop");
        // (?s) lets .* cross lines, so the whole kits section, up to the last allowUseOwn key,
        // becomes an empty map.
        console = start("(?s)kits:.*allowUseOwn", "kits: {}\nallowUseOwn");
        // Slot 0 is Castle and slot 5 asks for custom kits, of which there are none.
        assertTrue(console.run("alice /duel bob", "alice click 0", "alice click 5").contains("menu \"No Kits have been created!\""));
    }

    @Test
    void duelCommandRefusesWrongUse() throws Exception {
        Console console = start("", "");
        // With no argument, /duel prints its usage.
        assertTrue(console.run("alice /duel").contains("/duel accept <player>: Accepts a duel request!"));
        assertTrue(console.run("alice /duel nobody").contains("nobody is not online!"));
        assertTrue(console.run("alice /duel alice").contains("You cannot duel yourself!"));
    }
}
