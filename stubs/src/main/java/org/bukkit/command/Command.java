package org.bukkit.command;

// Stand-in for Bukkit's (plug-in) Command: a command from plugin.yml and the executor the plug-in sets.
public class Command {
    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
