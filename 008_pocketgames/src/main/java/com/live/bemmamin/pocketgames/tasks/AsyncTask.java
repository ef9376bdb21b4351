package com.live.bemmamin.pocketgames.tasks;

import com.live.bemmamin.pocketgames.Main;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bukkit.Bukkit;

/**
 * Work run off the server thread. The result is handed to the callback on the server thread, since
 * callers change inventories with it.
 */
public class AsyncTask<T> {
    private final Supplier<T> supplier;

    public AsyncTask(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static AsyncTask<Void> supplyAsync(Runnable runnable) {
        return new AsyncTask<>(() -> {
            runnable.run();
            return null;
        });
    }

    // Starts the work without waiting for a result.
    public void complete() {
        whenComplete(result -> { });
    }

    public void whenComplete(Consumer<T> callback) {
        Main main = Main.getPlugin(Main.class);
        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            T result = supplier.get();
            Bukkit.getScheduler().runTask(main, () -> callback.accept(result));
        });
    }
}
