package com.google.firebase.database;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a place in the tree of the
 * local JSON file.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** A child under a new unique key. */
    public DatabaseReference push() {
        // A random UUID key, unlike Firebase push keys, which sort by creation time.
        return new DatabaseReference(path + "/" + UUID.randomUUID());
    }

    /** Stores the bean properties (getters) of the value at this place. */
    public void setValue(Object value) {
        File file = new File(System.getProperty("firebase.database.file",
                new File(System.getProperty("java.io.tmpdir"), "firebase-database.json").getPath()));
        try {
            JSONObject root = new JSONObject(file.exists()
                    ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}");
            JSONObject node = root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                if (node.optJSONObject(keys[i]) == null)
                    node.put(keys[i], new JSONObject());
                node = node.getJSONObject(keys[i]);
            }
            JSONObject properties = new JSONObject();
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && getter.getParameterTypes().length == 0 && getter.getDeclaringClass() != Object.class)
                    properties.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), getter.invoke(value));
            }
            node.put(keys[keys.length - 1], properties);
            Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("DatabaseReference", "" + e.getMessage());
        }
    }
}
