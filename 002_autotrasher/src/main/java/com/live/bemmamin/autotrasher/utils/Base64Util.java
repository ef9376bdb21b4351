/*
 * Converts a Bukkit ItemStack to a Base64 string and back by passing it through Bukkit's object
 * streams over an in-memory byte buffer. The two static methods share no state, and each prints
 * the stack trace and returns null on any exception.
 */
package com.live.bemmamin.autotrasher.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public final class Base64Util {

    /**
     * Decodes the Base64 text to bytes, then reads one object from them and casts it to ItemStack;
     * malformed Base64, a read error or a non-ItemStack object all end in the catch.
     */
    public static ItemStack getItemStack(String encodedString) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(Base64.getDecoder().decode(encodedString));
            BukkitObjectInputStream objectStream = new BukkitObjectInputStream(byteStream);

            objectStream.close();
            return (ItemStack) objectStream.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String encodeItemStack(ItemStack itemStackToEncode) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream bukkitStream = new BukkitObjectOutputStream(byteStream);

            bukkitStream.writeObject(itemStackToEncode);
            // Closing flushes the object stream, so the buffer holds the whole serialized item
            // before it is encoded.
            bukkitStream.close();
            return Base64.getEncoder().encodeToString(byteStream.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
