package com.jd.smartcloudmobilesdk.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * An identity block exchanged on activation: a device's d_idt (from its LAN scan answer) or the
 * cloud's c_idt (from the activation answer). Its content is passed on unchanged.
 */
@JsonAdapter(Idt.GsonAdapter.class)
public final class Idt {
    private final String json;

    private Idt(String json) {
        this.json = json;
    }

    /** Null for a null object. */
    public static Idt of(JSONObject object) {
        return object == null ? null : new Idt(object.toString());
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return json;
    }

    /** Lets Gson read and write the block as the JSON object it is. */
    public static final class GsonAdapter extends TypeAdapter<Idt> {
        @Override
        public void write(JsonWriter out, Idt value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.json);
            }
        }

        @Override
        public Idt read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            return new Idt(element.toString());
        }
    }
}
