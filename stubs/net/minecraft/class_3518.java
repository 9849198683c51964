// Stand-in for Minecraft's JsonHelper.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * A missing or non-object member throws JsonSyntaxException, worded unlike the game's.
 */
public final class class_3518 {

    public static JsonObject method_15296(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonObject()) {
            throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
        }
        return element.getAsJsonObject();
    }
}
