// Stand-in for Bukkit's org.bukkit.util.io.BukkitObjectOutputStream: an ObjectOutputStream that writes ConfigurationSerializables as their maps.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (!(obj instanceof Serializable) && obj instanceof ConfigurationSerializable cs) {
            return new Wrapper(cs);
        }
        return super.replaceObject(obj);
    }
}
