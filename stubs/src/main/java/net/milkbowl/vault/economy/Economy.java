package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

// Stand-in for Vault's Economy: the balances the plug-in reads, takes from and pays into.
public interface Economy {
    double getBalance(String playerName);

    void withdrawPlayer(Player player, double amount);

    void depositPlayer(Player player, double amount);
}
